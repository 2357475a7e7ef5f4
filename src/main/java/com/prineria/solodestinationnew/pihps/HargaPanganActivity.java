/*
 * Lists food commodity prices for a chosen date, grouped under sticky category headers, and opens
 * a commodity's price history when one is tapped. onCreate wires the views and adapter, records
 * today's date in year, month and day, and calls showDate. showDate writes the date into the three
 * text views and starts loadPrices for that date. The date layout opens a date picker whose choice
 * goes back through showDate, so every date change triggers a new request. loadPrices queues a
 * JSON request through the application's request queue. On response it rebuilds categories in
 * place, which is the same list the adapter was created with, and then refreshes the adapter.
 */
package com.prineria.solodestinationnew.pihps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import unnamed.CommodityAdapter;
import unnamed.Commodity2;
import unnamed.SeriesGroup;
import unnamed.AppUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class HargaPanganActivity extends AppCompatActivity {

    final private String tag = "HargaPanganActivity";

    RecyclerView recyclerView;
    CommodityAdapter adapter;
    StickyHeaderLayoutManager stickyLayoutManager;

    private TextView yearView;
    private TextView monthView;
    private TextView dateView;
    private Calendar calendar;
    /**
     * The date shown, with month zero-based: today's as read in onCreate, then each picked one;
     * they seed the date picker and build the date passed to the history screen.
     */
    private int year, month, day;
    private LinearLayout dateLayout;
    private ProgressDialog progressDialog;

    /**
     * Shared with adapter from its construction; loadPrices clears and refills this same list
     * rather than replacing it.
     */
    private List<SeriesGroup> categories;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_harga_pangan);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Data Harga Bahan Pokok di Solo");

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        categories = new ArrayList<>();
        stickyLayoutManager = new StickyHeaderLayoutManager();

        dateLayout = (LinearLayout) findViewById(R.id.m_layout_date);
        yearView = (TextView) findViewById(R.id.m_txt_year);
        monthView = (TextView) findViewById(R.id.m_txt_month);
        dateView = (TextView) findViewById(R.id.m_txt_date);
        recyclerView = (RecyclerView) findViewById(R.id.m_recycler_view);

        recyclerView.setLayoutManager(stickyLayoutManager);
        stickyLayoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int sectionIndex, View view, StickyHeaderLayoutManager.HeaderPosition oldPosition, StickyHeaderLayoutManager.HeaderPosition newPosition) {
                Log.i("asd", "onHeaderPositionChanged: section: " + sectionIndex + " -> old: " + oldPosition.name() + " new: " + newPosition.name());
                // setElevation exists only from Lollipop (API 21), so older devices skip it; a
                // STICKY header gets elevation 8 and any other position gets 0.
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    boolean sticky = newPosition == StickyHeaderLayoutManager.HeaderPosition.STICKY;
                    view.setElevation(sticky ? 8 : 0);
                }
            }
        });

        adapter = new CommodityAdapter(categories, this);
        recyclerView.setAdapter(adapter);

        Date now = new Date();
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so the showDate call below and the picker result both add
        // 1.
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.YEAR, 1);

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 999 is the dialog id that onCreateDialog answers with the date picker.
                showDialog(999);
            }
        });

        // Shows today's date and loads its prices at startup; e.g. a Calendar.MONTH of 2 is passed
        // as 3 and shown as Maret.
        showDate(year, (month+1), day);
    }

    /**
     * Sends a request for url and shows progressDialog until either listener dismisses it; a
     * response replaces all groups in categories, while an error only logs.
     */
    private void loadPrices(String url) {
        AppUtils.logMessage("HargaPanganActivity" , "getHarga : "+url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("HargaPanganActivity" , "onResponse : "+response.toString());

                        // Dismissed before parsing, so the dialog closes even when the JSON turns
                        // out malformed.
                        progressDialog.dismiss();
                        try {
                            // A "warning" status only shows its message and parsing continues, so
                            // any result that follows is still displayed; a missing status throws
                            // JSONException and skips the rebuild.
                            if (response.getString("status").equals("warning")) {
                                Toast.makeText(HargaPanganActivity.this, ""+response.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                            // Clears the list shared with adapter so groups from a new date never
                            // mix with the previous one.
                            categories.clear();
                            JSONObject object = response.getJSONObject("result");
                            JSONArray array = object.getJSONArray("prices");

                            // prices is a flat array in which each "category" entry is followed by
                            // its "commodity" entries; every category starts a new group and
                            // collects the run of commodities right after it.
                            List<Commodity2> stickyItems = new ArrayList<>();
                            // Stays true unless at least one commodity in the whole response has a
                            // price other than "-"; if it stays true, the "data not available"
                            // toast is shown.
                            boolean isZero = true;
                            for (int i = 0; i < array.length(); i++) {

                                JSONObject jsonObject = array.getJSONObject(i);
                                // Entries of other types that the outer loop reaches, such as
                                // commodities already taken by an earlier category, are passed
                                // over here.
                                if (jsonObject.getString("type").equals("category")) {

                                    stickyItems = new ArrayList<>();
                                    SeriesGroup seriesGroup = new SeriesGroup();
                                    seriesGroup.setName(jsonObject.getString("name"));

                                    // Collect the commodities that follow this category entry
                                    for (int j = i+1; j < array.length(); j++) {
                                        JSONObject item = array.getJSONObject(j);
                                        if (!item.getString("type").equals("commodity")) {
                                            // Sets i to the entry before the next non-commodity,
                                            // so the outer i++ resumes exactly there. Example:
                                            // with [cat A, c1, c2, cat B, c3], j stops at 3 and
                                            // sets i = 2, so the outer loop next reads cat B. B
                                            // takes c3 and runs to the end without touching i, so
                                            // c3 is revisited and skipped.
                                            i = j - 1;
                                            break;
                                        } else {
                                            // All six fields are read with getString, which throws
                                            // JSONException if any is missing and ends the whole
                                            // rebuild.
                                            stickyItems.add(new Commodity2(
                                                    item.getString("id"),
                                                    item.getString("name"),
                                                    item.getString("denom"),
                                                    item.getString("price"),
                                                    item.getString("diff"),
                                                    item.getString("trend")
                                            ));

                                            if (!item.getString("price").equals("-")) {
                                                isZero = false;
                                            }

                                            Log.d("TAG", "onSuccess: Komoditas "+ item.getString("price"));
                                        }
                                    }

                                    seriesGroup.setItems(stickyItems);
                                    categories.add(seriesGroup);
                                    Log.d("TAG", "onSuccess: Stickys " + categories.size());
                                }
                            }
                            if (isZero) {
                                Toast.makeText(HargaPanganActivity.this, "Data tidak tersedia", Toast.LENGTH_SHORT).show();
                            }
                            // Passes the rebuilt groups to the adapter and asks it to redraw.
                            adapter.setItems(categories);
                            adapter.refresh();

                            adapter.setOnItemClickListener(new CommodityAdapter.CommodityClickListener() {
                                @Override
                                public void onCommodityClick(View view, Commodity2 commodities) {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("id", commodities.getId());
                                    bundle.putString("commodity", commodities.getName());
                                    // Built from the year, month and day fields of the date
                                    // shown; month is zero-based so it gets + 1, and the parts
                                    // are not zero-padded, so a month field of 0 gives "-1-".
                                    bundle.putString("date", year + "-" + (month + 1) + "-" + day);
                                    // HistoryHargaActivity reads exactly these three keys: "id",
                                    // "commodity" and "date".
                                    startActivity(new Intent(HargaPanganActivity.this, HistoryHargaActivity.class).putExtras(bundle));
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.setItems(categories);
                            adapter.refresh();
                            Toast.makeText(HargaPanganActivity.this, "Data tidak tersedia", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only dismisses the dialog and logs; categories and the adapter keep the
                        // data they already held.
                        progressDialog.dismiss();
                        AppUtils.logMessage("HargaPanganActivity" , "onErrorResponse : "+error.toString());
                    }
                }
        );

        jsonObjectRequest
                .setShouldCache(false);

        BaseApplication.getInstance().
                addToRequestQueue(
                        jsonObjectRequest,
                        "HARGAKOMODITAS"
                );

        // Shown after queueing; both listeners dismiss it.
        progressDialog.show();

    }

    /**
     * Supplies the dialog for showDialog(999), which is started from the date layout, opening at
     * the year, month and day fields; any other id gets null.
     */
    @Override
    protected Dialog onCreateDialog(int id) {
        if (id == 999) {
            return new DatePickerDialog(this, dateSetListener, year, month, day);
        }
        return null;
    }

    private DatePickerDialog.OnDateSetListener dateSetListener =
        new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int selectedYear,
                                  int selectedMonth, int selectedDay) {
                // DatePicker reports months zero-based, hence the + 1 before showDate, which then
                // reloads prices for the picked day.
                year = selectedYear; month = selectedMonth; day = selectedDay;
                showDate(selectedYear, selectedMonth+1, selectedDay);
            }
        };

    /**
     * Expects selectedMonth in 1..12; a value outside that leaves the month text empty while the
     * request still uses the number.
     */
    private void showDate(int selectedYear, int selectedMonth, int selectedDay) {
        String month = "";
        Log.d(tag, "showDate: "+ selectedMonth);
        dateView.setText(new StringBuilder().append(selectedDay));

        switch (selectedMonth) {
            case 1:
                month = "Januari";
                break;
            case 2:
                month = "Februari";
                break;
            case 3:
                month = "Maret";
                break;
            case 4:
                month = "April";
                break;
            case 5:
                month = "Mei";
                break;
            case 6:
                month = "Juni";
                break;
            case 7:
                month = "Juli";
                break;
            case 8:
                month = "Agustus";
                break;
            case 9:
                month = "September";
                break;
            case 10:
                month = "Oktober";
                break;
            case 11:
                month = "November";
                break;
            case 12:
                month = "Desember";
                break;
        }

        monthView.setText(month);
        yearView.setText(new StringBuilder().append(selectedYear));
        // The request date is year-month-day with no zero padding, so the fifth of March is sent
        // as year-3-5; province_id, price_type_id and regency_id are fixed in the query.
        loadPrices("http://hargapangan.id/?option=com_gtpihps&task=json.statProvinceByRegency&date="
                                    +new StringBuilder().append(selectedYear)
                                    .append("-").append(selectedMonth)
                                    .append("-").append(selectedDay)
                                    +"&province_id=14&price_type_id=1&regency_id=37");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
