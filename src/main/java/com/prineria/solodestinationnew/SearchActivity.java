/*
 * Runs a keyword search against the search endpoint and lists the matching places. onCreate sets
 * up the list, then handleIntent starts a load for ACTION_SEARCH intents, both at creation and
 * through onNewIntent. loadResults posts the query as "title", swaps the loading spinner for the
 * list on response, and rebuilds results from the "result" array through JsonHelper.getLocations.
 * The search origin comes from the "app_data" bundle. Tapping a result copies its PlaceItem fields
 * into extras for NewDetailDestinationActivity.
 */
package com.prineria.solodestinationnew;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.GalleryItem;
import unnamed.PlaceItem;
import unnamed.JsonHelper;
import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.ApiUrls;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.SearchResultAdapter;

public class SearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private String query;
    private ListView resultList;
    private SearchResultAdapter resultAdapter;
    private ProgressBar loader;
    private List<PlaceItem> results;
    private double selectedDistance;
    private ProgressDialog loadingDialog;
    Intent intent;
    /**
     * Search origin passed as a LatLng to JsonHelper.getLocations. It stays 0.0, 0.0 when the
     * intent has no "app_data" bundle.
     */
    double latitude,longitude;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        Analytics.trackScreen("Search Activity");
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);

        intent = getIntent();
        // Only used for the title. handleIntent replaces query with SearchManager.QUERY before any
        // request is sent.
        query = intent.getStringExtra("query");
        getSupportActionBar().setTitle("Result for : " + query);


        Bundle appData = intent.getBundleExtra("app_data");
        if (appData != null) {
            latitude = appData.getDouble("lat");
            longitude = appData.getDouble("lng");
        }
        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");

        loader = (ProgressBar) findViewById(R.id.loader_search);
        resultList = (ListView) findViewById(R.id.lv_search);
        // The empty view is shown by the list whenever results is empty, and setLoading also
        // toggles it directly.
        resultList.setEmptyView(findViewById(android.R.id.empty));
        results = new ArrayList<>();
        resultAdapter = new SearchResultAdapter(this, results);
        resultList.setAdapter(resultAdapter);
        resultList.setOnItemClickListener(this);
        // Passes the launch intent in, so a search launched directly starts loading immediately.
        handleIntent(getIntent());
    }

    /**
     * true shows only the spinner; false shows the list and the empty view, and the ListView then
     * chooses between them.
     */
    private void setLoading(boolean state) {
        resultList.setVisibility(state ? View.GONE : View.VISIBLE);
        findViewById(android.R.id.empty).setVisibility(state ? View.GONE : View.VISIBLE);
        loader.setVisibility(state ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    private void handleIntent(Intent intent) {
        // Only ACTION_SEARCH intents trigger a load; other intents leave the current results as
        // they are.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            query = intent.getStringExtra(SearchManager.QUERY);
            loadResults(ApiUrls.searchUrl(AppUtils.loadString(getApplicationContext(), "bahasa")));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_action_refresh, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_refresh:
                // Refresh repeats the request with the current query and the stored "bahasa"
                // language.
                loadResults(ApiUrls.searchUrl(AppUtils.loadString(getApplicationContext(), "bahasa")));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        int destId = ((PlaceItem) resultAdapter.getItem(position)).getId();
        String title = ((PlaceItem) resultAdapter.getItem(position)).getTitle();
        String desc = ((PlaceItem) resultAdapter.getItem(position)).getDescription();
        String image = ((PlaceItem) resultAdapter.getItem(position)).getImage();
        selectedDistance = ((PlaceItem) resultAdapter.getItem(position)).getDistance();
        // These locals are the tapped place's coordinates and shadow the search-origin fields of
        // the same names.
        double latitude = ((PlaceItem) resultAdapter.getItem(position)).getLatitude();
        double longitude = ((PlaceItem) resultAdapter.getItem(position)).getLongitude();
        float rate = ((PlaceItem) resultAdapter.getItem(position)).getRating();
        String address = ((PlaceItem) resultAdapter.getItem(position)).getAddress();
        String roomType = ((PlaceItem) resultAdapter.getItem(position)).getRoomType();
        String roomAvailability = ((PlaceItem) resultAdapter.getItem(position)).getRoomAvailability();
        String roomFacility = ((PlaceItem) resultAdapter.getItem(position)).getRoomFacility();
        String tarif = ((PlaceItem) resultAdapter.getItem(position)).getTarif();

        String categoryName=((PlaceItem) resultAdapter.getItem(position)).getCategoryName();
        List<GalleryItem> list=((PlaceItem) resultAdapter.getItem(position)).getGalleryImages();

        Bundle extras = new Bundle();
        extras.putString("title", title);
        extras.putString("id", destId + "");
        extras.putString("img", image);
        extras.putString("desc", desc);
        extras.putDouble("distance", selectedDistance);
        extras.putFloat("rating", rate);
        extras.putDouble("lat", latitude);
        extras.putDouble("lng", longitude);
        // "cat" is always 0 when arriving from search results.
        extras.putInt("cat",0);
        extras.putString("address",address);
        extras.putString("roomType",roomType);
        extras.putString("roomAvailability",roomAvailability);
        extras.putString("roomFacility",roomFacility);
        extras.putString("tarif",tarif);
        extras.putString("categoryname",categoryName);
        // The gallery list is cast to ArrayList because putParcelableArrayList accepts only that
        // type.
        extras.putParcelableArrayList("img_gal", (ArrayList<? extends Parcelable>) list);

        startActivity(new Intent(this, NewDetailDestinationActivity.class).putExtras(extras));

    }

    private void loadResults(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Old results are cleared first, so a refresh or a new search replaces the
                        // list instead of adding to it.
                        if (results.size() > 0)
                            results.clear();
                        resultAdapter.notifyDataSetChanged();
                        setLoading(false);
                        try {
                            JSONObject json = new JSONObject(response);
                            AppUtils.logMessage("SearchActivity", "onResponse : " + json.toString());
                            if (json.getJSONArray("result").length() > 0) {
                                // The adapter is notified again once the new items are added.
                                List<PlaceItem> list = JsonHelper.getLocations(json.getJSONArray("result"),
                                        new LatLng(latitude, longitude));
                                results.addAll(list);
                                resultAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A malformed response leaves the list cleared, and the error is
                            // logged and shown.
                            AppUtils.logMessage("SearchActivity", "getData : " + e.getMessage());
                            AppUtils.showShortToast(getApplicationContext(), "Terjadi Kesalahan Dalam Pengambilan Data");
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                setLoading(false);
                AppUtils.logMessage("SearchActivity", "onErrorResponse : " + volleyError.toString());
                AppUtils.showRequestError(SearchActivity.this, volleyError);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // The query is sent as the single "title" field.
                HashMap<String,String> params=new HashMap<String, String>();
                params.put("title",query);

                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "searchData");
        // The spinner is shown after queuing; both listeners call setLoading(false) when the
        // request ends.
        setLoading(true);
    }
}
