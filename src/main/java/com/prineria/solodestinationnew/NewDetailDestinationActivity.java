/*
 * Shows the detail screen for one destination or event, built from the launching Intent's extras,
 * and keeps its comments and rating in step with the server. onCreate reads the extras, decides
 * which sections to show (photo badge, rating, address, price, category, room details), loads the
 * banner image and, for nonzero categories, fetches comments. Taps go through onClick to the local
 * favorites table, the full comment screen, map intents, or the login check that opens the rating
 * dialog. Submitting that dialog calls postRate, which on success reloads comments and updates the
 * shown rating. Every network request is recorded in pendingRequests so that onDestroy can cancel
 * it, and category 88 selects the event endpoints throughout.
 */
package com.prineria.solodestinationnew;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.AppBarLayout.OnOffsetChangedListener;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.membership.LoginMemberActivity;
import com.prineria.solodestinationnew.utils.ReadMoreTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import unnamed.CacheManager;
import unnamed.ApiUrls;
import unnamed.CommentItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import unnamed.GalleryDialogFragment;
import unnamed.GalleryItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.LimitedCommentAdapter;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.volley.toolbox.StringRequest;
import unnamed.TableHelper;
import com.android.volley.VolleyError;
import unnamed.AppUtils;

/**
 * Acts as its own listener for app bar offsets, which drive the collapsing title, and for clicks
 * on the comment, more, address, map and favorite views.
 */
public class NewDetailDestinationActivity extends AppCompatActivity implements
		OnOffsetChangedListener, OnClickListener{
	private LinearLayout addressWrapper;
	private LinearLayout roomTypeLayout;
	private LinearLayout facilityLayout;
	private LinearLayout availableLayout;
	private AppBarLayout appBar;
	private Toolbar toolbar;
	private CollapsingToolbarLayout collapsingToolbar;
	private ProgressBar loader;
	private ImageView bannerImage, photoCollectionIcon;
	private TextView titleText, categoryText, photoCountText, addressText, noCommentText, rateText, moreText, 
			priceText, roomTypeText, facilityText, availabilityText;
	private ReadMoreTextView descriptionText;
	private RatingBar ratingBar;
	private Button commentButton;
	private Bundle argsBundle;
	private ProgressDialog progressDialog;
	
	/**
	 * Local store of favorites, keyed by the id string from the extras. It is used for the count
	 * check at creation and for the add and delete calls in onClick.
	 */
	TableHelper favorites;
	private ImageView favoriteButton;
	
	/**
	 * Each successful comment load replaces this list wholesale, and a new adapter is built around
	 * it.
	 */
	private List<CommentItem> komentarList;
	private LimitedCommentAdapter komentarAdapter;
	private RecyclerView recyclerView;
	/**
	 * Starts empty but is overwritten by the parcelable extra, which is null when that extra is
	 * absent. Null is what selects the no-gallery branch in onCreate.
	 */
	private ArrayList<GalleryItem> imageGallery;
	
	private FloatingActionButton mapFab;
	/**
	 * Guards onOffsetChanged so the title is blanked once on leaving the collapsed state, not on
	 * every scroll callback.
	 */
	boolean titleVisible = true;
	/**
	 * -1 means not measured yet; the first offset callback fills it in.
	 */
	int totalScrollRange = -1;
	
	/**
	 * These defaults hold only when there are no extras. getString for an absent key returns null,
	 * and the visibility checks in onCreate handle that null.
	 */
	String title, desc, img, address = "", type = "0", phone =  "", roomType = "", roomAvailability = "", roomFacility ="", price = "";
	float rating;
	int category;
	double lat, lng;
	int id;
	String strId = "0";
	String category_name = "";

	RatingBar userRate;
	EditText commentInput;

	/**
	 * The photo count shown in the gallery indicator badge.
	 */
	int x_images = 0;

	private LinearLayout categoryLayout;

	RelativeLayout layout_indicator;

	private LinearLayout facilityWrapper;

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_detail_location_new);
		favorites = new TableHelper(getApplicationContext());
		imageGallery = new ArrayList<GalleryItem>();
		
		// The "img" and "id" reads further down are outside the null check, so the activity
		// expects to be started with extras.
		argsBundle = getIntent().getExtras();
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		toolbar.setNavigationIcon(R.drawable.ic_back_button);
		toolbar.setNavigationOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("Submit Comment");
			
		appBar = (AppBarLayout) findViewById(R.id.appBarLayout);
		collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
		appBar.addOnOffsetChangedListener(this);
		
		loader = (ProgressBar) findViewById(R.id.loader);
		bannerImage = (ImageView) findViewById(R.id.img_banner_detail_location);
		titleText = (TextView) findViewById(R.id.title);
		categoryText = (TextView) findViewById(R.id.eventCategory);
		
		ratingBar = (RatingBar) findViewById(R.id.rating_loc);
		descriptionText = (ReadMoreTextView) findViewById(R.id.detail_desti);
		addressText = (TextView) findViewById(R.id.txt_address);
		noCommentText = (TextView) findViewById(R.id.txt_no_comment_des);
		rateText = (TextView) findViewById(R.id.txt_rate);
		moreText = (TextView) findViewById(R.id.txt_more);
		mapFab = (FloatingActionButton) findViewById(R.id.fab_open_map);
		priceText = (TextView) findViewById(R.id.text_harga);
		photoCollectionIcon = (ImageView) findViewById(R.id.info_photo_collection);
		photoCountText = (TextView) findViewById(R.id.txt_info_photo_collection);
		
		commentButton = (Button) findViewById(R.id.lay_comment);
		layout_indicator = (RelativeLayout) findViewById(R.id.lay_indicator_gallery);
		addressWrapper = (LinearLayout) findViewById(R.id.wrapper_address);
		facilityWrapper = (LinearLayout) findViewById(R.id.wrapper_fasilitas);
		facilityLayout = (LinearLayout) findViewById(R.id.lay_facility);
		availableLayout = (LinearLayout) findViewById(R.id.lay_available);
		roomTypeLayout = (LinearLayout) findViewById(R.id.lay_room_type);
		categoryLayout = (LinearLayout) findViewById(R.id.lay_kategori);
		
		favoriteButton = (ImageView) findViewById(R.id.btn_img_favorite);
		roomTypeText = (TextView) findViewById(R.id.text_room_type);
		availabilityText = (TextView) findViewById(R.id.text_availability);
		facilityText = (TextView) findViewById(R.id.text_facility);
		
		// The list starts empty and hidden; loadComments later chooses between showing it and
		// showing noCommentText.
		komentarList = new ArrayList<CommentItem>();
		komentarAdapter = new LimitedCommentAdapter(komentarList);
		recyclerView = (RecyclerView) findViewById(R.id.recycler_komen);
		LinearLayoutManager manager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(manager);
		recyclerView.setAdapter(komentarAdapter);
		recyclerView.setVisibility(View.GONE);
		
		noCommentText.setVisibility(View.GONE);

		if (argsBundle != null) {
			type = argsBundle.getString("type");
			title = argsBundle.getString("title");
			desc = argsBundle.getString("desc");
			img = argsBundle.getString("img");
			rating = argsBundle.getFloat("rating");
			category = argsBundle.getInt("cat");
			address = argsBundle.getString("address");
			phone = argsBundle.getString("telp");
			// Read from the Intent directly rather than from argsBundle; both come from the same
			// extras.
			imageGallery = this.getIntent().getParcelableArrayListExtra("img_gal");

			roomType = argsBundle.getString("roomType");
			price = argsBundle.getString("tarif");
			roomAvailability = argsBundle.getString("roomAvailability");
			roomFacility = argsBundle.getString("roomFacility");
			
			lat = argsBundle.getDouble("lat");
			lng = argsBundle.getDouble("lng");
			// "id" must be a numeric string, or Integer.valueOf throws NumberFormatException. The
			// numeric form goes into request URLs, and the text form is used as the favorites key.
			id = Integer.valueOf(argsBundle.getString("id"));
			strId = argsBundle.getString("id");
			category_name = argsBundle.getString("categoryname");


			
			Log.d("DetailDes", "Category Name: " + category_name);
			Log.d("DetailDes", "Telepon: " +  phone);
			Log.d("DetailDes", "Address: " +  address);
			Log.d("DetailDes", "room: " +  roomType);
			Log.d("DetailDes", "roomAvail: " +  roomAvailability);
			Log.d("DetailDes", "roomFac: " +  roomFacility);
			Log.d("DetailDes", "Good Prices: " +  price);

			Log.d("DetailDes", "Rating: " + rating);
			Log.d("DetailDes", "category: " + category);
		}

		if (imageGallery != null) {//ada imagesnya
			x_images = imageGallery.size();
			// For category 0, an even gallery size above 1 is halved. For example, 6 images show
			// "3" and 5 show "5", while 2 become 1 and then take the single-image icon with "1".
			if (category == 0) {//jika category == 0 & image gallery tidak null
				if (x_images > 1){
					if(x_images % 2 == 0) {
						x_images /= 2;
					}
				}

				if (x_images > 1) {
					photoCollectionIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_filter));
					photoCountText.setText("" + x_images);
				} else {
					photoCollectionIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_image_black));
					photoCountText.setText("1");
				}

			} else {
				// Other categories show the raw size, so an empty gallery and a one-image gallery
				// both show "1".
				x_images = imageGallery.size();
				if (x_images > 1) {
					photoCollectionIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_filter));
					photoCountText.setText("" + x_images);
				} else {
					photoCollectionIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_image_black));
					photoCountText.setText("1");
				}
			}
		} else {//tidak ada gallery
			// With no gallery, a missing or "0" img hides the indicator; any other image counts as
			// one photo.
			if (argsBundle.getString("img", "0").equalsIgnoreCase("0")) {//jika img 0
				layout_indicator.setVisibility(View.GONE);
			} else {
				photoCollectionIcon.setImageDrawable(ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_image_black));
				photoCountText.setText("1");
			}
		}

		// A missing img defaults to "0", so the banner gets no slideshow listener then. The same
		// happens for any URL ending in "0".
		if (!argsBundle.getString("img", "0").endsWith("0")) {//jika gambarnya tidak berakhiran 0, banner membuka slideshow
			bannerImage.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("imgGallery", imageGallery);
					bundle.putString("imgLoc", argsBundle.getString("img"));
					FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
					GalleryDialogFragment dialog = GalleryDialogFragment.newInstance();
					dialog.setArguments(bundle);
					dialog.show(ft, "slideshow");
				}
			});
		}
		// At start, comments are fetched whenever the category is not 0, from the event endpoint for events.
		if (category != 0) {
			loadComments(category == 88 ? ApiUrls.getEventCommentsUrl(id) : ApiUrls.getContentCommentsUrl(id));
		}
		titleText.setText(title);

		// Categories 0 and 88 hide the stars and the numeric rate. rateText is still filled below
		// but stays hidden for them.
		if (category == 0||category==88) {
			ratingBar.setVisibility(View.GONE);
			rateText.setVisibility(View.GONE);
		} else {
			ratingBar.setRating(rating);
		}
		rateText.setText(rating + "");
		// ReadMoreTextView cuts the HTML-rendered description to five lines.
		descriptionText.setTrimLines(5);
		descriptionText.setText(Html.fromHtml(desc));

		// new Boolean(text) is only true when the text is "true"
		if (!(new Boolean(address))) {
			// The address is hidden when it is null, empty or the text "null" in any case. These
			// checks are not trimmed, so a string of spaces still shows the wrapper.
			if(address == null){
				addressWrapper.setVisibility(View.GONE);
			}else if(address.equalsIgnoreCase("")){
				addressWrapper.setVisibility(View.GONE);
			}else if(address.equalsIgnoreCase("null")){
				addressWrapper.setVisibility(View.GONE);
			}else {
				addressWrapper.setVisibility(View.VISIBLE);
				addressText.setText(address);
			}

		} else {
			addressWrapper.setVisibility(View.GONE);
		}

		// A null or empty price hides priceText; any other value, apart from the text "null", is
		// shown with an "IDR " prefix.
		if (!(new Boolean(price))) {
			if (price == null) {
				priceText.setVisibility(View.GONE);
				Log.d("TripWisata", "Aku null polos");
			}else if(price.equalsIgnoreCase("")){
				Log.d("TripWisata", "Aku juga String kosong");
				priceText.setVisibility(View.GONE);
			}else if(price.equalsIgnoreCase("null")){
				Log.d("TripWisata", "Aku null juga");
			}else {
				priceText.setText("IDR " + price);
			}
		}else {
			Log.d("TripWisata", "Aku null");
			priceText.setVisibility(View.GONE);
		}

		// The category name is set for every value except "true", and that includes null.
		if (!(new Boolean(category_name))) {
			categoryText.setText(category_name);
		}else {
			categoryText.setVisibility(View.GONE);
		}

		// Only roomType decides this section: null, blank or "null" after trimming hides the whole
		// facility wrapper. Otherwise availability and facility texts are filled whatever they
		// hold.
		if (!(new Boolean(roomType))) {
			if (roomType == null) {
				Log.d("TripWisata", "Aku isEmpty");
				facilityWrapper.setVisibility(View.GONE);
			}else if(roomType.trim().equalsIgnoreCase("null")){
				Log.d("TripWisata", "Aku string null");
				facilityWrapper.setVisibility(View.GONE);
			}else if(roomType.trim().equalsIgnoreCase("")){
				Log.d("TripWisata", "Aku string kosong");
				facilityWrapper.setVisibility(View.GONE);
			}else {
				Log.d("TripWisata", "Aku:" + roomType +"ABCDEFG");
				facilityWrapper.setVisibility(View.VISIBLE);
				availabilityText.setText(roomAvailability);
				facilityText.setText(roomFacility);
				roomTypeText.setText(roomType);
			}
		}else {
			Log.d("TripWisata", "Aku kosong");
			facilityWrapper.setVisibility(View.GONE);
		}

		// The favorite state is read once from the local table. A count above zero marks the item
		// and swaps the icon; otherwise isFavorite stays false.
		if (favorites.getFavoriteCountById(argsBundle.getString("id")) > 0) {
			isFavorite = true;
			favoriteButton.setImageResource(R.drawable.ic_favorite_black);
		}
		
		commentButton.setOnClickListener(this);
		moreText.setOnClickListener(this);
		addressText.setOnClickListener(this);
		mapFab.setOnClickListener(this);
		favoriteButton.setOnClickListener(this);
		
		// Loading image
		ImageLoader.getInstance().displayImage(argsBundle.getString("img"), bannerImage,
				BaseApplication.getDisplayImageOptions(), new SimpleImageLoadingListener(){
					@Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        loader.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        loader.setVisibility(View.VISIBLE);
                    }
				});
	}

	/**
	 * Mirrors whether this id is in the favorites table, and is flipped in onClick together with
	 * each table write.
	 */
	private boolean isFavorite = false;
	
	@Override
	public void onClick(View v) {
		Intent callIntent = null;
		switch (v.getId()) {
		case R.id.lay_comment:
			checkLoginThenRate();
			break;
		case R.id.btn_img_favorite:
			// Toggles the favorite: either delete it, or store the id, category, title,
			// description, coordinates and image URL. Then the icon and flag change and a toast
			// confirms the result.
			if(isFavorite) {
				favorites.deleteFavorite(argsBundle.getString("id"));
				favoriteButton.setImageResource(R.drawable.ic_favorite_border);
				isFavorite = false;
				AppUtils.showShortToast(getApplicationContext(),
						getResources().getString(R.string.txt_del_fav));
			} else {
				favorites.addFavorite(argsBundle.getString("id"),
						String.valueOf(category),
						title, 
						argsBundle.getString("desc"),
						String.valueOf(lat),
						String.valueOf(lng),
						argsBundle.getString("img"),
						1);
				
				favoriteButton.setImageResource(R.drawable.ic_favorite_black);
				isFavorite = true;
				AppUtils.showShortToast(getApplicationContext(),
						getResources().getString(R.string.txt_add_to_fav));
			}
			break;
		case R.id.txt_more:
			// The comment screen receives the category and the numeric id, so it can choose the
			// endpoint itself.
			callIntent = new Intent(this, KomentarActivity.class);
			callIntent.putExtra("cat", category);
			callIntent.putExtra("id", id);
			startActivity(callIntent);
			break;
			case R.id.txt_address:
				// Locale.ENGLISH keeps '.' as the decimal separator on every device. For example,
				// lat -6.2, lng 106.8 and title Beach give "geo:-6.200000,106.800000(Beach)".
				String maps = String.format(Locale.ENGLISH, "geo:%f,%f(%s)", lat, lng, title);
				callIntent = new Intent(Intent.ACTION_VIEW,
						Uri.parse(maps));
				startActivity(callIntent);
			break;
			case R.id.fab_open_map:
				// Plain concatenation uses Double.toString, which does not depend on locale,
				// giving for example "daddr=-6.2,106.8".
				startActivity(new Intent(Intent.ACTION_VIEW,
						Uri.parse("https://maps.google.com/maps?daddr="+ lat + "," + lng)));
			break;

		default:
			break;
		}
	}

	/**
	 * Reads two stored values: the login flag and whether the member token is empty.
	 */
	private void checkLoginThenRate() {
		boolean isLoggedIn = AppUtils.loadBoolean(this,
				"member_is_login");
		boolean isLoginNow = TextUtils.isEmpty(AppUtils.loadString(this,
				"member_token"));

		// The login screen opens only when the flag is false and the token is empty. A true flag
		// or a stored token goes straight to the rating dialog.
		if (!isLoggedIn && isLoginNow) {
			AppUtils.showShortToast(
					getApplicationContext(),
					getResources().getString(
							R.string.login_req));
			
			Intent callIntent = new Intent(this, LoginMemberActivity.class);
			startActivity(callIntent);
		} else {
			showRateDialog();
		}
	}
	
	@Override
	public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		// The scroll range is cached from the first callback and not measured again.
		if (totalScrollRange == -1) {
			totalScrollRange = appBarLayout.getTotalScrollRange();
		}
		
		// verticalOffset runs from 0 down to -totalScrollRange, so a sum of 0 means fully
		// collapsed. For example, a range of 400 with an offset of -400 shows the title.
		if(totalScrollRange + verticalOffset == 0) {
			// Show Title Collapsing Toolbar
			collapsingToolbar.setTitle(title);
			titleVisible = true;
		} else if(titleVisible) {
			collapsingToolbar.setTitle(" ");
			titleVisible = false;
		}
	}
	
	/**
	 * Unlike the first load in onCreate, this also fetches for category 0, through the content
	 * endpoint; the only guard is that extras exist.
	 */
	private void reloadKomentar() {
		if (argsBundle != null) {
			// Category 88 reloads from the event endpoint, and all others from the content
			// endpoint.
			if (category != 88) {
				loadComments(ApiUrls.getContentCommentsUrl(id));
			} else {
				loadComments(ApiUrls.getEventCommentsUrl(id));
			}
		}
	}
	
	private void loadComments(String url) {
		AppUtils.logMessage("getKomentar", "URL : " + url);
		// A GET with no body. The response must contain a "result" array,
		// otherwise a JSONException is logged and the views are left unchanged.
		JsonObjectRequest getJson = new JsonObjectRequest(
				Request.Method.GET, url, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						AppUtils.logMessage("getKomentar",
								"onResponse : " + response.toString());
						try {
							if(response.getJSONArray("result").length() > 0) {
								recyclerView.setVisibility(View.VISIBLE);
								noCommentText.setVisibility(View.GONE);
								// Empties the old list, which the old adapter still holds, before
								// the fresh list replaces it.
								if (komentarList.size() > 0) {
									AppUtils.logMessage("getKomentar", "onResponse : clear komentar");
									komentarList.clear();
								}
								// A new list and a new adapter each time, so the recycler shows
								// only the latest server data.
								komentarList = JsonHelper.getComments(response.getJSONArray("result"));
								komentarAdapter = new LimitedCommentAdapter(komentarList);
								recyclerView.setAdapter(komentarAdapter);
								komentarAdapter.notifyDataSetChanged();
								// More than five comments show the "more" link and hide the
								// comment button. No path in this class reverses these two
								// visibility changes.
								if(komentarList.size() > 5) {
									moreText.setVisibility(View.VISIBLE);
									commentButton.setVisibility(View.GONE);
								}
							} else {
								recyclerView.setVisibility(View.GONE);
								noCommentText.setVisibility(View.VISIBLE);
							}
						} catch (JSONException e) {
							AppUtils.logMessage("getKomentar",
									"onResponse : " + e.getMessage());
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						AppUtils.logMessage("getKomentar",
								"onErrorResponse : " + error.toString());
						// Network failures are shown to the user as well as logged.
						AppUtils.showRequestError(NewDetailDestinationActivity.this, error);
					}
				});
		// Queued under the tag "detail" and also tracked locally so that onDestroy can cancel it.
		BaseApplication.getInstance().addToRequestQueue(getJson, "detail");
		pendingRequests.add(getJson);
	}
	
	@Override
	public void onStart() {
		super.onStart();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Holds every request this activity queues. It grows for the activity's lifetime and is
	 * emptied only in onDestroy.
	 */
	private final List<Request<?>> pendingRequests = new ArrayList<Request<?>>();

	@Override
	protected void onDestroy() {
		// Cancelling stops Volley from delivering responses, so no callback touches this
		// activity's views after it is destroyed.
		for (Request<?> pending : pendingRequests) {
			pending.cancel();
		}
		pendingRequests.clear();
		super.onDestroy();
	}

	/**
	 * The latest rating dialog. The postRate callbacks dismiss it on both success and error.
	 */
	Dialog dialog;

	/**
	 * Builds a new rating dialog on each call; it shows the item title, a star bar and a comment
	 * box.
	 */
	private void showRateDialog() {
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.dialog_rate);
		dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
		
		TextView dialogTitle = (TextView) dialog.findViewById(R.id.title);
		RatingBar myRate = (RatingBar) dialog.findViewById(R.id.rate_user);
		
		// These fields point into the newest dialog. Both the URL built on tap and the form body
		// built later in getParams read them.
		commentInput = (EditText) dialog.findViewById(R.id.et_input_komentar);
		Button komenButton = (Button) dialog.findViewById(R.id.btn_komen);
		
		userRate = myRate;

		// For events the stars are hidden, but userRate.getRating() is still passed to the event
		// URL and returns whatever the hidden bar holds.
		if(category == 88) {
			myRate.setVisibility(View.GONE);
		} 
		
		dialogTitle.setText(title);
		komenButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(v == komenButton) {
					// Member id and name are read from stored values at tap time. The name and
					// comment are URL-encoded because they travel in the query string.
					String memberId = String.valueOf(AppUtils.loadInt(
							getApplicationContext(), "member_id"));
					String memberName = AppUtils.urlEncode(AppUtils.loadString(
							getApplicationContext(), "member_nama"));
					if(category != 88){
						postRate(ApiUrls.getRateContentUrl(memberId, id,
								userRate.getRating(),
								memberName,
								AppUtils.urlEncode(commentInput.getText().toString())));
					} else {
						postRate(ApiUrls.getRateEventUrl(memberId, id,
								userRate.getRating(),
								memberName,
								AppUtils.urlEncode(commentInput.getText().toString())));
					}
				}
			}
		});
		
		dialog.show();
	}

	/**
	 * Sends the rating or comment to the server.
	 */
	private void postRate(String url) {
		// The same values travel both in the URL and in the form body
		// from getParams.
		StringRequest request = new StringRequest(Request.Method.POST, url,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						AppUtils.logMessage("RateActivity.postKomentar",
								"onResponse : " + response);
						CacheManager.hideProgress(NewDetailDestinationActivity.this);
						// The dialog is dismissed here. Each showRateDialog call creates a
						// fresh one.
						dialog.dismiss();
						try {
							JSONObject json = new JSONObject(response);
							boolean isSuccess = json.getJSONObject("result")
									.getBoolean("status");
							// On status true, comments are reloaded and new_rate is parsed.
							// "##.##" formats 4.3333 as "4.33" and 4.0 as "4", while the bar gets
							// the unrounded value.
							if (isSuccess) {
								reloadKomentar();
								Double newRate = Double.parseDouble(json
										.getJSONObject("result").getString(
												"new_rate"));
								String number = new DecimalFormat("##.##")
										.format(newRate);
								rateText.setText(number);
								ratingBar.setRating(Float.parseFloat(String
										.valueOf(newRate)));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// The error path also dismisses the dialog and hides progress. The typed
						// comment is lost because the next showRateDialog builds a fresh dialog.
						dialog.dismiss();
						CacheManager.hideProgress(NewDetailDestinationActivity.this);
						AppUtils.logMessage("RateActivity.postKomentar",
								"onErrorResponse : " + error.getMessage());
					}
				}) {
			@Override
			public Map<String, String> getParams()
					throws AuthFailureError {
				// Volley calls this when it builds the body, so the values come from the dialog
				// views at send time.
				Map<String, String> params = new HashMap<String, String>();
				String memberId = String.valueOf(AppUtils.loadInt(
						getApplicationContext(), "member_id"));
				String memberName = AppUtils.loadString(
						getApplicationContext(), "member_nama");
				params.put("mod", "m.services");
				
					// Content posts send rate and content_id. Event posts send event_id and a
					// fixed rate_date, and no rate key.
					if(category != 88){
						params.put("sub", "setCommentContent");
						params.put("rate", userRate.getRating()+"");
						params.put("content_id", id+"");
					} else {
						params.put("sub", "setCommentEvent");
						params.put("rate_date", "5");
						params.put("event_id", id+"");
					}
					params.put("act", "do");
					params.put("typ", "json");
					params.put("user_id", memberId);
					params.put("name", memberName);
					// The raw comment text is used here because Volley form-encodes the body
					// itself, while the URL copy was encoded with AppUtils.urlEncode.
					params.put("comment", commentInput.getText().toString());
					
				return params;
			}
		};
		BaseApplication.getInstance().addToRequestQueue(request, "rate");
		pendingRequests.add(request);
		// Progress is shown after queueing, and both response callbacks hide it.
		CacheManager.showProgress(this);
	}
}
