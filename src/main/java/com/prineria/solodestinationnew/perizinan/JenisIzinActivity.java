/*
 * Shows the list of permit types and opens the request-type screen for the tapped one. onCreate
 * sets up the toolbar, a date-based auth key and a RecyclerView with a tap listener, then calls
 * loadItems. loadItems reads from the local PermitTypeTable. When the table is empty it calls
 * fetchData instead, and on success parseResponse stores the returned rows and calls loadItems
 * again, so the list is always bound from the table. The id and name of a tapped row are passed on
 * through the shared extras bundle under "id" and "name".
 */
package com.prineria.solodestinationnew.perizinan;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonFetcher;
import unnamed.KeyValueItem;
import unnamed.PermitTypeAdapter;
import unnamed.PermitTypeTable;

public class JenisIzinActivity extends AppCompatActivity {
    /**
     * One bundle is reused for every tap; its "id" and "name" entries are overwritten each time
     * before the next screen is started.
     */
    Bundle extras;
    private RecyclerView recyclerView;
    RecyclerView.Adapter adapter;

    private Date currentDate;
    private SimpleDateFormat dateFormat;
    private String currentDateString;
    private String authKey;

    /**
     * Local store of permit types, used as the source of the list both before and after a fetch.
     */
    PermitTypeTable db;
    /**
     * Backs the adapter, so an adapter position indexes straight into this list.
     */
    List<KeyValueItem> items;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jenis_izin);

        // The slide animation is only applied when AppUtils.isOldSdk is false, and onPause applies
        // the reverse pair.
        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Daftar Jenis Perizinan");
        extras = new Bundle();

        db = new PermitTypeTable(this);

        items = new ArrayList<>();

        // The service's auth key is derived from today's date
        currentDate = Calendar.getInstance().getTime();
        // The pattern yields eight digits, year then month then day, so the key changes once per
        // calendar day in the device's time zone.
        dateFormat = new SimpleDateFormat("yyyyMMdd");
        currentDateString = dateFormat.format(currentDate);
        authKey = AppUtils.md5(currentDateString);

        Log.d("Izin", "CurrentTime: " + currentDateString);

        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {
            // onSingleTapUp returns true only for a completed single tap, so drags and scrolls are
            // not treated as selections.
            GestureDetector gestureDetector = new GestureDetector(getApplicationContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });

            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());

                // child is null when the touch lands on empty space below the rows, so nothing is
                // opened there.
                if(child != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    extras.putString("id", items.get(position).getKey());
                    extras.putString("name", items.get(position).getValue());
                    JenisIzinActivity.this.startActivity(new Intent(JenisIzinActivity.this, JenisPemohonanIzinActivity.class).putExtras(extras));
                }

                // Returning false leaves the event to the RecyclerView, so scrolling and flinging
                // still work after a tap is handled.
                return false;
            }

            @Override public void onTouchEvent(RecyclerView rv, MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });
        loadItems();
    }

    /**
     * The request runs through JsonFetcher: onStart shows the progress indicator, and both
     * onSuccess and onError hide it before handling the result.
     */
    public void fetchData(String url){
        JsonFetcher.fetchJson(url, this, new JsonFetcher.JsonCallback() {
            @Override
            public void onStart() {
                AppUtils.showProgress(JenisIzinActivity.this);
            }

            @Override
            public void onSuccess(JSONObject response) {
                AppUtils.hideProgressAndCancelRequests(JenisIzinActivity.this);
                parseResponse(response);
            }

            @Override
            public void onError(String errorMessage) {
                AppUtils.hideProgressAndCancelRequests(JenisIzinActivity.this);
                Toast.makeText(JenisIzinActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
            }

            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("Accept", "application/json");
                params.put("Service-Key", "SERVICE_KEY_PLACEHOLDER");
                params.put("Auth-Key", authKey);
                params.put("Method", "izin");
                return params;
            }
        });
    }

    /**
     * Expects a "data" array whose entries carry "idizin" and "nama_izin"; each entry is written
     * to the table as it is read.
     */
    private void parseResponse(JSONObject response) {
        try {
            JSONArray data = response.getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                JSONObject child = data.getJSONObject(i);
                db.insertPermitType(child.getString("idizin"), child.getString("nama_izin"));
            }
            // Reloading only when rows arrived matters: with an empty array, loadItems would find
            // a count of 0 and fetch again, repeating without end.
            if (data.length() > 0) loadItems();
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, "Gagal memuat data jenis perizinan", Toast.LENGTH_SHORT).show();
        }
    }

    // Uses the cached permit types if any, otherwise fetches them from the service
    private void loadItems() {
        int count = db.countPermitTypes();
        // items is cleared before either branch, so a second pass after a fetch does not add every
        // row twice.
        items.clear();

        if (count > 0) {
            bindAdapter(db.listPermitTypes());
        } else {
            fetchData("https://perijinanonline.surakarta.go.id/services/services.php");
        }
    }

    /**
     * Each row is read by index, with column 0 as the key and column 1 as the shown name, and a
     * fresh adapter replaces any earlier one.
     */
    private void bindAdapter(ArrayList<ArrayList<Object>> data) {
        for (int i = 0; i < data.size(); i++) {
            KeyValueItem item = new KeyValueItem();
            ArrayList<Object> row = data.get(i);
            item.setValue(row.get(1).toString());
            item.setKey(row.get(0).toString());
            items.add(item);
        }

        adapter = new PermitTypeAdapter(items);
        recyclerView.setAdapter(adapter);
    }


    @Override
    public void onPause() {
        super.onPause();

        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.pull_in_left, R.anim.push_out_right);
        }
    }

    /**
     * The toolbar's up arrow behaves like the back button; returning true marks the item as
     * handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                return super.onOptionsItemSelected(menuItem);
        }
        return true;
    }
}
