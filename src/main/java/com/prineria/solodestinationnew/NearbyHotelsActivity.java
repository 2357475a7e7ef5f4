/*
 * Lists up to ten hotels near a given position in an animated card grid, and each card opens that
 * hotel's detail screen. The position comes from the launching intent's "lat"/"lng" extras or,
 * after recreation, from the saved state; the category is fixed at 2. onCreate builds the category
 * address from the stored language preference and calls loadData, which queues a JSON request and
 * shows a progress bar until the response or error arrives. A successful response is parsed by
 * CommentParser into Destination objects, and showHotels turns them into HotelCard instances that
 * back the grid.
 */
package com.prineria.solodestinationnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;

import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.ApiUrls;
import it.gmariotti.cardslib.library.internal.Card;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;
import unnamed.JsonHelper;
import unnamed.PlaceItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;
import com.android.volley.Response;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class NearbyHotelsActivity extends BaseActivity {

    private CardGridView gridView;
    private ProgressBar loader;
    private String apiUrl;
    private Bundle extras;
    private CardGridArrayAdapter cardAdapter;
    private List<Card> cards;
    private List<PlaceItem> hotels;
    private JsonObjectRequest pendingRequest;
    /**
     * Passed to CommentParser with the results and written back in onSaveInstanceState.
     */
    private LatLng location;

    /**
     * Set to 2 in onCreate and used for the request address, the parser call and the "cat" extra
     * of every detail intent.
     */
    private int category;

    /**
     * Holds the title, distance and rating views of one card. bindView creates a new one on every
     * bind instead of caching it on the view.
     */
    static class ViewHolder {
        TextView titleView;
        TextView distanceView;
        RatingBar ratingBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        Analytics.trackScreen("Nearby Hotel Activity");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE
                | ActionBar.DISPLAY_HOME_AS_UP);

        // Transition animations are skipped on old SDKs; the same flag guards the reverse
        // animation in onPause.
        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }

        // On recreation the position comes from the saved state written by onSaveInstanceState;
        // only a fresh start reads the intent.
        if (savedInstanceState == null) {
            extras = getIntent().getExtras();
            if (extras != null) {
                location = new LatLng(extras.getDouble("lat"),
                        extras.getDouble("lng"));
            }
        } else {
            location = new LatLng(savedInstanceState.getDouble("lat"),
                    savedInstanceState.getDouble("lng"));
        }

        // The category is always 2 here, whatever the intent carries. onSaveInstanceState stores
        // it, but onCreate never reads it back.
        category = 2;

        // A stored language of "id", compared case-insensitively, gives the Indonesian title; any
        // other value gives the English one.
        if (AppUtils.loadString(getApplicationContext(), "bahasa").equalsIgnoreCase("id")) {
            getSupportActionBar().setTitle("Hotel terdekat");
        } else {
            getSupportActionBar().setTitle("Nearby Hotel");
        }

        cards = new ArrayList<>();
        gridView = (CardGridView) findViewById(R.id.grid);
        loader = (ProgressBar) findViewById(R.id.loader);

        // The same language preference chooses the language of the requested data.
        apiUrl = ApiUrls.getCategoryUrl(AppUtils.loadString(this,"bahasa"), category);
        loadData(apiUrl);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the position under the same keys onCreate reads on recreation.
        super.onSaveInstanceState(outState);
        outState.putInt("category", category);
        outState.putDouble("lat", location.latitude);
        outState.putDouble("lng", location.longitude);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        super.onDestroy();
    }


    /**
     * Shows exactly one of the grid and the progress bar.
     */
    private void setLoading(boolean isLoading) {
        gridView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    /**
     * Queues the request on the app-wide queue under this activity's tag and shows the loader at
     * once. Both callbacks hide it again, so the grid becomes visible even when nothing was
     * parsed.
     */
    private void loadData(String url) {
        AppUtils.logMessage("NearbyHotelsActivity", "getData : " + url);

        JsonObjectRequest jsonRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                setLoading(false);
                AppUtils.logMessage("NearbyHotelsActivity", "onResponse : " + response.toString());

                try {
                    // A response without a "result" array throws JSONException, which is only
                    // logged and leaves the grid empty. An empty array skips showHotels entirely.
                    JSONArray result = response.getJSONArray("result");
                    if (result.length() > 0) {
                        // The parser gets the category and position along with the raw array. The
                        // resulting list is kept in the hotels field and also shown.
                        hotels = JsonHelper.getLocationsByCategory(result, category, location);
                        showHotels(hotels);
                    }
                } catch (JSONException e) {
                    AppUtils.logMessage("AllLocationActivity", "getData : " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                setLoading(false);
                AppUtils.logMessage("NearbyHotelsActivity", "onErrorResponse : " + error.toString());
                // After logging, the error is passed to AppUtils.showRequestError with this
                // activity as context.
                AppUtils.showRequestError(NearbyHotelsActivity.this, error);
            }
        });

        pendingRequest = jsonRequest;
        BaseApplication.getInstance().addToRequestQueue(jsonRequest, "NearbyHotelsActivity");
        setLoading(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated; returning true still lets the options menu be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showHotels(List<PlaceItem> hotels){
        // Show at most the first 10 hotels
        int limit = 0;

        // For example, 25 hotels give a limit of 10 and the rest are dropped, while 4 hotels give
        // a limit of 4.
        if (hotels.size() >= 10) {
            limit = 10;
        } else {
            limit = hotels.size();
        }

        // Cards are appended to the cards field created in onCreate, in the order the parser
        // returned them.
        for (int i = 0; i < limit; i++) {
            cards.add(new HotelCard(this, hotels.get(i).getId(),
                            hotels.get(i).getImage(),
                            hotels.get(i).getTitle(),
                            hotels.get(i).getDescription(),
                            hotels.get(i).getDistance(),
                            hotels.get(i).getRating(),
                            hotels.get(i).getLatitude(),
                            hotels.get(i).getLongitude()));
        }

        // SwingBottomInAnimationAdapter wraps the card adapter and is attached to the grid before
        // both are handed to setExternalAdapter.
        cardAdapter = new CardGridArrayAdapter(this, cards);
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(cardAdapter);
        animCardArrayAdapter.setAbsListView(gridView);

        gridView.setExternalAdapter(animCardArrayAdapter, cardAdapter);
    }

    /**
     * One grid card that copies the hotel fields it needs to draw itself and to build the detail
     * intent. It is an inner class so its click handler can reach the activity, its category and
     * the hotel's other fields in hotels.
     */
    class HotelCard extends Card {
        private String img, title, desc;
        private float rating;
        private double distance, lat, lng;

        public HotelCard(Context context, int id, String img, String title, String desc,
                         double distance, float rating, double lat, double lng) {

            super(context, R.layout.item_card_grid_category);

            // Card ids are strings, so the numeric id is converted; id 17 travels as "17" and the
            // click handler reads it back with getId.
            setId("" + id);

            this.desc = desc;
            this.img = img;
            this.title = title;
            this.distance = distance;
            this.rating = rating;
            this.lat = lat;
            this.lng = lng;

            // The click listener is attached once, at construction.
            setupClick();
        }

        private void setupClick() {
            setOnClickListener(new Card.OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // The detail screen receives every field of the card, the activity's category
                    // under "cat" and the hotel's other fields, as HotelActivity passes them.
                    PlaceItem hotel = hotels.get(cards.indexOf(card));
                    Bundle b = new Bundle();
                    b.putString("title", title);
                    b.putString("id", card.getId());
                    b.putString("img", img);
                    b.putString("desc", desc);
                    b.putDouble("distance", distance);
                    b.putFloat("rating", rating);
                    b.putDouble("lat", lat);
                    b.putDouble("lng", lng);
                    b.putInt("cat", category);
                    b.putString("address", hotel.getAddress());
                    b.putString("roomType", hotel.getRoomType());
                    b.putString("roomAvailability", hotel.getRoomAvailability());
                    b.putString("roomFacility", hotel.getRoomFacility());
                    b.putString("tarif", hotel.getTarif());
                    b.putString("categoryname", hotel.getCategoryName());
                    b.putParcelableArrayList("img_gal", (ArrayList<? extends Parcelable>) hotel.getGallery());
                    b.putString("telp", hotel.getPhone());

                    startActivity(new Intent(NearbyHotelsActivity.this,
                            NewDetailDestinationActivity.class).putExtras(b));
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup group, View view) {
            // The views are looked up again on every bind.
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.distanceView = (TextView) view.findViewById(R.id.txt_distance);
            viewHolder.titleView = (TextView) view.findViewById(R.id.title_location);
            viewHolder.ratingBar = (RatingBar) view.findViewById(R.id.rating_category);

            final ImageView thumbnail = (ImageView) view.findViewById(R.id.thumb_location);
            final ProgressBar progresBar = (ProgressBar) view.findViewById(R.id.loader);

            // The card's progress bar is shown when its image starts loading and hidden on both
            // success and failure, so a failed image never leaves it spinning.
            ImageLoader.getInstance().displayImage(img, thumbnail, BaseApplication.getDefaultImageOptions(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    progresBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progresBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    super.onLoadingStarted(imageUri, view);
                    progresBar.setVisibility(View.VISIBLE);
                }
            });

            viewHolder.titleView.setText(title);
            // Distance is printed with two decimals, so 1.234 becomes "1.23 km". String.format
            // uses the default locale, so some locales print a comma as the separator.
            viewHolder.distanceView.setText(String.format("%.2f", distance) + " km");
            viewHolder.ratingBar.setRating(rating);
        }
    }
}
