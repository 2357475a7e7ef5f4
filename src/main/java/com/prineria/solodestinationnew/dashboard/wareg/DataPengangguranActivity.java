/*
 * Shows unemployment data from two GET requests to the same data URL, which differ only in the Id
 * header and the queue tag. The first request fills a list and then calls populateEntries. That
 * method keeps records that have a usable total and turns them into bar points, line points and
 * x-axis labels, which setupChart draws together on one CombinedChart. The second request fills a
 * separate RecyclerView and builds no chart. Each request shows its progress bars when it is
 * queued and hides them on success or on error, and neither waits for the other.
 */
package com.prineria.solodestinationnew.dashboard.wareg;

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

import unnamed.AnggurKelurahanAdapter;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import unnamed.UnemploymentAdapter;
import unnamed.UnemploymentRecord;
import com.android.volley.VolleyError;
import unnamed.KelurahanItem;

public class DataPengangguranActivity extends AppCompatActivity {

    /**
     * Each successful response replaces this list rather than refilling it, and populateEntries
     * reads it afterwards to build the chart.
     */
    List<UnemploymentRecord> unemploymentList;
    List<KelurahanItem> wasisList;

    UnemploymentAdapter unemploymentAdapter;
    AnggurKelurahanAdapter wasisAdapter;

    RecyclerView anggurRecycler;
    RecyclerView kelurahanRecycler;

    CombinedChart chart;
    ProgressBar anggurProgress;
    ProgressBar chartProgress;
    ProgressBar kelurahanProgress;

    /**
     * Chart points, one bar entry and one line entry for each kept record, both at the same x
     * index; populateEntries fills them and the create methods read them.
     */
    private ArrayList<BarEntry> barEntries = new ArrayList<>();
    private ArrayList<Entry> lineEntries = new ArrayList<>();
    /**
     * Labels indexed by x value and read by the axis formatter; the array is sized to the full
     * record list, but only the first count slots are filled.
     */
    private String[] axisLabels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_pengangguran);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Data Warga Miskin Pengangguran");

        unemploymentList = new ArrayList<>();

        wasisList = new ArrayList<>();

        // Both adapters start on the empty lists, and the responses later hand them the parsed
        // lists through setItems.
        unemploymentAdapter = new UnemploymentAdapter(unemploymentList, this);
        wasisAdapter = new AnggurKelurahanAdapter(wasisList, this);

        anggurRecycler = findViewById(R.id.rv_anggur);
        kelurahanRecycler = findViewById(R.id.rv_anggur_kelurahan);

        anggurProgress = findViewById(R.id.pBar_anggur);
        chartProgress = findViewById(R.id.pBar_chart_anggur);
        kelurahanProgress = findViewById(R.id.pBar_anggur_kelurahan);

        LinearLayoutManager llm1 = new LinearLayoutManager(this);
        LinearLayoutManager llm2 = new LinearLayoutManager(this);

        anggurRecycler.setHasFixedSize(true);
        anggurRecycler.setLayoutManager(llm1);
        anggurRecycler.setAdapter(unemploymentAdapter);

        kelurahanRecycler.setHasFixedSize(true);
        kelurahanRecycler.setLayoutManager(llm2);
        kelurahanRecycler.setAdapter(wasisAdapter);

        // The two loads run at the same time, so the chart, the first list and the second list
        // each update whenever their own response arrives.
        loadUnemployment(ApiUrls.getDataUrl());
        loadWasis(ApiUrls.getDataUrl());
    }

    /**
     * Requests the records for the first list and the chart. On success it replaces
     * unemploymentList, refreshes the adapter and builds the chart. A JSONException, such as a
     * missing "data" array, is only logged, and the adapter and chart update is skipped.
     */
    private void loadUnemployment(String url){
        JsonObjectRequest request;
        request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("AnggurActivity", "getData : "+response.toString());
                        // Both bars are hidden before parsing, so they disappear even when the
                        // body can't be parsed.
                        chartProgress.setVisibility(View.GONE);
                        anggurProgress.setVisibility(View.GONE);

                        try {
                            // Empties the old list object before the field is pointed at the
                            // parsed result.
                            if(unemploymentList.size() != 0) {
                                unemploymentList.clear();
                            }

                            AppUtils.logMessage("Pengangguran.getData", "onResponse : " +
                                    "length array " + response.getJSONArray("data").length());
                            unemploymentList = JsonHelper.getPeriodData(response.getJSONArray("data"));

                            // Hands the parsed list to the adapter before the rows are redrawn.
                            unemploymentAdapter.setItems(unemploymentList);
                            unemploymentAdapter.notifyDataSetChanged();
                            // Must run after the list is replaced, because it reads
                            // unemploymentList to build the points.
                            populateEntries();

                        } catch (JSONException e) {
                            AppUtils.logMessage("DataPengangguran", "getListPeriodic : "+e);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the bars are hidden, so the list and chart keep whatever they
                // showed before.
                AppUtils.showRequestError(DataPengangguranActivity.this, error);
                chartProgress.setVisibility(View.GONE);
                anggurProgress.setVisibility(View.GONE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Service-Key", "YOUR_SERVICE_KEY");
                params.put("Auth-Key", "YOUR_AUTH_KEY");
                params.put("Method", "json");
                params.put("Id","57");
                params.put("Periode-Mulai", "5");
                params.put("Periode-Selesai", "6");
                return params;
            }
        };

        // The bars are shown after queueing, and the callbacks above hide them again.
        BaseApplication.getInstance().addToRequestQueue(request, "ANGGUR");
        chartProgress.setVisibility(View.VISIBLE);
        anggurProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Follows the same flow as loadUnemployment for the second list only, with Id 55, its own
     * queue tag and a single progress bar, and it never touches the chart.
     */
    private void loadWasis(String url){
        JsonObjectRequest request;
        request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("WasisActivity", "getData : "+response.toString());

                        kelurahanProgress.setVisibility(View.GONE);

                        try {
                            if(wasisList.size() != 0) {
                                wasisList.clear();
                            }

                            AppUtils.logMessage("Wasis.getData", "onResponse : " +
                                    "length array " + response.getJSONArray("data").length());
                            // Uses getSchoolRecords, a different parser from the one used by the
                            // first request.
                            wasisList = JsonHelper.getSchoolRecords(response.getJSONArray("data"));
                            wasisAdapter.setItems(wasisList);
                            wasisAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            AppUtils.logMessage("GalleryActivity", "getListKec : " + e);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(DataPengangguranActivity.this, error);
                // Only this request's bar is hidden, so the other load's bars are unaffected.
                kelurahanProgress.setVisibility(View.GONE);
            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("Content-Type", "application/json");
                params.put("Service-Key", "YOUR_SERVICE_KEY");
                params.put("Auth-Key", "YOUR_AUTH_KEY");
                params.put("Method", "json");
                params.put("Id","55");
                params.put("Periode-Mulai", "5");
                params.put("Periode-Selesai", "6");
                return params;
            }
        };

        BaseApplication.getInstance().addToRequestQueue(request, "ANGGURBYKEL");
        kelurahanProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Walks the list in order and gives each kept record the next x index. For example, with
     * totals "12", "-", "0", "7" and names "A", "B", "C", "null", the first record goes to x=0
     * labelled A with value 12. The second and third are skipped. The fourth goes to x=1 labelled
     * "Belum Teridentifikasi" with value 7. That gives count=2, while axisLabels has length 4.
     */
    private void populateEntries(){
        axisLabels = new String[unemploymentList.size()];
        int count = 0;
        for(int i=0; i<unemploymentList.size(); i++){
            String aLabel2 = unemploymentList.get(i).getTotal();
            String aLabel = unemploymentList.get(i).getName();
            // A name equal to the text "null", in any letter case, is replaced by the fallback
            // label.
            if(aLabel.equalsIgnoreCase("null")) {
                aLabel = "Belum Teridentifikasi";
            }
            // Only numeric totals other than empty, "-" or "0" become points, so x values stay
            // continuous from 0 to count-1 even when records are skipped.
            if(!aLabel2.equals("") && !aLabel2.equals("-") && !aLabel2.equals("0")) {
                float value;
                try {
                    value = Float.parseFloat(aLabel2);
                } catch (NumberFormatException e) {
                    continue;
                }
                axisLabels[count] = aLabel;
                // The same total feeds both series at the same x, so each line point sits on top
                // of its bar.
                barEntries.add(new BarEntry(count, value));
                lineEntries.add(new Entry(count, value));
                count++;
            }
        }
        // When no record is kept, the chart is never set up and a toast is shown instead.
        if(lineEntries.size()>0) {
            setupChart();
        }else{
            Toast.makeText(DataPengangguranActivity.this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Configures the chart and attaches the bar and line data. It depends on axisLabels and both
     * entry lists having been filled by populateEntries first.
     */
    private void setupChart(){
        chart = findViewById(R.id.chart_anggur);
        // hide the description label
        chart.getDescription().setEnabled(false);
        // disable draw grid background for the overall chart
        chart.setDrawGridBackground(false);

        chart.setDrawBarShadow(false);

        chart.setHighlightFullBarEnabled(false);

        chart.getLegend().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);

        // draw bars behind lines
        chart.setDrawOrder(new CombinedChart.DrawOrder[] {
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        // disable the right axis
        chart.getAxisRight().setEnabled(false);

        // configure the left axis
        YAxis leftAxis = chart.getAxisLeft();
        // The left axis is hidden but still sets the scale that both data sets use; it starts at 0
        // so the bars rise from the bottom.
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        // configure the X axis
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        // A granularity of 1 keeps labels on whole x values, matching the integer indices assigned
        // in populateEntries.
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0,0,0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an x value to its label. The cast truncates the value, and the modulo keeps
                // positive indices below the array length.
                return axisLabels[(int) value % axisLabels.length];
            }
        });

        // setup the combined data
        CombinedData combinedData = new CombinedData();
        // Bar data and line data are stored separately inside combinedData, and the draw order set
        // above decides which one appears on top.
        combinedData.setData(createBarData());
        combinedData.setData(createLineData());

        // pad the X axis by half a bar on each side
        xAxis.setAxisMaximum(combinedData.getXMax() + 0.5f);
        // Overrides the minimum of 0 set above. For example, with x from 0 to 3 the axis runs from
        // -0.5 to 3.5, so the end bars are not cut in half.
        xAxis.setAxisMinimum(combinedData.getXMin() - 0.5f);

        // set the combined data
        chart.setData(combinedData);
        // Animates the values rising from the bottom over 1000 ms.
        chart.animateY(1000, Easing.EasingOption.EaseOutSine);

        // redraw the chart with new data
        chart.invalidate();
    }

    /**
     * Wraps lineEntries in one smooth-curve data set with large circles and value labels, tied to
     * the left axis like the bars.
     */
    private LineData createLineData(){
        LineData lineData = new LineData();

        LineDataSet lineDataSet = new LineDataSet(lineEntries, "Line DataSet");
        lineDataSet.setColor(Color.rgb(255, 255, 255));
        lineDataSet.setLineWidth(2.5f);
        lineDataSet.setCircleColor(Color.rgb(10, 165, 153));
        lineDataSet.setCircleRadius(10f);
        lineDataSet.setFillColor(Color.rgb(126, 214, 223));
        lineDataSet.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        lineDataSet.setDrawValues(true);
        lineDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        lineDataSet.setValueTextColor(Color.rgb(0,0,0));
        lineDataSet.setValueTextSize(10f);

        lineData.addDataSet(lineDataSet);

        return  lineData;
    }

    /**
     * Wraps barEntries in one single-colour data set on the left axis, so the bars and the line
     * share the same scale.
     */
    private BarData createBarData(){
        BarDataSet barDataSet = new BarDataSet(barEntries, "Bar 1");
        barDataSet.setColors(new int[] {Color.rgb(244, 90, 91)});
        barDataSet.setValueTextSize(10f);
        barDataSet.setValueTextColor(android.R.color.transparent);
        barDataSet.setAxisDependency(YAxis.AxisDependency.LEFT);

        return new BarData(barDataSet);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and behaves like Back.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
