/*
 * Loads two independent data sets when the screen opens and shows each in its own RecyclerView;
 * the first is also plotted as a bar-and-line chart. loadGakin fills dataList, passes it to
 * gakinAdapter and calls fillEntries, which builds chart entries and x labels and then calls
 * setupChart. loadLowongan only refreshes lowonganList and the second list. Both requests are
 * enqueued from onCreate and neither waits for the other, so they may finish in either order. A
 * text view opens a fixed page through openUrl.
 */
package com.prineria.solodestinationnew.dashboard.gakin;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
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

import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.GakinAdapter;
import unnamed.PoorHousehold;
import unnamed.JobVacancyAdapter;
import unnamed.JsonHelper;
import unnamed.JobVacancy;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class GakinActivity extends AppCompatActivity {

    /**
     * Replaced rather than changed on each response, and the adapter receives the new list through
     * setItems.
     */
    List<PoorHousehold> dataList;
    List<JobVacancy> lowonganList;
    GakinAdapter gakinAdapter;
    JobVacancyAdapter lowonganAdapter;
    RecyclerView gakinRecycler, lowonganRecycler;
    /**
     * Both bars follow the loadGakin request: each is shown when it is enqueued and hidden by
     * either of its callbacks.
     */
    ProgressBar gakinProgress, chartProgress;
    private TextView moreText;

    CombinedChart chart;
    /**
     * Holds the x-position-to-name mapping for the chart, in the same order fillEntries creates
     * the entries.
     */
    private String[] labels;
    /**
     * The bar and line lists hold the same x and y values, one point per accepted row.
     */
    private ArrayList<BarEntry> barEntries = new ArrayList<>();
    private ArrayList<Entry> lineEntries = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gakin);

        // The up arrow enabled here is handled in onOptionsItemSelected, which maps it to back
        // navigation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dashboard GAKIN");

        dataList = new ArrayList<>();
        lowonganList = new ArrayList<>();

        // The adapters start on the empty lists, so the RecyclerViews can be attached before any
        // data arrives.
        gakinAdapter = new GakinAdapter(dataList, this);
        lowonganAdapter = new JobVacancyAdapter(lowonganList, this);
        gakinRecycler = findViewById(R.id.rv_gakin);
        lowonganRecycler = findViewById(R.id.rv_lowongan);
        gakinProgress = findViewById(R.id.pBar_gakin);
        chartProgress = findViewById(R.id.pBar_chart_gakin);
        moreText = findViewById(R.id.text_selengkapnya_gakin);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Tells RecyclerView that its own size does not depend on the adapter contents, so data
        // changes need not re-measure the view.
        gakinRecycler.setHasFixedSize(true);
        gakinRecycler.setLayoutManager(linearLayoutManager);
        gakinRecycler.setAdapter(gakinAdapter);

        lowonganRecycler.setHasFixedSize(true);
        lowonganRecycler.setLayoutManager(layoutManager);
        lowonganRecycler.setAdapter(lowonganAdapter);

        // The click listener and loadLowongan follow, so the two requests are in flight together.
        loadGakin(ApiUrls.getGakinUrl());
        moreText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("http://staging.example/index.php?mod=fo.home&sub=detail&act=view&typ=html&id=30");
            }
        });
        loadLowongan("https://portal.example/index.php?mod=services&sub=lowongan&act=get&typ=json");
    }

    /**
     * Enqueues the request for url under the tag "GAKIN" with a header override carrying Id 30 and
     * a year range, then shows both progress bars.
     */
    private void loadGakin(String url){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("EwarasActivity", "getGakin : "+response.toString());
                chartProgress.setVisibility(View.GONE);
                gakinProgress.setVisibility(View.GONE);
                try{
                    // The old list is emptied and then replaced with the parsed list. gakinAdapter
                    // is pointed at the new list right after.
                    if (dataList.size() != 0){
                        dataList.clear();
                    }
                    // A missing or non-array "data" throws JSONException here, which is caught
                    // below. The list and chart then stay as they were.
                    AppUtils.logMessage("Ewaras.getPenyakit", "onResponse : length array "+response.getJSONArray("data").length());
                    dataList = JsonHelper.getPoorHouseholds(response.getJSONArray("data"));
                    gakinAdapter.setItems(dataList);
                    gakinAdapter.notifyDataSetChanged();
                    // fillEntries reads dataList, so it must come after the assignment and adapter
                    // update above.
                    fillEntries();
                }catch (JSONException e){
                    AppUtils.logMessage("GakinActivity", "getGakin : "+e);
                    Toast.makeText(GakinActivity.this, "Tidak ada data.", Toast.LENGTH_LONG).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error goes to AppUtils.showRequestError and both bars are hidden.
                // No chart is drawn.
                AppUtils.showRequestError(GakinActivity.this, error);
                chartProgress.setVisibility(View.GONE);
                gakinProgress.setVisibility(View.GONE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String, String>();

                headers.put("Content-Type","application/json");
                headers.put("Service-Key", "YOUR_SERVICE_KEY");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Method", "json");
                headers.put("Id", "30");
                headers.put("Tahun-Mulai", "2020");
                headers.put("Tahun-Selesai", "2020");
                return headers;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "GAKIN");
        chartProgress.setVisibility(View.VISIBLE);
        gakinProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same pattern as loadGakin, but the anonymous subclass overrides nothing and
     * there is no progress bar of its own. On success only the second list is refreshed. On
     * failure it reports the error.
     */
    private void loadLowongan(String url){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Lowongan", "getLowongan : "+response.toString());
                try{
                    // As in loadGakin, the old list is emptied and then replaced, and the adapter
                    // is handed the new one.
                    if (lowonganList.size() != 0){
                        lowonganList.clear();
                    }
                    AppUtils.logMessage("Lowongan.getInfo", "onResponse : length array "+response.getJSONArray("data").length());
                    lowonganList = JsonHelper.getJobVacancies(response.getJSONArray("data"));
                    lowonganAdapter.setItems(lowonganList);
                    lowonganAdapter.notifyDataSetChanged();
                }catch (JSONException e){
                    AppUtils.logMessage("GalleryActivity", "getListKec : "+e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(GakinActivity.this, error);
            }
        }){
        };
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "LOWONGAN");
    }


    /**
     * i visits every row and j counts accepted rows, so accepted rows get consecutive x positions.
     * For example, values "12", "0", "-", "4.5" give bars at x=0 (12) and x=1 (4.5), labelled with
     * the names of rows 0 and 3.
     */
    private void fillEntries(){
        labels = new String[dataList.size()];
        for (int i = 0, j = 0; i < dataList.size(); i++) {
            String value = dataList.get(i).getValue();
            // The filter checks the same getValue string that is then parsed. Rows whose value is
            // "", "-" or "0" are dropped before Float.parseFloat, and so are values it cannot parse.
            if (!value.equals("") && !value.equals("-") && !value.equals("0")) {
                float y;
                try {
                    y = Float.parseFloat(dataList.get(i).getValue());
                } catch (NumberFormatException e) {
                    continue;
                }
                labels[j] = dataList.get(i).getName();
                barEntries.add(new BarEntry(j, y));
                lineEntries.add(new Entry(j, y));
                j++;
            }
        }

        // The chart is set up only when at least one row was accepted; otherwise a long toast
        // reports that there is no data.
        if (lineEntries.size() > 0) {
            setupChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the description, legend, both y-axes and double-tap zoom, puts the labels at the
     * bottom and uses labels for the axis text. No marker view is attached here.
     */
    private void setupChart() {
        chart = findViewById(R.id.chart_gakin);
        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.setDrawBarShadow(false);
        chart.setHighlightFullBarEnabled(false);

        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        Legend legend = chart.getLegend();
        legend.setEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setEnabled(false);
        // Both data sets depend on this hidden left axis, and a minimum of 0 makes the bars start
        // at zero.
        leftAxis.setAxisMinimum(0f);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Casts the axis position to an int and wraps it by labels.length. For example,
                // value 1.0 with 4 labels returns labels[1].
                return labels[(int) value % labels.length];
            }
        });

        CombinedData data = new CombinedData();
        data.setData(createBarData());
        data.setData(createLineData());

        // Adds half a unit of padding on each side, so x values 0..2 give an axis from -0.5 to
        // 2.5. This replaces the minimum of 0 set earlier, and it relies on both data sets already
        // being added to data.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);
        chart.setData(data);
        chart.animateY(1000, Easing.EasingOption.EaseOutSine);
        chart.invalidate();
    }

    private LineData createLineData() {
        LineData d = new LineData();

        // Reuses the bar values, so the curve passes through the bar tops, with line and circles
        // in one color and values printed.
        LineDataSet set = new LineDataSet(lineEntries, "Line DataSet");
        set.setColor(Color.rgb(249, 202, 36));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(249, 202, 36));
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

    private BarData createBarData() {
        BarDataSet set1 = new BarDataSet(barEntries, "Bar 1");
        // No highlight settings are made here, so the data set's defaults apply when a bar is
        // tapped.
        set1.setColors(new int[]{Color.rgb(34,166,179)});
        set1.setValueTextSize(10f);
        set1.setValueTextColor(Color.TRANSPARENT);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(set1);
    }

    /**
     * Passes the URL to whichever app handles an ACTION_VIEW intent for it.
     */
    private void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like the back button and consumes the event; every other item goes
        // to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
