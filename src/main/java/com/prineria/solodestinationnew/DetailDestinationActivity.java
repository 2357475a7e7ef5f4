/*
 * Shows one destination or event whose data arrives as intent extras: title, rating, distance,
 * HTML description, banner image, and start and end dates for events. onCreate reads the extras,
 * wires the views and picks the screen's behaviour from the category, where 88 switches to event
 * mode. onResume then reloads the comment list from the server with Volley and rebuilds one row
 * per comment, and each row starts a second request for the commenter's picture. Rating and
 * commenting depend on a stored "islogin" flag, which the Facebook session callback saves together
 * with the user id and name that the rate dialog later puts into its post URL. A sliding panel
 * holds the favorite, check-in and nearby-hotel actions, which are stored through TableHelper, and
 * the map button loads a map fragment asynchronously and shows or hides it with a circular reveal.
 */
package com.prineria.solodestinationnew;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.ShareActionProvider;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.flaviofaria.kenburnsview.KenBurnsView;
import com.daimajia.slider.library.SliderLayout;
import com.prineria.solodestinationnew.animation.SlidingUpPanelLayout;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommentItem;
import unnamed.JsonHelper;
import unnamed.TableHelper;
import unnamed.CircleCropTransform;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.TimeAgoFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;
import io.codetail.animation.SupportAnimator;
import unnamed.ApiUrls;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Showing Lokasi details
 *
 */
public class DetailDestinationActivity extends BaseActivity implements View.OnClickListener, OnMapReadyCallback {


    /**
     * Image URLs from the "img_gal" extra. The empty list set in onCreate is replaced by the
     * extras list whenever extras exist.
     */
    private List<String> galleryImages;
    private int unusedCounter = 0;

    private LayoutInflater inflater;

    /**
     * Tracks whether this destination's id is in the favorites table. onCreate sets it from the
     * row count, and the favorite action flips it, so the heart icon and the choice between add
     * and delete stay in step.
     */
    private boolean isFavorite = false;

    /**
     * True while the map is hidden, so the next toggle reveals it
     */
    boolean mapShown = true;

    /**
     * Of these layouts, only the comment, favorite and check-in layouts get click listeners, and
     * onClick handles them. The two wrapper layouts are only looked up.
     */
    private LinearLayout commentLayout, favoriteLayout, checkInLayout,
            slideUpWrapper, reviewsWrapper;

    private TextView titleView, distanceView, noCommentView;
    private WebView descriptionView;
    private KenBurnsView bannerImage;
    /**
     * Replaced by a freshly parsed list on each fetch response that contains comments, and then
     * passed to showComments.
     */
    private List<CommentItem> comments;
    private LinearLayout commentContainer;
    private ProgressBar loaderBar, commentProgress;
    private RatingBar locationRating;
    private ImageView mapButton, nearbyHotelIcon, commentIcon, favoriteIcon, moreMenuIcon;
    /**
     * The launching intent's extras. They supply most of the screen's data and are also changed in
     * onClick so they can be forwarded to the nearby-hotels screen.
     */
    private Bundle extras;
    private ShareActionProvider shareProvider;

    private SliderLayout slider;

    /**
     * Turns each comment's date into relative text when showComments builds the rows.
     */
    private TimeAgoFormatter dateFormatter;

    /**
     * Read from the "lat" extra. It is used for the map marker and camera, for the stored favorite
     * and for the directions link.
     */
    private double latitude;

    private double longitude;
    private String title;
    /**
     * Shared by every comment submission. postComment shows it after queueing the request, and
     * both the response listener and the error listener dismiss it.
     */
    private ProgressDialog progressDialog;
    private View divider;
    /**
     * Read from the "cat" extra. A value of 88 selects event behaviour throughout: event layouts,
     * event comment URLs and hidden rating bars. Other values only choose the title.
     */
    private int category;
    private LinearLayout eventDetailLayout, nearbyHotelLayout;
    /**
     * Location destinationId
     */
    private int destinationId;

    /**
     * The same instance is passed to restoreSession and openForRead and is registered in onStart
     * and removed in onStop, so removal finds the object that was added.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();
    /**
     * Built from the same "lat" and "lng" extras as latitude and longitude. The nearby-hotel
     * action writes it back into the extras.
     */
    private LatLng location;

    /**
     * Rate dialog
     */
    Dialog rateDialog;

    /**
     * Layouts Start Date Event
     */
    TextView startDateView;

    /**
     * Layouts End Date Event
     */
    TextView endDateView;

    /**
     * Table Helper for Favorites and Journal
     */
    TableHelper favoriteDb;

    /**
     * Sliding Panel Layout
     */
    SlidingUpPanelLayout slidingPanel;

    /**
     * Maps Wrapper
     */
    RelativeLayout mapWrapper;

    /**
     * Map Objects
     */
    GoogleMap googleMap;

    /**
     * Whether GPS and network location are enabled
     */
    private boolean locationEnabled;


    /**
     * Binds the views, sets up the Facebook session, reads the extras, adjusts the title and
     * layouts by category, loads the banner and favorite state, and registers listeners. Comments
     * are not loaded here, because onResume runs right after and fetches them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_destination);

        // One helper serves both the favorites table and the journal table used by the check-in
        // action.
        favoriteDb = new TableHelper(getApplicationContext());

        // Custom transitions are used only when AppUtils.isOldSdk is false. onPause applies the
        // matching reverse pair under the same check.
        if(!AppUtils.isOldSdk)
            overridePendingTransition(R.anim.activity_open_translate,R.anim.activity_close_scale);

        progressDialog = new ProgressDialog(DetailDestinationActivity.this);
        progressDialog.setMessage("Submit Comment");

        comments = new ArrayList<CommentItem>();
        titleView = (TextView) findViewById(R.id.title);
        locationRating = (RatingBar) findViewById(R.id.rating_loc);
        bannerImage = (KenBurnsView) findViewById(R.id.img_banner_detail_location);
        loaderBar = (ProgressBar) findViewById(R.id.loader);
        distanceView = (TextView) findViewById(R.id.txt_distance);
        descriptionView = (WebView) findViewById(R.id.wv_description);
        mapButton = (ImageView) findViewById(R.id.btn_map);
        nearbyHotelIcon = (ImageView) findViewById(R.id.img_nearby_hotel);
        commentIcon = (ImageView) findViewById(R.id.img_komentar);
        favoriteIcon = (ImageView) findViewById(R.id.img_favorite);
        moreMenuIcon = (ImageView) findViewById(R.id.img_more_menu);
        divider = findViewById(R.id.line_1);
        commentProgress = (ProgressBar) findViewById(R.id.progress_comment);
        commentContainer = (LinearLayout) findViewById(R.id.container_komentar);
        eventDetailLayout = (LinearLayout) findViewById(R.id.lay_det_event);

        nearbyHotelLayout = (LinearLayout) findViewById(R.id.lay_nearby_hotel);
        commentLayout = (LinearLayout) findViewById(R.id.lay_comment);
        checkInLayout = (LinearLayout) findViewById(R.id.lay_check_in);
        favoriteLayout = (LinearLayout) findViewById(R.id.lay_favorite);
        slideUpWrapper = (LinearLayout)findViewById(R.id.lay_slide_up_wrapper);
        reviewsWrapper = (LinearLayout)findViewById(R.id.lay_reviews_wrapper);

        startDateView   =   (TextView)  findViewById(R.id.startDate_even);
        noCommentView   =   (TextView)  findViewById(R.id.txt_no_comment_des);
        endDateView     =   (TextView)  findViewById(R.id.EndDate_even);

        mapWrapper      =   (RelativeLayout) findViewById(R.id.wrapperMap);
        // The map starts hidden, which matches mapShown being true. toggleMapReveal makes it
        // visible before a reveal and invisible again when a close finishes.
        mapWrapper.setVisibility(View.INVISIBLE);

        // show the up button and the title
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);

        inflater = LayoutInflater.from(this);

        slider = (SliderLayout) findViewById(R.id.slider);

        dateFormatter = new TimeAgoFormatter(getApplicationContext());


        // Facebook Code
        Session session = Session.getActiveSession();
        // The session is set up in order: reuse the active session, or restore one from saved
        // state, or create a new one. Then, if it has a cached token (CREATED_TOKEN_LOADED), it is
        // opened for read at once so an earlier login carries over without the user tapping
        // anything.
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(this, null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(this);
            }
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
            }
        }

        galleryImages   =   new ArrayList<>();

        extras = getIntent().getExtras();

        // Without extras, category stays 0 and destinationId stays 0, so the screen falls back to
        // the generic location title.
        if (extras != null) {
            category    = extras.getInt("cat");

            latitude	= extras.getDouble("lat");
            longitude	= extras.getDouble("lng");
            destinationId   = Integer.valueOf(extras.getString("id"));
            galleryImages   = extras.getStringArrayList("img_gal");
        }

        //update title of activity respectively to their category
        switch (category){
            case 0:
            case 17:
            case 18:
                if(AppUtils.loadString(getApplicationContext(), "bahasa").equalsIgnoreCase("id")){
                    getSupportActionBar().setTitle("Rincian Lokasi");
                } else {
                    getSupportActionBar().setTitle("Location Details");
                }
                break;
            case 88:
                if(AppUtils.loadString(getApplicationContext(), "bahasa").equalsIgnoreCase("id")){
                    getSupportActionBar().setTitle("Rincian Acara");
                } else {
                    getSupportActionBar().setTitle("Event Details");
                }


                // In event mode the Ken Burns banner is shown and the image slider is removed from
                // the layout.
                bannerImage.setVisibility(View.VISIBLE);

                slider.setVisibility(View.GONE);
                break;
            default:
                if(AppUtils.loadString(getApplicationContext(), "bahasa").equalsIgnoreCase("id")){
                    getSupportActionBar().setTitle("Rincian "+AppUtils.categoriesId[category-1]);
                } else {
                    getSupportActionBar().setTitle(AppUtils.categoriesEn[category-1]+" Details");
                }
        }

        // Start Sliding Up Panel
        slidingPanel    =   (SlidingUpPanelLayout)  findViewById(R.id.sliding_layout_menu);
        // Each time the panel opens or closes, the listener replaces the more-menu icon's click
        // handler. As a result the same icon collapses the panel while it is open and expands it
        // while it is closed.
        slidingPanel.setEnableDragViewTouchEvents(true);
        slidingPanel.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelOpened(View panel) {
                moreMenuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slidingPanel.collapsePanel();
                    }
                });
            }

            @Override
            public void onPanelClosed(View panel) {
                moreMenuIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        slidingPanel.expandPanel();
                    }
                });
            }

            @Override
            public void onPanelAnchored(View panel) {
            }
        });


        // The loader stays visible until the banner image listener reports that loading finished
        // or failed.
        loaderBar.setVisibility(View.VISIBLE);

        // Events show the date row, the nearby-hotel action and the divider, and hide the location
        // rating. Other categories hide those three views and keep the rating.
        if (category == 88) {
            eventDetailLayout.setVisibility(View.VISIBLE);
            nearbyHotelLayout.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            locationRating.setVisibility(View.GONE);
            String startDate, endDate;

            if (extras != null) {
                startDate = extras.getString("startDate");
                endDate = extras.getString("endDate");

                // If the two dates differ, ignoring case, the screen shows "A -" followed by "B".
                // If they are equal, only the start date is shown and the end view keeps its
                // layout text.
                if (!startDate.equalsIgnoreCase(endDate)) {
                    startDateView.setText(startDate+" -");
                    endDateView.setText(endDate);
                } else {
                    startDateView.setText(startDate);
                }
            }

        } else {
            eventDetailLayout.setVisibility(View.GONE);
            nearbyHotelLayout.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
        }

        // From here on, the title, rating, description, location, image and id are read from the
        // extras without the null check used above.
        title = extras.getString("title");

        locationRating.setRating(extras.getFloat("rating"));

        titleView.setText(title);

        // The WebView background is made transparent both before and after JavaScript is enabled,
        // so the page is drawn over the activity's own background.
        descriptionView.setBackgroundColor(0);
        descriptionView.getSettings().setJavaScriptEnabled(true);
        descriptionView.setBackgroundColor(0);

        // if activity was started with special object
        // display incoming data into views
        if (extras != null) {

            // The distance is formatted with two decimals, so 3.14159 becomes "3.14 km".
            // String.format uses the default locale, so some locales show a comma as the decimal
            // separator.
            distanceView.setText(String.format("%.2f", extras.getDouble("distance")) + " km");
        }

        // An empty description loads a fixed placeholder page. Otherwise the text is wrapped in a
        // dark font tag and loaded as HTML with no base URL.
        if (extras.get("desc").toString().equalsIgnoreCase("")) {
            descriptionView.loadData("<big>Ups..Sorry No Description</big>", "text/html", "utf-8");
        } else {
            String customDescription = "<font color=\"#212121\">"+extras.getString("desc")+"</font>";
            descriptionView.loadDataWithBaseURL(null, customDescription, "text/html", "utf-8", null);
        }

        // Destination location
        location =   new LatLng(extras.getDouble("lat"), extras.getDouble("lng"));


        // The banner is loaded through Universal Image Loader with the app-wide display options.
        // The listener shows loaderBar when loading starts and hides it when loading completes or
        // fails.
        ImageLoader.getInstance().displayImage(extras.getString("img"),
                bannerImage, BaseApplication.getDisplayImageOptions(), new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        super.onLoadingComplete(imageUri, view, loadedImage);
                        loaderBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        loaderBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        super.onLoadingStarted(imageUri, view);
                        loaderBar.setVisibility(View.VISIBLE);
                    }
                });


        // A count above zero for this id means the destination is already a favorite, so the flag
        // is set and the filled heart is shown. Otherwise the icon keeps its layout default.
        if (favoriteDb.getFavoriteCountById(extras.getString("id")) > 0) {
            isFavorite = true;

            favoriteIcon.setImageResource(R.drawable.ic_loved);
        }


        // event listeners
        mapButton.setOnClickListener(this);
        nearbyHotelLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        checkInLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);

        // On ACTION_DOWN, the event is tracked and the login-gated rating flow starts. Returning
        // false leaves the touch unconsumed, so the RatingBar still handles the touch itself.
        locationRating.setOnTouchListener( new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if(motionEvent.getAction() == MotionEvent.ACTION_DOWN){

                    Analytics.trackEvent("user interaction", "tap rating icon", "icon");

                    requestRating();
                }
                return false;
            }
        });
    }

    /**
     * locationEnabled is true only when both the GPS and network providers are on. With either one
     * off it is false. It is recomputed on every resume.
     */
    private void updateLocationState(){

        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        if(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)){
            locationEnabled = true;
        } else {
            locationEnabled = false;
        }

    }

    /**
     * The share provider receives its intent once, when the menu is built. The text comes from the
     * title already read in onCreate.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.detail_location, menu);
        
        MenuItem shareItem = menu.findItem(R.id.action_share);
        shareProvider = (ShareActionProvider) MenuItemCompat.getActionProvider(shareItem);
        shareProvider.setShareIntent(createShareIntent());
        
        return true;
    }

    /**
     * onResume runs after onCreate and each time the screen returns to the foreground, for example
     * after a Facebook login or the nearby-hotels screen, so the comment list is reloaded every
     * time.
     */
    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logMessage("DetailLocationActivity", "onResume : ");

        updateLocationState();
        refreshComments();
    }

    /**
     * Picks the destination or event comments URL based on category 88 and does nothing when the
     * activity has no extras. postComment also calls it after a successful submission.
     */
    private void refreshComments(){
        if (extras != null) {
            if (category != 88) {
                fetchComments(ApiUrls.getDestinationCommentsUrl(destinationId));
            } else {
                fetchComments(ApiUrls.getEventCommentsUrl(destinationId));
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; goto parent activity.
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Applies the reverse pair of the open transition, under the same old-SDK check as onCreate.
     */
    @Override
    public void onPause() {
        super.onPause();

        if(!AppUtils.isOldSdk)
            overridePendingTransition(R.anim.activity_open_scale,R.anim.activity_close_translate);

    }

    /**
     * Handles the clicks registered in onCreate by comparing the clicked view with the fields for
     * identity.
     */
    @Override
    public void onClick(View v) {

        // The fragment load only asks for the map asynchronously, and the reveal starts straight
        // away without waiting for onMapReady.
        if(v == mapButton){

            Analytics.trackEvent("user interaction", "tap button map", "button");

            loadMapFragment();

            toggleMapReveal();
        }

        else if(v == commentLayout){
            // The comment action collapses the panel and then goes through the same login check as
            // tapping the rating.
            slidingPanel.collapsePanel();


            Analytics.trackEvent("user interaction", "tap icon comment", "icon");

            requestRating();
        }

        else if(v == nearbyHotelLayout){

            Analytics.trackEvent("user interaction", "tap icon nearby hotel", "icon");

            slidingPanel.collapsePanel();

            // Copies the coordinates back into the same extras bundle and forwards all of it, so
            // the nearby-hotels screen also receives this screen's id, title, category and other
            // values.
            extras.putDouble("lat", location.latitude);
            extras.putDouble("lng", location.longitude);

            Intent i = new Intent(DetailDestinationActivity.this, NearbyHotelsActivity.class);
            startActivity(i.putExtras(extras));
        }

        else if(v == favoriteLayout){

            Analytics.trackEvent("user interaction", "tap icon favorite", "icon");

            // Toggles the favorite. Removing deletes by id and restores the empty heart. Adding
            // stores the id, category, title, description, coordinates and image, and shows the
            // filled heart. A toast confirms each change.
            if (this.isFavorite) {
                String favoriteId = extras.getString("id");
                favoriteDb.deleteFavorite(favoriteId);
                this.favoriteIcon.setImageResource(R.drawable.ic_heart);

                isFavorite = false;

                AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.txt_del_fav));
            } else {
                favoriteDb.addFavorite (extras.getString("id"), String.valueOf(category), title,
                        extras.getString("desc"), String.valueOf(latitude),
                        String.valueOf(longitude), extras.getString("img"),
                        1
                );

                favoriteIcon.setImageResource(R.drawable.ic_loved);

                isFavorite = true;

                AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.txt_add_to_fav));
            }
        }
        else if(v == checkInLayout){

            Analytics.trackEvent("user interaction", "tap icon checkin", "icon");

            // Converts milliseconds to whole seconds by integer division, so 12,345,678 ms becomes
            // 12345.
            Long timestamp = System.currentTimeMillis() / 1000;

            String currentDate   =   AppUtils.getCurrentDate();

            // Each tap adds a journal entry with the seconds timestamp and the current date
            // string. Nothing here checks for an earlier entry with the same id.
            favoriteDb.addJournal(extras.getString("id"),
                    String.valueOf(category),
                    title,
                    timestamp.toString(),
                    currentDate,
                    extras.getString("img")
            );

            slidingPanel.collapsePanel();

            AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.txt_add_to_jur));
        }
    }

    /**
     * Builds a plain-text send intent with the app name in the subject, and the app name, the
     * destination title and a store link in the body.
     */
    private Intent createShareIntent(){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // FLAG_ACTIVITY_NEW_TASK makes the chosen share target start in its own task.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - See Details");
        String shareBody = getResources().getString(R.string.app_name) + ": \n" + title +
                "\nGet In Google Play\n" + "https://play.google.com/store/apps/details?id=com.prineria.solodestinationnew";
        shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);

        return shareIntent;
    }

    /**
     *Function Request rate location
     */
    private void requestRating(){
        // The dialog opens only when the stored "islogin" flag is true. Otherwise a toast appears
        // and the Facebook login starts. A successful login does not open the dialog, so the user
        // has to tap again.
        if(AppUtils.loadBoolean(DetailDestinationActivity.this, "islogin")) {
            showRateDialog();
        }else{
            AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.login_req));
            loginFacebook();
        }
    }

    /**
     * Get Komentars
     * @param getUrl
     */
    private void fetchComments(String getUrl) {

        // Sends a GET request whose response should hold a "result" array. A non-empty array
        // replaces the comment list and rebuilds the rows. An empty array only shows the
        // no-comment text and leaves any rows already in commentContainer in place.
        AppUtils.logMessage("getKomentar", "URL : "+getUrl);

        JsonObjectRequest req = new JsonObjectRequest(com.android.volley.Request.Method.GET, getUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        commentProgress.setVisibility(View.GONE);

                        AppUtils.logMessage("getKomentar", "onResponse : "+response.toString());

                        try {
                            if (response.getJSONArray("result").length() > 0) {

                                // clear empties the old list object, and the next statement then
                                // replaces the field with the newly parsed list.
                                if (comments.size() > 0) {
                                    AppUtils.logMessage("getKomentar", "onResponse : clear komentar");
                                    comments.clear();
                                }

                                comments = JsonHelper.getComments(
                                        response.getJSONArray("result")
                                );

                                DetailDestinationActivity.this.showComments(comments);

                                DetailDestinationActivity.this.noCommentView.setVisibility(View.GONE);
                            } else {
                                DetailDestinationActivity.this.noCommentView.setVisibility(View.VISIBLE);
                            }
                        } catch (JSONException je) {
                            AppUtils.logMessage("getKomentar", "onResponse : " + je.getMessage());
                            commentProgress.setVisibility(View.GONE);
                            
                            DetailDestinationActivity.this.noCommentView.setVisibility(View.VISIBLE);
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("getKomentar", "onErrorResponse : " + error.toString());

                AppUtils.showRequestError(DetailDestinationActivity.this, error);
                commentProgress.setVisibility(View.GONE);
                
                DetailDestinationActivity.this.noCommentView.setVisibility(View.VISIBLE);
            }
        });

        // The spinner is shown before the request is queued. Each response path, whether success,
        // JSON failure or network error, hides it again.
        commentProgress.setVisibility(View.VISIBLE);
		
        BaseApplication.getInstance().addToRequestQueue(req, "detail");
    }

    /**
     * Function to show user comments
     *
     * @param comments the comments to show
     */
    protected void showComments(List<CommentItem> comments) {

        // Existing rows are removed first, so repeated refreshes from onResume or from posting do
        // not pile up duplicate rows.
        if (commentContainer.getChildCount() > 0) {
            commentContainer.removeAllViews();
        }

        for (CommentItem comment : comments) {

            LayoutInflater inflater = DetailDestinationActivity.this.inflater;

            // The row is inflated with no parent, so its layout params are set explicitly to full
            // width and wrapped height before it is added.
            View convertView = inflater.inflate(
                    R.layout.item_comment_location, null);

            convertView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));

            ImageView userThumb = (ImageView) convertView.findViewById(R.id.thumb_user_comment);
            TextView username = (TextView) convertView.findViewById(R.id.comment_username);
            TextView date = (TextView) convertView.findViewById(R.id.comment_date);
            RatingBar commentRating= (RatingBar) convertView.findViewById(R.id.comment_rate);
            TextView commentText = (TextView) convertView.findViewById(R.id.comment_text);

            username.setText(comment.getUserName());
            date.setText(dateFormatter.formatTimeAgo(comment.getDate()));

            // For events the rating bar is hidden, but its rating is still set.
            if(category == 88) {
                commentRating.setVisibility(View.GONE);
            }
            commentRating.setRating(comment.getRating());
            commentText.setText(comment.getComment());

            // Starts one picture request per comment. The thumbnail is filled in later, whenever
            // that request returns.
            loadUserImage(ApiUrls.getUserPictureUrl(comment.getUserId()), userThumb);

            commentContainer.addView(convertView);
        }
    }

    /**
     * Get Facebook Account Picture by Graph Api
     * @param url
     * @param userImage
     */
    private void loadUserImage (String url, final ImageView userImage) {

        AppUtils.logMessage("DetailLocationActivity", "getImageUserFB : ");

        // The response should hold {"data":{"url":...}}. Picasso then loads that URL with a circle
        // crop into this row's thumbnail. Parse and network errors are only logged, and the
        // thumbnail keeps its layout default.
        JsonObjectRequest req = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // Parsing json object response
                            // response will be a json object
                            JSONObject responseSource =   response.getJSONObject("data");
                            String imageUrl =   responseSource.getString("url");

                            Picasso.with(DetailDestinationActivity.this).load(imageUrl)
                                    .transform(new CircleCropTransform()).into(userImage);

                        } catch (JSONException e) {
                            AppUtils.logMessage("DetailLocationActivity.getImageUserFB"+"(...).new Listener() {...}", "onResponse : "+e.getMessage());
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("DetailLocationActivity.getImageUserFB"+"(...).new ErrorListener() {...}", "getImageUserFB : "+error.getMessage());
            }
        });

        BaseApplication.getInstance().addToRequestQueue(req, "img");
    }

    /**
     * Facebook Code *
     * Registers the session status callback
     */
    @Override
    public void onStart() {
        super.onStart();
        // Registering here and removing in onStop means session changes reach this screen only
        // while it is started.
        Session.getActiveSession().addCallback(statusCallback);
    }

    /**
     * Removes the session status callback
     */
    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);
    }

    /**
     * Passes the result on to the Facebook session
     * @param requestCode , requestCode
     * @param resultCode , resultCode
     * @param data , data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every activity result to the active session so that a login started from this
        // screen can finish.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * When the session is open, the login flag is saved and the user's profile is requested. A
     * session that is not open changes nothing here, so an earlier "islogin" value stays.
     */
    public void updateSessionState() {
        Session session =   Session.getActiveSession();

        if(session.isOpened()){
            AppUtils.logMessage("MainActivity", "updateState : User Logged");
            AppUtils.saveBoolean(DetailDestinationActivity.this, "islogin", true);

            fetchUserData(session);
        }
    }

    /**
     * Runs for every session state change, including the cached-token open in onCreate and logins
     * started by loginFacebook.
     */
    private class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            updateSessionState();
        }
    }

    /**
     * Login with facebook
     */
    private void loginFacebook() {
        Session session = Session.getActiveSession();

        // A session that is neither opened nor closed, such as a newly created one, is opened for
        // read in place. Otherwise openActiveSession with the login UI allowed replaces the active
        // session.
        if (!session.isOpened() && !session.isClosed()) {

            AppUtils.logMessage("DetailLocationActivity", "loginFB : ");

            session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
        }
        else {
            Session.openActiveSession(this, true, statusCallback);
        }
    }

    /**
     * Get User Account Facebook by his Access Token
     * @param session
     */
    private void fetchUserData(Session session) {
        // Requests the Graph "/me" object asynchronously and saves its "id" and "name" as "fb_id"
        // and "username". showRateDialog later reads both when it builds the post URL. A null
        // graph object returns early and keeps any earlier saved values.
        new Request(
                session,
                "/me",
                null,
                HttpMethod.GET,
                new Request.Callback() {
                    public void onCompleted(Response response) {

                        AppUtils.logMessage("DetailLocationActivity.getUserData"+"(...).new Callback() {...}", "onCompleted : "+response);

                        if (response.getGraphObject() == null) {
                            return;
                        }

                        try {
                            // Build JSONObject
                            JSONObject responseJSON =   new JSONObject(response.getGraphObject().getInnerJSONObject().toString());

                            AppUtils.logMessage("DetailLocationActivity.getUserData"+"(...).new Callback() {...}", "onCompleted : "+responseJSON.toString());

                            // Save ID and NAME Facebook
                            AppUtils.saveString(DetailDestinationActivity.this, "fb_id", responseJSON.getString("id"));
                            AppUtils.saveString(DetailDestinationActivity.this, "username", responseJSON.getString("name"));

                        } catch (JSONException e) {
                            AppUtils.logMessage("DetailLocationActivity.getUserData"+"(...).new Callback() {...}", "onCompleted : "+e.getMessage());
                        }
                    }
                }
        ).executeAsync();
    }

    /**
     * Show Rate Dialog
     * Call Method below
     * requestRating()
     */
    private void showRateDialog() {

        // A new dialog is built on every call and replaces the field. postComment dismisses
        // whichever dialog the field holds when the response arrives.
        rateDialog      =   new Dialog(DetailDestinationActivity.this);
        rateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        rateDialog.setCanceledOnTouchOutside(false);
        rateDialog.setContentView(R.layout.dialog_rate);
        rateDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;

        // Dialog Layout
        TextView title          =   (TextView) rateDialog.findViewById(R.id.title);
        final RatingBar rateBar =   (RatingBar) rateDialog.findViewById(R.id.rate_user);
        final EditText input    =   (EditText) rateDialog.findViewById(R.id.et_input_komentar);
        final Button   submitButton   =   (Button)   rateDialog.findViewById(R.id.btn_komen);

        // Events hide the star bar, but its rating is still read into the post URL.
        if(category == 88) {
            rateBar.setVisibility(View.GONE);
        }

        title.setText(DetailDestinationActivity.this.title);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(view == submitButton){
                    String facebookID   =   AppUtils.loadString(getApplicationContext(), "fb_id");
                    // The user name and comment text are URL-encoded before they go into the
                    // query. The saved Facebook id is placed as it is.
                    String userName     =   AppUtils.urlEncode(AppUtils.loadString(getApplicationContext(), "username"));
                    String comment      =   AppUtils.urlEncode(input.getText().toString());
                    String postUrl;

                    // Category 88 posts to the event comment URL, and every other category posts
                    // to the destination URL. Both take the same id, rating, name and text.
                    if (category != 88) {
                        postUrl =   ApiUrls.getPostDestinationCommentUrl(facebookID,
                                DetailDestinationActivity.this.destinationId,
                                rateBar.getRating(),
                                userName,
                                comment);
                    } else {
                        postUrl =   ApiUrls.getPostEventCommentUrl(facebookID,
                                DetailDestinationActivity.this.destinationId,
                                rateBar.getRating(),
                                userName,
                                comment);
                    }

                    DetailDestinationActivity.this.postComment(postUrl);
                }
            }
        });

        rateDialog.show();
    }

    /**
     * Submit Rate to server
     * *
     */
    private void postComment(String postUrl) {

        // The comment is sent as a GET request with everything in the URL. Both dialogs are
        // dismissed before the response is parsed. Only {"result":{"status":true}} triggers a
        // refresh of the comment list, and other replies or parse errors leave the list as it is.
        JsonObjectRequest req = new JsonObjectRequest(com.android.volley.Request.Method.GET, postUrl, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AppUtils.logMessage("RateActivity.postKomentar", "onResponse : "+response.toString());
                        progressDialog.dismiss();
                        rateDialog.dismiss();
                        try {
                            JSONObject result = response.getJSONObject("result");

                            if(result.getBoolean("status")){
                                refreshComments();
                            }

                        } catch (JSONException je) {

                            je.printStackTrace();
                        }

                    }
                }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                rateDialog.dismiss();
                progressDialog.dismiss();

                AppUtils.logMessage("RateActivity.postKomentar", "onErrorResponse : "+error.getMessage());
            }
        });

        // The request is queued first and the progress dialog shown after. Volley delivers
        // callbacks on the main thread after this method returns, so the dismiss calls always come
        // after show.
        BaseApplication.getInstance().addToRequestQueue(req, "rate");
        progressDialog.show();
    }


    /**
     * Toggles the map with a circular reveal animation
     */
    private void toggleMapReveal(){
        // The circle's centre sits near the bottom-right corner, half the button height plus 10 px
        // in from each edge. With a 1080x600 wrapper and a 120 px button, x is 1080-60-10=1010 and
        // y is 600-60-10=530, and the end radius is max(1080, 600)=1080.
        int xPos = mapWrapper.getWidth() - (mapButton.getHeight() / 2) - 10;

        int yPos = mapWrapper.getHeight() - (mapButton.getHeight() / 2) - 10;

        int startRadius = 0;
        int endRadius   = Math.max(mapWrapper.getWidth(), mapWrapper.getHeight());
        
        // Below Lollipop, the backport animator is used for 500 ms with an accelerate-decelerate
        // curve, and its reverse() serves as the closing animation.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){

            final SupportAnimator mapRevealAnimator = io.codetail.animation.ViewAnimationUtils.createCircularReveal(mapWrapper,
                    xPos, yPos, 0, endRadius);
            mapRevealAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            mapRevealAnimator.setDuration(500);

            final SupportAnimator mapCloseAnimator  =   mapRevealAnimator.reverse();

            // When opening, the flag flips as soon as the reveal starts. When closing, the wrapper
            // stays visible and the flag and icon change only in onAnimationEnd, after the circle
            // has shrunk.
            if(mapShown) {
                mapWrapper.setVisibility(View.VISIBLE);

                mapRevealAnimator.start();
                mapShown    = false;
                mapButton.setImageResource(R.drawable.ic_photo_white);
            } else {
                mapCloseAnimator.addListener(new SupportAnimator.AnimatorListener() {
                    @Override
                    public void onAnimationStart() {
                    }

                    @Override
                    public void onAnimationEnd() {

                        mapWrapper.setVisibility(View.INVISIBLE);
                        mapButton.setImageResource(R.drawable.ic_navigation_white);
                        mapShown = true;
                    }

                    @Override
                    public void onAnimationCancel() {

                    }

                    @Override
                    public void onAnimationRepeat() {

                    }
                });
                mapCloseAnimator.start();
            }
        } else {

            // On Lollipop and later, the platform animator is used with its default duration and
            // interpolator.
            if(mapShown){
                Animator mapRevealAnimator = ViewAnimationUtils.createCircularReveal(mapWrapper, xPos, yPos,
                        startRadius, endRadius);

                mapWrapper.setVisibility(View.VISIBLE);

                mapRevealAnimator.start();
                mapShown    = false;
                mapButton.setImageResource(R.drawable.ic_photo_white);
            } else {
                // Closing swaps the radii so the circle shrinks from endRadius to 0. The end
                // listener then hides the wrapper and resets the flag and icon.
                Animator mapAnimator  =   ViewAnimationUtils.createCircularReveal(mapWrapper, xPos, yPos, endRadius, startRadius);

                AnimatorListenerAdapter mapAnimatorListenerAdapter =   new AnimatorListenerAdapter(){
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);

                        mapWrapper.setVisibility(View.INVISIBLE);
                        mapButton.setImageResource(R.drawable.ic_navigation_white);
                        mapShown = true;
                    }
                };

                mapAnimator.addListener(mapAnimatorListenerAdapter);
                mapAnimator.start();
            }
        }
    }

    /**
     * load a map Fragment at the time when map Button click
     */
    private void loadMapFragment(){

        // Looks up the fragment with id map in this layout. Each tap on the map button calls
        // getMapAsync again, so onMapReady runs again.
        SupportMapFragment mapFragment = ((SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map));

        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        // The map is cleared first, so repeated onMapReady calls do not stack duplicate markers.
        googleMap    =   map;
        map.clear();

        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude)).title(title);

        MarkerOptions marker2 = new MarkerOptions().position(new LatLng(latitude, longitude))
                .title(title);

        // A rose-coloured default marker at the destination, titled with its name, is the one
        // added to the map.
        marker2.icon(BitmapDescriptorFactory.defaultMarker(BitmapDescriptorFactory.HUE_ROSE));

        // Changing marker icon
        map.addMarker(marker2);

        // Map Configurations
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 16));
        // After centring at zoom 16, the zoom, rotate, compass and my-location controls are turned
        // off along with buildings, which keeps the view fixed on the destination. The 100 px
        // bottom padding lifts the map's usable area above the bottom edge.
        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(false);
        map.getUiSettings().setCompassEnabled(false);
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.getUiSettings().setRotateGesturesEnabled(false);
        map.setBuildingsEnabled(false);
        map.setPadding(0, 0, 0, 100);

        // Tapping the marker's info window opens a maps directions URL to the destination through
        // ACTION_VIEW. This is skipped when the marker title equals the my-location string.
        map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                if(!marker.getTitle().equalsIgnoreCase(getString(R.string.txt_my_location))) {
                    Intent intentMap = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "http://maps.google.com/maps?daddr=" + latitude + "," + longitude));

                    startActivity(intentMap);
                }
            }
        });

        if (map == null) {
            AppUtils.showShortToast(getApplicationContext(), "Sorry! unable to create maps");
        }
    }
}
