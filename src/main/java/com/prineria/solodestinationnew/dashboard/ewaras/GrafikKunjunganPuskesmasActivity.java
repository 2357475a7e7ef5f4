/*
 * Fetches a JSON list when the screen is created and plots it as a combined bar-and-line chart.
 * onCreate calls loadData once. The response handler parses the "data" array into kunjunganList
 * and calls fillEntries. fillEntries turns usable rows into matching bar and line entries plus a
 * labels array indexed by x position, then calls setupChart. The x-axis formatter reads labels
 * only when the chart draws, so labels must be filled before setupChart runs. The progress bar is
 * shown once the request is enqueued and hidden by either callback.
 */
package com.prineria.solodestinationnew.dashboard.ewaras;

import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ChartMarkerView;
import unnamed.JsonHelper;
import unnamed.KecamatanPopulation;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class GrafikKunjunganPuskesmasActivity extends AppCompatActivity
        implements OnChartValueSelectedListener {

    /**
     * Assigned only in setupChart, so it stays null until a response yields at least one accepted
     * row.
     */
    CombinedChart chart;
    protected RectF bounds = new RectF();
    /**
     * Maps an x position (0, 1, 2, ...) to the name drawn under that bar. fillEntries fills it in
     * the same order it creates the entries.
     */
    private String[] labels;
    /**
     * The bar and line series share the same x positions and y values, so each accepted row adds
     * one point to each list.
     */
    private ArrayList<BarEntry> barEntries = new ArrayList<>();
    private ArrayList<Entry> lineEntries = new ArrayList<>();

    ProgressBar progressBar;
    List<KecamatanPopulation> kunjunganList;
    private JsonObjectRequest pendingRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafik_kunjungan_puskesmas);

        kunjunganList = new ArrayList<>();
        progressBar = findViewById(R.id.pBar_chart);

        loadData("http://staging.example/index.php?mod=services&sub=services&act=get&typ=json");
    }

    /**
     * Builds a request for url whose header override carries an Id and a year range. It enqueues
     * the request under the tag "GRAFIKEWARAS" and then shows the progress bar.
     */
    private void loadData(String url){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("EwarasActivity", "getListKec : "+response.toString());
                progressBar.setVisibility(View.GONE);
                try{
                    // The old list is emptied and then replaced with the new list from JsonHelper.
                    // Anything still holding the old reference sees it empty.
                    if (kunjunganList.size() != 0){
                        kunjunganList.clear();
                    }
                    // getJSONArray throws JSONException when "data" is missing or is not an array.
                    // That lands in the catch below, so no chart is built.
                    AppUtils.logMessage("Ewaras.getAllKunjungan", "onResponse : length array "+response.getJSONArray("data").length());
                    kunjunganList = JsonHelper.getKecamatanPopulations(response.getJSONArray("data"));
                    String TAG = "Kunjungan";
                    Log.d(TAG, "By Kec : "+kunjunganList.size());
                    // fillEntries reads kunjunganList directly, so it must run after the
                    // assignment above.
                    fillEntries();
                }catch (JSONException e){
                    AppUtils.logMessage("EwarasActivity", "getListKec : "+e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure the error goes to AppUtils.showRequestError and the bar is hidden.
                // kunjunganList keeps its earlier contents and no chart is drawn.
                AppUtils.showRequestError(GrafikKunjunganPuskesmasActivity.this, error);
                progressBar.setVisibility(View.GONE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String,String> headers = new HashMap<String, String>();

                headers.put("Content-Type","application/json");
                headers.put("Service-Key", "YOUR_SERVICE_KEY");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Method", "json");
                headers.put("Id", "49");
                headers.put("Tahun-Mulai", "2018");
                headers.put("Tahun-Selesai", "2018");
                return headers;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "GRAFIKEWARAS");
        pendingRequest = jsonObjectRequest;
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        if (pendingRequest != null) {
            pendingRequest.cancel();
        }
        super.onDestroy();
    }

    /**
     * Walks the list with two indexes: i visits every row and j counts accepted rows only. Skipped
     * rows therefore leave no gaps on the x-axis. For example, codes "5", "-", "7" give entries at
     * x=0 and x=1, labelled with the names of rows 0 and 2.
     */
    private void fillEntries(){
        labels = new String[kunjunganList.size()];
        for (int i = 0, j = 0; i < kunjunganList.size(); i++) {
            String value = kunjunganList.get(i).getCode();
            // A row is skipped when its code is "", "-" or "0", or when its value does not parse.
            // The y value comes from getValue, parsed with Float.parseFloat.
            if (!value.equals("") && !value.equals("-") && !value.equals("0")) {
                float y;
                try {
                    y = Float.parseFloat(kunjunganList.get(i).getValue());
                } catch (NumberFormatException e) {
                    continue;
                }
                labels[j] = kunjunganList.get(i).getName();
                barEntries.add(new BarEntry(j, y));
                lineEntries.add(new Entry(j, y));
                j++;
            }
        }

        // The chart is configured only when at least one row was accepted. Otherwise a long toast
        // reports that there is no data and the chart view is left untouched.
        if (lineEntries.size() > 0) {
            setupChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the description, legend, both y-axes and double-tap zoom, and puts the labels at the
     * bottom. It installs the label formatter and a marker view, then sets the combined bar and
     * line data and animates the y values over 1000 ms.
     */
    private void setupChart() {
        // remove the description label on the lower left corner, default true if not set
        chart = findViewById(R.id.chart_ewaras);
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
        // Both data sets depend on the LEFT axis, so this hidden axis still scales them. Pinning
        // its minimum at 0 keeps the bars rising from zero.
        leftAxis.setAxisMinimum(0f);

        final XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // A granularity of 1 keeps one label per whole x position, matching the integer x values
        // from fillEntries.
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Casts the axis position to an int and wraps it by labels.length. For example,
                // value 2.0 with 5 labels returns labels[2].
                return labels[(int) value % labels.length];
            }
        };
        xAxis.setValueFormatter(xAxisFormatter);

        ChartMarkerView mv = new ChartMarkerView(this, xAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv);

        CombinedData data = new CombinedData();
        data.setData(createBarData());
        data.setData(createLineData());

        // Pads half a unit on each side so the first and last bars are not cut in half: x values
        // 0..4 give an axis from -0.5 to 4.5. This replaces the minimum of 0 set earlier. It must
        // come after both data sets are added so that getXMin and getXMax can see them.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);
        chart.setData(data);
        chart.animateY(1000, Easing.EasingOption.EaseOutSine);
        chart.invalidate();
    }

    private LineData createLineData() {
        LineData d = new LineData();

        // The line reuses the bar values, so it traces the bar tops as a horizontal bezier curve
        // with its values printed.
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

    private BarData createBarData() {
        // One bar color, with values drawn, highlighting turned on and a black highlight, all
        // bound to the left axis.
        BarDataSet set1 = new BarDataSet(barEntries, "Bar 1");
        set1.setColors(new int[]{Color.rgb(244,90,91)});
        set1.setValueTextSize(10f);
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set1.setHighLightColor(Color.BLACK);
        set1.setValueTextColor(android.R.color.transparent);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(set1);
    }


    @Override
    public void onValueSelected(Entry e, Highlight h) {
        if (e == null)
            return;

        RectF bounds = this.bounds;
        MPPointF position = chart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("x-index",
                "low: " + chart.getLowestVisibleX() + ", high: "
                        + chart.getHighestVisibleX());

        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() {

    }


}
