/*
 * Shows the trips matching a search keyword passed in the starting intent, laid out in a
 * two-column grid. onCreate reads the keyword, sets up the adapter on the shared trips list and
 * sends one POST search. The response replaces that list, updates the adapter and sets the click
 * listener. A tap on a trip packs its fields into a Bundle for TimelineTripActivity.
 */
package com.prineria.solodestinationnew.tripplan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.TripAdapter;
import unnamed.TripPlan;

/**
 * Trip search results: InputTripActivity starts it with the typed "keyword"; the trips found open
 * TimelineTripActivity with the same keys the other trip lists put.
 */
public class TripSearchActivity extends AppCompatActivity {

    RecyclerView tripRecycler;
    TextView noTripText;
    TripAdapter tripAdapter;
    /**
     * Starts empty so the adapter can be built before any response arrives; a successful response
     * replaces this reference rather than filling it.
     */
    List<TripPlan> trips = new ArrayList<>();
    String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trip_search);

        // Must be read before searchTrips runs, because getParams reads this field when Volley
        // builds the request body.
        keyword = getIntent().getStringExtra("keyword");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Hasil Pencarian: " + keyword);

        tripRecycler = (RecyclerView) findViewById(R.id.rv_trip);
        noTripText = (TextView) findViewById(R.id.text_no_trip);
        tripAdapter = new TripAdapter(trips, this);
        tripRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        tripRecycler.setAdapter(tripAdapter);

        searchTrips("http://trip-api.example/solonew/index.php?mod=m.services&sub=Tripplan&act=view&typ=html");
    }

    private void searchTrips(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Throws JSONException if the body is not a JSON object or has no "result"
                    // array, which sends control to the catch block below.
                    trips = JsonHelper.getTourPackages(new JSONObject(response).getJSONArray("result"));
                    // An empty result, e.g. "result":[], gives size 0, so the no-trip message
                    // shows and the grid stays empty.
                    noTripText.setVisibility(trips.size() == 0 ? View.VISIBLE : View.GONE);
                    tripAdapter.setTrips(trips);
                    tripAdapter.notifyDataSetChanged();
                    // The listener reads the trips field when the user taps, so positions index
                    // the same list just handed to the adapter.
                    tripAdapter.setOnTripClickListener(new TripAdapter.OnTripClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            TripPlan trip = trips.get(position);
                            Bundle bundle = new Bundle();
                            bundle.putString("idPaket", trip.getId());
                            bundle.putString("namaPaket", trip.getTitle());
                            bundle.putString("idKategori", trip.getItinerary());
                            bundle.putString("namaKategori", trip.getDescription());
                            bundle.putString("descPaket", trip.getSubtitle());
                            bundle.putString("hargaPaket", trip.getPrice());
                            bundle.putString("includePaket", trip.getLocation());
                            bundle.putString("excludePaket", trip.getDuration());
                            bundle.putString("paketHotelId", trip.getDeparture());
                            bundle.putString("paketWithHotel", trip.getThumbnailUrl());
                            bundle.putString("tourGuide", trip.getMapUrl());
                            bundle.putString("tripDuration", trip.getContactPhone());
                            bundle.putString("fotografer", trip.getAddress());
                            bundle.putString("tripTransport", trip.getWebsite());
                            bundle.putString("minimumParticipant", trip.getTags());
                            bundle.putString("img", trip.getImageUrl());
                            // Each raw ArrayList cast needs the getter to return an actual
                            // ArrayList, or the tap throws ClassCastException before the activity
                            // starts.
                            bundle.putParcelableArrayList("itinerary", (ArrayList) trip.getTimeline());
                            bundle.putParcelableArrayList("events", (ArrayList) trip.getEvents());
                            bundle.putParcelableArrayList("travels", (ArrayList) trip.getPackages());
                            bundle.putParcelableArrayList("paketHotelName", (ArrayList) trip.getGallery());
                            startActivity(new Intent(TripSearchActivity.this, TimelineTripActivity.class).putExtras(bundle));
                        }
                    });
                } catch (JSONException e) {
                    // A parse failure logs the message and shows the no-trip text, but leaves the
                    // adapter holding whatever list it had before.
                    AppUtils.logMessage("TripSearch", "getData : " + e.getMessage());
                    noTripText.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures only report the error; the no-trip text and the list
                // are left unchanged.
                AppUtils.showRequestError(TripSearchActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                // Sent as the form body of the POST, so the search term reaches the server as
                // field "keyword".
                Map<String, String> params = new HashMap<>();
                params.put("keyword", keyword);
                return params;
            }
        };

        // The tag groups this request in the shared queue.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "CariTrip");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate acts like the back button, and the event is consumed so
        // the superclass does not handle it again.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
