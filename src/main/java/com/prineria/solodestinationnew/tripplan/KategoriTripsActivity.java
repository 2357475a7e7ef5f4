/*
 * Shows the trips of one category in a two-column grid, using the category id and name from the
 * launching intent's extras. onCreate fills the header and picks a category icon from the name. It
 * then POSTs the id as "cat_id" to the trip service and replaces the list with the parsed reply.
 * An empty reply swaps the grid and titles for a no-data panel with the icon. Tapping a trip
 * writes its fields into the same extras bundle and opens TimelineTripActivity.
 */
package com.prineria.solodestinationnew.tripplan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import unnamed.TripAdapter;
import unnamed.TripPlan;
import com.android.volley.VolleyError;

public class KategoriTripsActivity extends AppCompatActivity {

    TripAdapter tripAdapter;
    RecyclerView tripRecycler;
    RobotoTextView titleText, eksplorTitleText;
    ImageView categoryImage;
    RobotoTextView noKatText;
    RelativeLayout noDataLayout;

    /**
     * Each response reassigns this field, and the click listener reads it at tap time.
     */
    List<TripPlan> trips;
    /**
     * This bundle holds the incoming extras and is reused as the outgoing extras.
     */
    Bundle bundle;

    /**
     * It is read once in onCreate and sent later by getParams, so it must be set before loadTrips
     * is called.
     */
    String katId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kategori_trips);

        getSupportActionBar().setTitle("Eksplor Solo Raya");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        bundle = new Bundle();
        // This replaces the empty bundle created on the line above. The activity must be started
        // with extras that include "namaKat", or the calls below throw NullPointerException.
        bundle = getIntent().getExtras();
        katId = bundle.getString("idKat");
        String katName = bundle.getString("namaKat");

        trips = new ArrayList<>();

        tripAdapter = new TripAdapter(trips, this);

        tripRecycler = (RecyclerView) findViewById(R.id.rv_kat_trip);
        titleText = (RobotoTextView) findViewById(R.id.text_kat_name);
        categoryImage = (ImageView) findViewById(R.id.img_kategori);
        noKatText = (RobotoTextView) findViewById(R.id.text_no_kat);
        noDataLayout = (RelativeLayout) findViewById(R.id.lay_no_data);
        eksplorTitleText = (RobotoTextView) findViewById(R.id.text_title_eksplor);

        titleText.setText(katName);

        // The checks run in order, so a name with two keywords gets the first match: "Event
        // Budaya" lowercases to "event budaya" and takes the event icon. With no match, no
        // resource is set here.
        if (katName.toLowerCase().matches(".*event.*")) {
            categoryImage.setImageResource(R.drawable.ic_cat_event);
        } else if (katName.toLowerCase().matches(".*workshop.*")) {
            categoryImage.setImageResource(R.drawable.ic_cat_workshop);
        } else if (katName.toLowerCase().matches(".*budaya.*")) {
            categoryImage.setImageResource(R.drawable.ic_cat_budaya);
        } else if (katName.toLowerCase().matches(".*kuliner.*")) {
            categoryImage.setImageResource(R.drawable.ic_cat_kuliner);
        } else if (katName.toLowerCase().matches(".*outdoor.*")) {
            categoryImage.setImageResource(R.drawable.ic_cat_outdoor);
        }

        // The icon is picked now but stays hidden until an empty reply reveals it along with the
        // no-data panel.
        categoryImage.setVisibility(View.GONE);
        noKatText.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);

        GridLayoutManager tripLayout = new GridLayoutManager(KategoriTripsActivity.this, 2);
        tripRecycler.setHasFixedSize(true);
        tripRecycler.setLayoutManager(tripLayout);
        tripRecycler.setAdapter(tripAdapter);

        Log.d("Kategori", "idKategori: " + katId);
        loadTrips("http://trip-api.example/solonew/index.php?mod=m.services&sub=Tripplan&act=view&typ=html");
    }

    private void loadTrips(String url) {
        // The category id goes in the body (see getParams()) and not in the URL. The
        // URL is the same one used for all trips on the trip choice screen.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("Trip", "getAllKat : " + response);
                // This empties the list the adapter was last given; the field is then pointed at
                // the new parsed list.
                if (trips.size() != 0) {
                    trips.clear();
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // A reply that is not JSON, or that lacks "result", throws JSONException. It
                    // is logged and the no-data text is shown.
                    trips = JsonHelper.getTourPackages(jsonObject.getJSONArray("result"));

                    // When there are no trips, as with "result": [], the screen becomes the
                    // no-data panel: the icon, message and panel are shown, and both titles and
                    // the grid are hidden.
                    if (trips.size() == 0) {
                        categoryImage.setVisibility(View.VISIBLE);
                        noKatText.setVisibility(View.VISIBLE);
                        noDataLayout.setVisibility(View.VISIBLE);

                        eksplorTitleText.setVisibility(View.GONE);
                        titleText.setVisibility(View.GONE);
                        tripRecycler.setVisibility(View.GONE);
                    } else {
                        tripAdapter.setTrips(trips);
                        tripAdapter.notifyDataSetChanged();

                        // The listener is attached only after a non-empty reply, and positions
                        // index the list passed to setTrips just above.
                        tripAdapter.setOnTripClickListener(new TripAdapter.OnTripClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // Each value comes from the getter on the same line, so that
                                // pairing, not the key name, decides which TripPlan field is sent.
                                bundle.putString("idPaket", trips.get(position).getId());
                                bundle.putString("namaPaket", trips.get(position).getTitle());
                                bundle.putString("idKategori", trips.get(position).getItinerary());
                                bundle.putString("namaKategori", trips.get(position).getDescription());
                                bundle.putString("descPaket", trips.get(position).getSubtitle());
                                bundle.putString("hargaPaket", trips.get(position).getPrice());
                                bundle.putString("includePaket", trips.get(position).getLocation());
                                bundle.putString("excludePaket", trips.get(position).getDuration());
                                bundle.putString("paketHotelId", trips.get(position).getDeparture());
                                bundle.putString("paketWithHotel", trips.get(position).getThumbnailUrl());
                                bundle.putString("tourGuide", trips.get(position).getMapUrl());
                                bundle.putString("tripDuration", trips.get(position).getContactPhone());
                                bundle.putString("fotografer", trips.get(position).getAddress());
                                bundle.putString("tripTransport", trips.get(position).getWebsite());
                                bundle.putString("minimumParticipant", trips.get(position).getTags());
                                bundle.putString("img", trips.get(position).getImageUrl());
                                // The raw casts need these getters to return ArrayList instances
                                // with Parcelable elements, or the tap throws ClassCastException.
                                bundle.putParcelableArrayList("itinerary", (ArrayList) trips.get(position).getTimeline());
                                bundle.putParcelableArrayList("events", (ArrayList) trips.get(position).getEvents());
                                bundle.putParcelableArrayList("travels", (ArrayList) trips.get(position).getPackages());
                                bundle.putParcelableArrayList("paketHotelName", (ArrayList) trips.get(position).getGallery());

                                Log.d("Trip", "Itinerary: " + trips.get(position).getTimeline().size());

                                // putExtras copies the bundle, which still carries the incoming
                                // idKat and namaKat next to the trip keys.
                                startActivity(new Intent(KategoriTripsActivity.this, TimelineTripActivity.class)
                                        .putExtras(bundle));
                            }
                        });
                    }
                } catch (JSONException e) {
                    // Unlike the empty case, a parse failure shows only the message and the panel;
                    // the titles and grid stay visible and the icon stays hidden.
                    AppUtils.logMessage("Kategori", "getData : " + e.getMessage());
                    noKatText.setVisibility(View.VISIBLE);
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP errors only show a message, and the trip list is left
                // untouched.
                AppUtils.showRequestError(KategoriTripsActivity.this, error);
            }
        }) {
            // POST parameters sent with the request
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls getParams when it builds the POST body and form-encodes the map, so
                // cat_id is sent as a form field rather than as JSON.
                Map<String, String> params = new HashMap<>();
                params.put("cat_id", katId);
                AppUtils.logMessage("Trip", "idKategori : " + katId);
                return params;
            }
        };

        // add to request queue
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "KategoriTrips");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            // The Up arrow behaves like Back and returns to the previous screen rather than to a
            // parent declared in the manifest.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }
}
