/*
 * Loads the places of one category, in the stored language, from the API and lists them with their
 * distance from the caller's position. onCreate queues the request. Its success callback replaces
 * the hotels list with the parsed result and sets a new adapter. onItemClick reads hotels at the
 * tapped position and passes every detail field to NewDetailDestinationActivity.
 */
package com.prineria.solodestinationnew;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import unnamed.JsonHelper;
import unnamed.NearbyListAdapter;
import unnamed.PlaceItem;

/**
 * The hotels (started with "category" 2 and the user's "lat"/"lng"): the places of that content
 * category in the stored language, nearest first; a tap opens the hotel's detail with its rooms,
 * facilities and price.
 */
public class HotelActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * The response replaces this whole list rather than filling it in place. Each replacement is
     * followed by a new adapter, so onItemClick indexes the list that the current adapter was
     * built from.
     */
    private List<PlaceItem> hotels = new ArrayList<>();
    private int category;
    private ListView listView;
    private View progress, emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hotel);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.places_hotels);
        listView = (ListView) findViewById(R.id.list_hotel);
        progress = findViewById(R.id.progress_list_hotel);
        emptyView = findViewById(R.id.empty_list_hotel);
        emptyView.setVisibility(View.GONE);
        listView.setOnItemClickListener(this);
        // Defaults to 2 when the extra is missing. The same value is used for the URL, for the
        // parsing and for the detail screen's "cat" extra.
        category = getIntent().getIntExtra("category", 2);
        // Missing coordinates default to 0, 0. It is final so the response callback can capture it
        // to compute distances.
        final LatLng user = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                ApiUrls.getCategoryUrl(AppUtils.loadString(this, "bahasa"), category), null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        progress.setVisibility(View.GONE);
                        try {
                            // If the JSON has no "result" array, the exception is only logged and
                            // hotels keeps its previous contents. On first load those are empty,
                            // so the empty view appears.
                            hotels = JsonHelper.getLocationsByCategory(response.getJSONArray("result"), category, user);
                        } catch (JSONException e) {
                            AppUtils.logMessage("HotelActivity", "onResponse : " + e.getMessage());
                        }
                        listView.setAdapter(new NearbyListAdapter(HotelActivity.this, hotels));
                        emptyView.setVisibility(hotels.isEmpty() ? View.VISIBLE : View.GONE);
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progress.setVisibility(View.GONE);
                        // After a failed request no adapter is set, so the empty view is shown
                        // next to the error message.
                        emptyView.setVisibility(View.VISIBLE);
                        AppUtils.showRequestError(HotelActivity.this, error);
                    }
                });
        BaseApplication.getInstance().addToRequestQueue(request, "HotelActivity");
        // Shown after queueing. The response is delivered later on the main thread, so a callback
        // cannot have hidden the progress view before this line runs.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaceItem hotel = hotels.get(position);
        Bundle args = new Bundle();
        args.putString("title", hotel.getTitle());
        args.putString("id", String.valueOf(hotel.getId()));
        args.putString("img", hotel.getImage());
        args.putString("desc", hotel.getDescription());
        args.putDouble("distance", hotel.getDistance());
        args.putFloat("rating", hotel.getRating());
        args.putDouble("lat", hotel.getLatitude());
        args.putDouble("lng", hotel.getLongitude());
        args.putString("address", hotel.getAddress());
        args.putString("roomType", hotel.getRoomType());
        args.putString("roomAvailability", hotel.getRoomAvailability());
        args.putString("roomFacility", hotel.getRoomFacility());
        args.putString("tarif", hotel.getTarif());
        // Passes the activity's category rather than one taken from the hotel item.
        args.putInt("cat", category);
        args.putString("categoryname", hotel.getCategoryName());
        // The cast requires getGallery to return an ArrayList of Parcelable items; any other List
        // type throws ClassCastException here.
        args.putParcelableArrayList("img_gal", (ArrayList<? extends Parcelable>) hotel.getGallery());
        args.putString("telp", hotel.getPhone());
        startActivity(new Intent(this, NewDetailDestinationActivity.class).putExtras(args));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
