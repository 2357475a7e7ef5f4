/*
 * Shows hospital room data from a dashboard web service in a list that supports swipe-to-refresh.
 * The dashboard depends on hospital records kept in a local table: loadData checks that table
 * first and, when it is empty, fetches the hospital list, stores every entry and then chains into
 * the dashboard request. Both requests go through the application's shared Volley queue under the
 * same tag, and each shows a progress indicator until its response or error arrives. Each
 * successful dashboard response with rows replaces the list's adapter with one built from the new
 * items.
 */
package com.prineria.solodestinationnew.spgdt;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonHelper;
import unnamed.TableHelper;
import unnamed.HospitalRoomAdapter;
import unnamed.HospitalInfo;
import unnamed.StringBundle;
import unnamed.AppUtils;
import unnamed.CacheManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class DashboardSPGDTActivity extends AppCompatActivity {

    private ListView listView;
    SwipeRefreshLayout refreshLayout;

    private HospitalRoomAdapter dashboardAdapter;
    private TableHelper dbHelper;
    /**
     * Hospital entries parsed from the list endpoint, used only as the batch written to the local
     * table.
     */
    private List<StringBundle> rsList;
    /**
     * Rows of the current dashboard, replaced as a whole on each successful response that has
     * rows.
     */
    private List<HospitalInfo> rsItems;
    private List<Object> dashboardItems;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spgdt);
        getSupportActionBar().setTitle("Dashboard SPGDT");

        listView = (ListView) findViewById(R.id.lv_spgdt);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe);

        dbHelper = new TableHelper(this);
        rsItems = new ArrayList<>();
        rsList = new ArrayList<>();
        dashboardItems = new ArrayList<>();

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is turned off straight away; during the request, progress is
                // shown by CacheManager's indicator instead.
                refreshLayout.setRefreshing(false);
                loadData();
            }
        });
        loadData();

    }

    private void loadData() {
        // The hospital table acts as a cache: once it holds any row, a refresh skips the list
        // request and reloads only the dashboard.
        if (dbHelper.getRsCount() <= 0) { //jika db rs kosong, load data rs dulu
            loadRsList("https://api.city.example/services/rslist");
        } else { //jika db rs ada, langsung load dashboard
            loadDashboard("https://api.city.example/services/dashboard");
        }
    }

    private void loadRsList(String url) {
        AppUtils.logMessage("DashboardSPGDTActivity", "getDataRS : " + url);
        JsonObjectRequest rsRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CacheManager.hideProgress(DashboardSPGDTActivity.this);

                        //ambil data dari http
                        try {
                            // A missing "result" array throws JSONException and lands in the
                            // catch. An empty array leaves the table untouched, and no dashboard
                            // request is made.
                            int length = response.getJSONArray("result").length();
                            if (length > 0) {
                                rsList = JsonHelper.getHospitals(response.getJSONArray("result"));
                                saveRsAndRefresh(rsList);
                            }
                        } catch (JSONException e) {
                            AppUtils.logMessage("DashboardSPGDTActivity", "getDataRS : " + e.getMessage());
                            Toast.makeText(DashboardSPGDTActivity.this, "Gagal memuat data rumah sakit", Toast.LENGTH_SHORT).show();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CacheManager.hideProgress(DashboardSPGDTActivity.this);
                AppUtils.logMessage("DashboardSPGDTActivity", "onErrorResponse : " + error.toString());
            }
        });

        // The progress indicator is shown after the request is queued. Callbacks run later on the
        // main thread, so hideProgress still comes after showProgress.
        BaseApplication.getInstance().addToRequestQueue(rsRequest, "DashboardSPGDTActivity");
        CacheManager.showProgress(DashboardSPGDTActivity.this);
    }

    private void saveRsAndRefresh(List<StringBundle> list) {
        for (StringBundle item : list) {
            // Arguments are passed as first, second, third, fifth, fourth; this order is what gets
            // stored, so it must stay in step with addRs's parameter list.
            dbHelper.addRs(item.getFirst(), item.getSecond(), item.getThird(), item.getFifth(), item.getFourth());
        }
        // This runs only after every row is written, so the dashboard request starts with the
        // table filled.
        loadDashboard("https://api.city.example/services/dashboard");
    }

    private void loadDashboard(String url) {
        AppUtils.logMessage("DashboardSPGDTActivity", "getDataDashboard : " + url);

        JsonObjectRequest dashboard = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        CacheManager.hideProgress(DashboardSPGDTActivity.this);
                        // Clears the swipe spinner in case a refresh started this request.
                        refreshLayout.setRefreshing(false);

                        //ambil data dari http
                        try {
                            int length = response.getJSONArray("result").length();
                            // An empty result keeps the current adapter and list as they are.
                            if (length > 0) {
                                rsItems = JsonHelper.getHospitalDashboards(getApplicationContext(),
                                        response.getJSONArray("result"));
                                // A new adapter is built on each response instead of updating the
                                // old adapter's data.
                                dashboardAdapter = new HospitalRoomAdapter(getApplicationContext(), rsItems);
                                listView.setAdapter(dashboardAdapter);
                                dashboardAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                           AppUtils.logMessage("DashboardSPGDTActivity", "getDataDashboard : " + e.getMessage());
                            Toast.makeText(DashboardSPGDTActivity.this, "Gagal memuat data dashboard", Toast.LENGTH_SHORT).show();
                            refreshLayout.setRefreshing(false);
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                refreshLayout.setRefreshing(false);
                CacheManager.hideProgress(DashboardSPGDTActivity.this);
                AppUtils.logMessage("DashboardSPGDTActivity", "onErrorResponse : " + error.toString());
            }
        });

        // Caching is off, so each load asks the server again instead of reusing a stored response.
        dashboard.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(dashboard, "DashboardSPGDTActivity");
        CacheManager.showProgress(DashboardSPGDTActivity.this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater();
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home (up) button behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }
}
