/*
 * Builds the trip choice screen: a horizontal strip of trip categories and two two-column grids,
 * then fills them from two GET requests started at the end of onCreate. Both grids share one
 * TripAdapter over topTrips, so they always show the same list. The category and trip responses
 * arrive independently through the shared Volley queue, and each one replaces its own list before
 * notifying its adapter. Tapping a trip copies its fields into tripBundle and opens
 * TimelineTripActivity. A submitted search query opens TripSearchActivity with the text as
 * "keyword".
 */
package com.prineria.solodestinationnew.tripplan;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.SearchView;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.KategoriAdapter;
import unnamed.KategoriItem2;
import com.android.volley.Response;
import unnamed.TripAdapter;
import unnamed.TripPlan;
import com.android.volley.VolleyError;

public class InputTripActivity extends AppCompatActivity {

    /**
     * promoRecycler and tripRecycler are bound to the same tripAdapter in onCreate, but only
     * tripRecycler is hidden when no trips come back.
     */
    RecyclerView categoryRecycler, promoRecycler, tripRecycler;
    SearchView searchView;
    TripAdapter tripAdapter;
    KategoriAdapter categoryAdapter;
    TextView soloText, noTripText;

    /**
     * Each trip response replaces this list rather than filling it, and the click listener reads
     * the field at tap time, so positions index the list last passed to tripAdapter.setTrips.
     */
    List<TripPlan> topTrips;
    List<KategoriItem2> categories;

    /**
     * One bundle is reused for every tap, and each tap writes the same keys, so the previous
     * trip's values are overwritten rather than accumulated.
     */
    Bundle tripBundle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_input_trip);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pilih Trip");

        tripBundle = new Bundle();

        categories = new ArrayList<>();
        topTrips = new ArrayList<>();

        // The adapters are created over the empty lists so the RecyclerViews can be bound before
        // any data arrives; the responses later swap in new lists through setKategoris and
        // setTrips.
        categoryAdapter = new KategoriAdapter(categories, this);
        tripAdapter = new TripAdapter(topTrips, this);

        promoRecycler = (RecyclerView) findViewById(R.id.rv_trip_promo);
        tripRecycler = (RecyclerView) findViewById(R.id.rv_trip);
        categoryRecycler = (RecyclerView) findViewById(R.id.rv_kategori_trip);
        soloText = (TextView) findViewById(R.id.text_trip_solo);
        noTripText = (TextView) findViewById(R.id.text_no_trip);

        LinearLayoutManager categoryLayout = new LinearLayoutManager(InputTripActivity.this, LinearLayoutManager.HORIZONTAL, false);
        categoryRecycler.setHasFixedSize(true);
        categoryRecycler.setLayoutManager(categoryLayout);
        categoryRecycler.setAdapter(categoryAdapter);

        GridLayoutManager promoLayout = new GridLayoutManager(InputTripActivity.this, 2);
        promoRecycler.setHasFixedSize(true);
        promoRecycler.setLayoutManager(promoLayout);
        promoRecycler.setAdapter(tripAdapter);

        GridLayoutManager tripLayout = new GridLayoutManager(InputTripActivity.this, 2);
        tripRecycler.setHasFixedSize(true);
        tripRecycler.setLayoutManager(tripLayout);
        tripRecycler.setAdapter(tripAdapter);

        // Both requests are queued at once with no ordering between them, so either response may
        // update the screen first.
        loadCategories("http://trip-api.example/solonew/index.php?mod=m.services&sub=tripplanCat&act=view&typ=html");
        loadTrips("http://trip-api.example/solonew/index.php?mod=m.services&sub=Tripplan&act=view&typ=html");
    }

    private void loadCategories(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Trip", "getAllKat : " + response.toString());
                // This empties the list the adapter currently holds, and the field is then pointed
                // at a newly parsed list, so the old instance is not reused.
                if (categories.size() != 0) {
                    categories.clear();
                }
                try {
                    // A top-level "result" array is expected; if it is missing or is not an array,
                    // JSONException skips the adapter update and the error is only logged.
                    categories = JsonHelper.getTourOperators(response.getJSONArray("result"));

                    categoryAdapter.setKategoris(categories);
                    categoryAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    AppUtils.logMessage("Kategori", "getData : " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures go to AppUtils.showRequestError, and neither the list
                // nor the adapter is touched here.
                AppUtils.showRequestError(InputTripActivity.this, error);
            }
        });

        // add to request queue
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "KATEGORITRIPS");
    }

    private void loadTrips(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Trip", "getTopTrip : " + response.toString());
                try {
                    topTrips = JsonHelper.getTourPackages(response.getJSONArray("result"));

                    Log.d("Trip", "Paket Wisata Size: " + topTrips.size());

                    // For an empty result, such as "result": [], the size is 0, so the no-trip
                    // message replaces the solo heading and the trip grid; the promo grid is not
                    // hidden.
                    if (topTrips.size() == 0) {
                        noTripText.setVisibility(View.VISIBLE);
                        soloText.setVisibility(View.GONE);
                        tripRecycler.setVisibility(View.GONE);
                    } else {
                        tripAdapter.setTrips(topTrips);
                        tripAdapter.notifyDataSetChanged();

                        // The listener is attached only once a non-empty list has arrived.
                        tripAdapter.setOnTripClickListener(new TripAdapter.OnTripClickListener() {
                            @Override
                            public void onItemClick(int position) {

                                // Each string extra takes its value from the getter on the same
                                // line, so this pairing, not the key name, decides which TripPlan
                                // field is sent.
                                tripBundle.putString("idPaket", topTrips.get(position).getId());
                                tripBundle.putString("namaPaket", topTrips.get(position).getTitle());
                                tripBundle.putString("idKategori", topTrips.get(position).getItinerary());
                                tripBundle.putString("namaKategori", topTrips.get(position).getDescription());
                                tripBundle.putString("descPaket", topTrips.get(position).getSubtitle());
                                tripBundle.putString("hargaPaket", topTrips.get(position).getPrice());
                                tripBundle.putString("includePaket", topTrips.get(position).getLocation());
                                tripBundle.putString("excludePaket", topTrips.get(position).getDuration());
                                tripBundle.putString("paketHotelId", topTrips.get(position).getDeparture());
                                tripBundle.putString("paketWithHotel", topTrips.get(position).getThumbnailUrl());
                                tripBundle.putString("tourGuide", topTrips.get(position).getMapUrl());
                                tripBundle.putString("tripDuration", topTrips.get(position).getContactPhone());
                                tripBundle.putString("fotografer", topTrips.get(position).getAddress());
                                tripBundle.putString("tripTransport", topTrips.get(position).getWebsite());
                                tripBundle.putString("minimumParticipant", topTrips.get(position).getTags());
                                tripBundle.putString("img", topTrips.get(position).getImageUrl());
                                // The raw ArrayList casts need getTimeline, getEvents, getPackages
                                // and getGallery to return ArrayList instances with Parcelable
                                // elements; any other List type throws ClassCastException at tap
                                // time.
                                tripBundle.putParcelableArrayList("itinerary", (ArrayList) topTrips.get(position).getTimeline());
                                tripBundle.putParcelableArrayList("events", (ArrayList) topTrips.get(position).getEvents());
                                tripBundle.putParcelableArrayList("travels", (ArrayList) topTrips.get(position).getPackages());
                                tripBundle.putParcelableArrayList("paketHotelName", (ArrayList) topTrips.get(position).getGallery());

                                Log.d("Trip", "Itinerary: " + topTrips.get(position).getTimeline().size());

                                // putExtras copies the bundle's entries into the intent, so a
                                // later tap that writes tripBundle does not change an intent
                                // already sent.
                                startActivity(new Intent(InputTripActivity.this, TimelineTripActivity.class)
                                        .putExtras(tripBundle));
                            }
                        });
                    }
                } catch (JSONException e) {
                    // A parse failure shows the same empty state as an empty list.
                    AppUtils.logMessage("Paket", "getData : " + e.getMessage());
                    noTripText.setVisibility(View.VISIBLE);
                    soloText.setVisibility(View.GONE);
                    tripRecycler.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(InputTripActivity.this, error);
            }
        });

        // add to request queue
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "TRIPWISATA");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
            // Selecting the search item does nothing here but still returns true; queries are
            // handled by the listener set in onCreateOptionsMenu.
            case R.id.action_search:
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main_search, menu);

        // This ties the SearchView to the activity's searchable configuration from the manifest;
        // getSearchableInfo returns null if none is declared.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem item = menu.findItem(R.id.action_search);

        // getActionView returns the view declared for action_search in the menu resource, and the
        // cast requires it to be android.widget.SearchView, not the support SearchView.
        searchView = (SearchView) item.getActionView();
        searchView.setSearchableInfo(searchManager.
                getSearchableInfo(getComponentName()));

        searchView.setQueryHint("Cari Trip Wisata");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Each submit opens TripSearchActivity with the raw query as the "keyword" extra;
                // returning false leaves SearchView's default submit handling in place as well.
                startActivity(new Intent(InputTripActivity.this, TripSearchActivity.class)
                        .putExtra("keyword", query));
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                return false;
            }
        });

        // Without this, the expanded search field stops at its default maximum width instead of
        // filling the toolbar.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        return true;
    }
}
