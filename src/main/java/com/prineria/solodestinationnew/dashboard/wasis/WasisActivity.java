/*
 * Fetches two datasets from the same dashboard URL and shows one as a list plus a combined
 * bar-and-line chart, and the other as a second list. onCreate attaches both RecyclerViews to
 * adapters over empty lists, then queues two Volley GET requests that differ only in their Id
 * header. Each success listener hides its progress bars, parses the response's "data" array
 * through JsonHelper, hands the new list to its adapter with setItems and refreshes it. Only the
 * first dataset goes on to prepareChartData, which fills the shared labels, barEntries and
 * lineEntries fields that setupChart and the two create*Data methods then read. The two requests
 * are independent, so their responses may arrive in either order.
 */
package com.prineria.solodestinationnew.dashboard.wasis;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CombinedData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.KelurahanItem;
import unnamed.MiskinKelurahanAdapter;
import com.android.volley.Response;
import unnamed.UnemploymentAdapter;
import unnamed.UnemploymentRecord;
import com.android.volley.VolleyError;

public class WasisActivity extends AppCompatActivity {

    /**
     * Reassigned to a new list on every successful response, so the adapter only sees new records
     * after setItems passes the new list to it.
     */
    List<UnemploymentRecord> wasisList;
    List<KelurahanItem> kelurahanList;
    UnemploymentAdapter wasisAdapter;
    MiskinKelurahanAdapter kelurahanAdapter;
    RecyclerView wasisRecycler, kelurahanRecycler;
    ProgressBar wasisProgress, chartProgress, kelurahanProgress;
    CombinedChart chart;
    /**
     * X-axis labels indexed by chart x position. The array is sized to the full record count, but
     * prepareChartData writes only as many slots as there are kept records.
     */
    private String[] labels;

    /**
     * Filled in step with lineEntries, so index k in either list refers to the same record and to
     * labels[k].
     */
    private ArrayList<BarEntry> barEntries = new ArrayList<>();
    private ArrayList<Entry> lineEntries = new ArrayList<>();




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wasis);
        // Shows the up arrow, which onOptionsItemSelected maps to onBackPressed.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dashboard Wasis");

        wasisList = new ArrayList<>();
        kelurahanList = new ArrayList<>();

        // Adapters are built over the empty lists so the RecyclerViews can be attached before any
        // data arrives; responses later swap in new lists through setItems.
        wasisAdapter = new UnemploymentAdapter(wasisList, this);
        kelurahanAdapter = new MiskinKelurahanAdapter(kelurahanList, this);

        wasisRecycler =(RecyclerView) findViewById(R.id.rv_wasis);
        kelurahanRecycler = (RecyclerView) findViewById(R.id.rv_wasis_kelurahan);
        wasisProgress = (ProgressBar) findViewById(R.id.pBar_wasis);
        chartProgress = (ProgressBar) findViewById(R.id.pBar_chart_wasis);
        kelurahanProgress = (ProgressBar) findViewById(R.id.pBar_wasis_kelurahan);

        LinearLayoutManager wasisLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager kelurahanLayoutManager = new LinearLayoutManager(this);

        // Tells RecyclerView that adapter changes do not alter the view's own size, so it can skip
        // relayout of the container.
        wasisRecycler.setHasFixedSize(true);
        wasisRecycler.setLayoutManager(wasisLayoutManager);
        wasisRecycler.setAdapter(wasisAdapter);
        kelurahanRecycler.setHasFixedSize(true);
        kelurahanRecycler.setLayoutManager(kelurahanLayoutManager);
        kelurahanRecycler.setAdapter(kelurahanAdapter);

        // Both calls use the same URL; the Id header in each request's getHeaders (56 for this
        // one, 54 for the next) selects the dataset.
        loadWasis(ApiUrls.getDashboardUrl());
        loadKelurahan(ApiUrls.getDashboardUrl());


    }

    /**
     * Queues the GET for the second list. On success it replaces kelurahanList with the records
     * JsonHelper.getNonSchoolRecords parses from "data"; on failure it reports the error through
     * AppUtils.showRequestError. Both paths hide the progress bar.
     */
    private void loadKelurahan(String url) {
        // The callbacks run after the request completes, so the progress bars are
        // shown after the request is queued, not before.
        JsonObjectRequest jsonObjectReqKel = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("WasisActivity", "getData : " + response.toString());
                // Hidden before parsing, so the bar also goes away when the JSON is malformed and
                // the catch branch runs.
                kelurahanProgress.setVisibility(View.GONE);

                try {
                    // Empties the list object the adapter holds, then the field is pointed at a
                    // fresh list from JsonHelper.
                    if (kelurahanList.size() != 0)
                        kelurahanList.clear();

                    // If "data" is missing or is not an array, getJSONArray throws JSONException
                    // here. The catch only logs it, so the adapter is not refreshed.
                    AppUtils.logMessage("Wasis.getData", "onResponse : " + "length array " + response.getJSONArray("data").length());
                    kelurahanList = JsonHelper.getNonSchoolRecords(response.getJSONArray("data"));
                    kelurahanAdapter.setItems(kelurahanList);
                    kelurahanAdapter.notifyDataSetChanged();


                } catch (JSONException e) {
                    AppUtils.logMessage("WasisActivity", "getListKec : " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(WasisActivity.this, error);
                kelurahanProgress.setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Service-Key", "YOUR_SERVICE_KEY");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Method", "json");
                headers.put("Id", "54");
                headers.put("Periode-Mulai", "5");
                headers.put("Periode-Selesai", "6");
                return headers;
            }

        };
        BaseApplication.getInstance().addToRequestQueue(jsonObjectReqKel, "WASISKELURAHAN");
        kelurahanProgress.setVisibility(View.VISIBLE);

    }



    /**
     * Same request pattern as loadKelurahan, but with Id 56 and two consumers. On success the
     * parsed records go to wasisAdapter and then into the chart through prepareChartData. Both the
     * chart and list progress bars are hidden on success and on error.
     */
    private void loadWasis(String url) {
        JsonObjectRequest jsonObjectReqWasis = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("WasisActivity", "getData : " + response.toString());
                chartProgress.setVisibility(View.GONE);
                wasisProgress.setVisibility(View.GONE);

                try {
                    if (wasisList.size() != 0)
                        wasisList.clear();

                    AppUtils.logMessage("Wasis.getData", "onResponse : " + "length array " + response.getJSONArray("data").length());
                    // Must be assigned before prepareChartData runs, because that method reads
                    // wasisList directly.
                    wasisList = JsonHelper.getPeriodData(response.getJSONArray("data"));
                    wasisAdapter.setItems(wasisList);
                    wasisAdapter.notifyDataSetChanged();
                    // Reached only when parsing succeeds. A JSONException skips it, and no data is
                    // set on the chart.
                    prepareChartData();


                } catch (JSONException e) {
                    AppUtils.logMessage("GalleryActivity", "getListKec : " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(WasisActivity.this, error);
                chartProgress.setVisibility(View.GONE);
                wasisProgress.setVisibility(View.GONE);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Service-Key", "YOUR_SERVICE_KEY");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Method", "json");
                headers.put("Id", "56");
                headers.put("Periode-Mulai", "5");
                headers.put("Periode-Selesai", "6");
                return headers;
            }

        };
        BaseApplication.getInstance().addToRequestQueue(jsonObjectReqWasis, "WASIS");
        chartProgress.setVisibility(View.VISIBLE);
        wasisProgress.setVisibility(View.VISIBLE);
    }


    /**
     * Walks wasisList and keeps each record whose value parses as a float and is not "", "-" or
     * "0". Each kept record gets the next x index, starting at 0. Example: values "12", "-", "3.5"
     * give entries (0,12) and (1,3.5), with labels[0] and labels[1] taken from the first and third
     * records. Shows a toast instead of a chart when no record is kept.
     */
    private void prepareChartData() {
        labels = new String[wasisList.size()];
        // i counts kept records and serves as the x position, while o walks every record, so i
        // never exceeds o.
        int i = 0;
        for (int o = 0; o < wasisList.size(); o++) {
            String label = wasisList.get(o).getName();
            // A name that is the literal text "null", in any letter case, is replaced with a fixed
            // display label.
            if (label.equalsIgnoreCase("null"))
                label = "Belum Teridentifikasi";
            String value = wasisList.get(o).getValue();
           // Only the exact string "0" is excluded here; "0.0" passes, parses, and is plotted as
           // zero.
           if (value.equals("") || value.equals("-") || value.equals("0"))
               continue;
            float parsed;
            try {
                parsed = Float.parseFloat(value);
            } catch (NumberFormatException e) {
                // Any other non-numeric value is skipped like the empty ones above.
                continue;
            }
            labels[i] = label;
            // The same index and value go into both lists, so each line point sits on top of its
            // bar.
            barEntries.add(new BarEntry(i, parsed));
            lineEntries.add(new Entry(i, parsed));
            i++;
        }

        // barEntries and lineEntries are always added together, so checking one covers both.
        if (lineEntries.size() > 0){
            setupChart();
        }
        else
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();

    }

    /**
     * Looks up the chart only once there is data to draw. It hides the description, legend and
     * both Y axes, and places X labels at the bottom. It then combines the bar and line data and
     * pads the X range by half a unit on each side, so the first and last bars are not cut in
     * half.
     */
    private void setupChart() {

        chart = (CombinedChart) findViewById(R.id.chart_wasis);

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);

        Legend legend = chart.getLegend();
        legend.setEnabled(false);


        chart.setDoubleTapToZoomEnabled(false);

        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        // The left axis is hidden but still scales both datasets, which depend on it. A minimum of
        // 0 makes the bars start from zero.
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        // Replaced below once the data's x range is known.
        xAxis.setAxisMinimum(0f);
        // A granularity of 1 gives one label per integer index, matching the x values assigned in
        // prepareChartData.
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Truncates the axis value to an index; the modulo wraps it back into the array.
                // Example: with 5 records, value 2.0 gives labels[2] and value 6.0 wraps to
                // labels[1].
                return labels[(int) value % labels.length];
            }
        });

        CombinedData data = new CombinedData();
        data.setData(createBarData());
        data.setData(createLineData());

        // With kept indices 0 to 3, the axis spans -0.5 to 3.5, which centres each bar on its
        // label.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);

        chart.setData(data);
        // Grows the values up from the bottom over 1000 ms.
        chart.animateY(1000, Easing.EasingOption.EaseOutSine);
        chart.invalidate(); // refresh
    }

    /**
     * Line dataset built from lineEntries: smoothed with horizontal bezier, a value drawn on each
     * point, and plotted against the same left axis as the bars so both share one scale.
     */
    private LineData createLineData() {
        LineData d = new LineData();
        LineDataSet set = new LineDataSet(lineEntries, "Line DataSet");
        set.setColor(Color.rgb(255, 255, 255));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(10, 165, 153));
        set.setCircleRadius(10f);

        set.setFillColor(Color.rgb(126, 214, 223));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        set.setValueTextSize(10f);
        d.addDataSet(set);
        return d;
    }


    /**
     * One bar dataset from barEntries in a single colour, tied to the left axis like the line.
     */
    private BarData createBarData() {

        BarDataSet set1 = new BarDataSet(barEntries, "Bar 1");
        set1.setColors(new int [] {Color.rgb(244, 90, 91)});
        set1.setValueTextSize(10f);
        set1.setValueTextColor(android.R.color.transparent);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);

        BarData d = new BarData(set1);

        return d;
    }




    /**
     * The up arrow enabled in onCreate behaves like the back button; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
