/*
 * Builds a dashboard screen of six combined bar-and-line charts and four formatted counters from
 * remotely fetched statistics. On creation it reads what chartStore already holds; if the summary
 * count is zero it sends a request and parses the JSON with JsonHelper. It writes every series
 * into chartStore and reloads from there, so the charts are always drawn from chartStore rows
 * rather than from the parsed objects. Each series follows one pipeline: a show method checks its
 * row count, a populate method turns rows into labels and matching bar and line entries, and a
 * setup method configures one CombinedChart and feeds it data built from those entries. The label
 * arrays and entry lists are fields shared by these steps, so populate must run before setup. The
 * refresh menu item repeats the network path.
 */
package com.prineria.solodestinationnew.dashboard.ewaras;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.MPPointF;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ChartMarkerView;
import unnamed.JsonHelper;
import unnamed.PatientStatistics;
import unnamed.ReferralMonthly;
import unnamed.TableHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * Implements OnChartValueSelectedListener only through the empty class-level callbacks. Every
 * chart set up here registers its own anonymous listener instead of the activity.
 */
public class EWarasNewActivity extends AppCompatActivity implements
        OnChartValueSelectedListener {

    /**
     * The six charts are looked up from the layout only inside their setup methods. They stay null
     * until the matching populate method finds at least one usable row.
     */
    CombinedChart dailyVisitChart;
    CombinedChart dailyDiseaseChart;
    CombinedChart watchedDiseaseChart;
    CombinedChart monthlyVisitChart;
    CombinedChart monthlyReferralChart;
    CombinedChart monthlyInpatientChart;
    /**
     * Formats the counter values with grouping and at most two decimals. For example, 12345.678 is
     * shown as 12,345.68. The grouping and decimal symbols follow the default locale.
     */
    DecimalFormat numberFormat;
    /**
     * Counter text views. updateCounts fills them from columns 1 to 4 of each summary row.
     */
    TextView puskesmasCountView;
    TextView dailyVisitCountView;
    TextView monthlyVisitCountView;
    TextView yearlyVisitCountView;
    /**
     * Source of every row the charts and counters display. It is written by displayChartData and
     * read by loadStoredData and the show methods.
     */
    TableHelper chartStore;
    /**
     * Shown just after a request is queued. Either response callback dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * The label arrays are indexed by a chart's x position. Each populate method allocates one
     * with the full row count, but it fills only the slots of rows it keeps. The axis and marker
     * formatters read from the same array.
     */
    private String[] dailyVisitLabels;
    private String[] dailyDiseaseLabels;
    private String[] watchedDiseaseLabels;
    private String[] monthlyVisitLabels;
    private String[] monthlyReferralLabels;
    private String[] monthlyInpatientLabels;
    /**
     * Only read, by the selection listeners, which log it.
     */
    protected RectF chartBounds = new RectF();
    /**
     * Each chart has a bar list and a line list. The populate methods append matching points to
     * them. The create methods wrap them in datasets, so both series share the same x and y
     * values.
     */
    private ArrayList<BarEntry> dailyVisitBarEntries = new ArrayList<BarEntry>();
    private ArrayList<Entry> dailyVisitLineEntries = new ArrayList<Entry>();
    private ArrayList<BarEntry> dailyDiseaseBarEntries = new ArrayList<BarEntry>();
    private ArrayList<Entry> dailyDiseaseLineEntries = new ArrayList<Entry>();
    private ArrayList<BarEntry> watchedDiseaseBarEntries = new ArrayList<BarEntry>();
    private ArrayList<Entry> watchedDiseaseLineEntries = new ArrayList<Entry>();
    private ArrayList<BarEntry> monthlyVisitBarEntries = new ArrayList<BarEntry>();
    private ArrayList<Entry> monthlyVisitLineEntries = new ArrayList<Entry>();
    private ArrayList<BarEntry> monthlyReferralBarEntries = new ArrayList<BarEntry>();
    private ArrayList<Entry> monthlyReferralLineEntries = new ArrayList<Entry>();
    private ArrayList<BarEntry> monthlyInpatientBarEntries = new ArrayList<BarEntry>();
    private ArrayList<Entry> monthlyInpatientLineEntries = new ArrayList<Entry>();
    /**
     * Replaced by the parsed list on each successful response.
     */
    List<PatientStatistics> chartItems;
    List<ReferralMonthly> referralItems;

    /**
     * Sets up the action bar, helpers, progress dialog and counter views before calling
     * loadStoredData. That call may either draw from chartStore at once or start a network
     * request.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewaras_new);

        getSupportActionBar().setTitle("Santi Suwara");
        getSupportActionBar().setSubtitle("Sistem Informasi Terintegrasi Kota Surakarta");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Created before loadStoredData runs, because that method and everything it triggers reads
        // chartStore.
        chartStore = new TableHelper(this);
        chartItems = new ArrayList<>();
        referralItems = new ArrayList<>();
        // The pattern "#,###.##" groups thousands and drops trailing zero decimals. For example,
        // 1500.0 is shown as 1,500.
        numberFormat = new DecimalFormat("#,###.##");

        // Built here but shown only by fetchData, so a launch that draws from chartStore never
        // displays it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Sedang Mengumpulkan Data...");

        puskesmasCountView = findViewById(R.id.text_jml_puskesmas);
        dailyVisitCountView = findViewById(R.id.text_jml_kunjungan_harian);
        monthlyVisitCountView = findViewById(R.id.text_jml_kunjungan_bulanan);
        yearlyVisitCountView = findViewById(R.id.text_jml_kunjungan_tahunan);

        // Must come after the counter views are found, because updateCounts writes into them right
        // away when chartStore already has summary rows.
        loadStoredData();

    }

    /**
     * Sends one request for the given address and shows the progress dialog. The success callback
     * parses the body and hands the result to displayChartData. The error callback reports the
     * failure and leaves the charts unchanged.
     */
    private void fetchData(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>() {
                    // Runs with the parsed JSON body. It dismisses the dialog first, so the screen
                    // is not blocked while the charts are rebuilt.
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("EwarasNewActivity", "getWaras : " + response.toString());
                        progressDialog.dismiss();
                        // The list is emptied here. The next step replaces the reference anyway
                        // with the list from JsonHelper.
                        if (chartItems.size() != 0)
                            chartItems.clear();
                        AppUtils.logMessage("Ewaras.getAll", "onResponse: " + response);
                        // getPatientStatistics turns the JSON into PatientStatistics items.
                        // displayChartData reads only the first item for the chart series.
                        chartItems = JsonHelper.getPatientStatistics(response);
                        Log.d("EwarasNew", "Size Online: " + chartItems.size());
                        // From here the data goes into chartStore and then back out through
                        // loadStoredData and the show methods. It is not drawn straight from
                        // chartItems. A body that does not parse gives an empty list, which
                        // leaves the charts as they are.
                        if (chartItems.size() != 0)
                            displayChartData(chartItems);
                    }
                }, new Response.ErrorListener() {
            // Runs when the request fails. It shows the error through AppUtils and dismisses the
            // dialog. Nothing is written to chartStore, so the charts already on screen stay as
            // they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(EWarasNewActivity.this, error);
                progressDialog.dismiss();
            }
        });
        // The request is queued under the tag DASHBOARDWARASALL on the application-wide queue from
        // BaseApplication.
        BaseApplication.getInstance().addToRequestQueue(request, "DASHBOARDWARASALL");
        // Shown after queueing. Both callbacks dismiss it whichever way the request ends.
        progressDialog.show();
    }

    /**
     * Configures the inpatient chart and fills it from monthlyInpatientLabels and the inpatient
     * entry lists. populateInpatientData must fill those first, because the formatter and data
     * builders read them directly.
     */
    private void setupInpatientChart() {
        monthlyInpatientChart = findViewById(R.id.chart_rawat_inap_bulanan);
        // Turns off the description text, grid background and bar shadow. With full-bar highlight
        // off, a tap highlights only the touched entry.
        monthlyInpatientChart.getDescription().setEnabled(false);
        monthlyInpatientChart.setDrawGridBackground(false);
        monthlyInpatientChart.setDrawBarShadow(false);
        monthlyInpatientChart.setHighlightFullBarEnabled(false);

        Legend l = monthlyInpatientChart.getLegend();
        l.setEnabled(false);

        // With double-tap zoom off, a double tap does not rescale the chart.
        monthlyInpatientChart.setDoubleTapToZoomEnabled(false);

        // The selection listener only logs the shared bounds rect, the entry's pixel position and
        // the visible x range. It changes nothing on screen.
        monthlyInpatientChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                // Guards against a null entry, so getPosition is never called without one.
                if (e == null)
                    return;

                RectF bounds = chartBounds;
                // getPosition returns a pooled MPPointF. The recycleInstance call below returns it
                // to the pool once it has been logged.
                MPPointF position = monthlyInpatientChart.getPosition(e, YAxis.AxisDependency.LEFT);

                Log.i("bounds", bounds.toString());
                Log.i("position", position.toString());
                Log.i("x-index",
                        "low: " + monthlyInpatientChart.getLowestVisibleX() + ", high: "
                                + monthlyInpatientChart.getHighestVisibleX());

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Bars are drawn first and the line second, so the line and its circles appear on top of
        // the bars.
        monthlyInpatientChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        // Both y axes are hidden. The left axis still sets the scale both datasets depend on, and
        // its minimum of 0 makes bars grow from zero.
        YAxis rightAxis = monthlyInpatientChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = monthlyInpatientChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        // Bottom Axis
        XAxis xAxis = monthlyInpatientChart.getXAxis();
        // The x axis sits at the bottom. A granularity of 1 keeps labels at whole-number x values
        // only, one per entry.
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        // Maps an x value to its label by casting to int and taking the remainder by the array
        // length. For example, with 4 labels, x 2.0 gives index 2. Because populate numbers
        // entries 0 to n-1, the remainder leaves in-range values unchanged.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return monthlyInpatientLabels[(int) value % monthlyInpatientLabels.length];
            }

        };

        xAxis.setValueFormatter(xAxisFormatter);
        // The marker gets the same formatter as the axis, so the popup for a selected entry shows
        // the same label.
        ChartMarkerView mv = new ChartMarkerView(this, xAxisFormatter);
        mv.setChartView(monthlyInpatientChart);
        monthlyInpatientChart.setMarker(mv);

        // The bar data and line data are added to a single CombinedData. Its x range covers both,
        // and both are built from entries with the same x values.
        CombinedData data = new CombinedData();
        data.setData(createInpatientBarData());
        data.setData(createInpatientLineData());

        // Extends the axis half a unit past the first and last x values so the outer bars are not
        // cut off. For entries at x 0 to 3, the axis runs from -0.5 to 3.5. This replaces the
        // minimum of 0 set earlier.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);

        monthlyInpatientChart.setData(data);
        // Animates the y values in over 1000 ms with a sine ease-out. invalidate then asks the
        // chart to redraw with the new data.
        monthlyInpatientChart.animateY(1000, Easing.EasingOption.EaseOutSine);
        monthlyInpatientChart.invalidate();
    }

    /**
     * Wraps the inpatient line entries in one LineDataSet. It uses a white line of width 2.5,
     * radius-10 circles and black value text of size 10.
     */
    private LineData createInpatientLineData() {
        LineData lineData = new LineData();

        LineDataSet set = new LineDataSet(monthlyInpatientLineEntries, "Line DataSet");
        set.setColor(Color.rgb(255, 255, 255));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(10, 165, 153));
        set.setCircleRadius(10);
        set.setFillColor(Color.rgb(126, 214, 223));
        // HORIZONTAL_BEZIER smooths the line between points with horizontal control points.
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        set.setValueTextSize(10f);
        lineData.addDataSet(set);

        return lineData;
    }

    /**
     * Wraps the inpatient bar entries in one single-colour BarDataSet tied to the left axis. It is
     * the same styling every chart here uses for its bars.
     */
    private BarData createInpatientBarData() {
        // Uses the same field list that populateInpatientData fills, so it reflects every entry
        // added up to this call.
        BarDataSet set1 = new BarDataSet(monthlyInpatientBarEntries, "Bar 1");
        set1.setColors(new int[]{
                Color.rgb(244, 90, 91)
        });
        set1.setValueTextSize(10f);
        // Highlighting is enabled on the bars, and the highlight is drawn in black.
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set1.setHighLightColor(Color.BLACK);
        set1.setValueTextColor(android.R.color.transparent);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(set1);
    }

    /**
     * Configures the monthly referral chart in the same way as the inpatient chart. It reads
     * monthlyReferralLabels and the referral entry lists, which populateReferralData must fill
     * first.
     */
    private void setupReferralChart() {
        monthlyReferralChart = findViewById(R.id.chart_rujukan_bulanan);
        monthlyReferralChart.getDescription().setEnabled(false);
        monthlyReferralChart.setDrawGridBackground(false);
        monthlyReferralChart.setDrawBarShadow(false);
        monthlyReferralChart.setHighlightFullBarEnabled(false);

        Legend l = monthlyReferralChart.getLegend();
        l.setEnabled(false);

        monthlyReferralChart.setDoubleTapToZoomEnabled(false);

        // The listener only logs. It recycles the MPPointF returned by getPosition after use.
        monthlyReferralChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null)
                    return;

                RectF bounds = chartBounds;
                MPPointF position = monthlyReferralChart.getPosition(e, YAxis.AxisDependency.LEFT);

                Log.i("bounds", bounds.toString());
                Log.i("position", position.toString());
                Log.i("x-index",
                        "low: " + monthlyReferralChart.getLowestVisibleX() + ", high: "
                                + monthlyReferralChart.getHighestVisibleX());

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // Bars first and then the line, so the line is drawn on top.
        monthlyReferralChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = monthlyReferralChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = monthlyReferralChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        // Bottom Axis
        XAxis xAxis = monthlyReferralChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        // Same remainder lookup as the other charts. For example, with 3 labels, x 1.0 gives index
        // 1.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return monthlyReferralLabels[(int) value % monthlyReferralLabels.length];
            }

        };

        xAxis.setValueFormatter(xAxisFormatter);
        ChartMarkerView mv = new ChartMarkerView(this, xAxisFormatter);
        mv.setChartView(monthlyReferralChart);
        monthlyReferralChart.setMarker(mv);

        CombinedData data = new CombinedData();
        data.setData(createReferralBarData());
        data.setData(createReferralLineData());

        // Pads the x range by half a unit on each side of the data. This replaces the minimum of 0
        // set above.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);

        monthlyReferralChart.setData(data);
        monthlyReferralChart.animateY(1000, Easing.EasingOption.EaseOutSine);
        monthlyReferralChart.invalidate();
    }

    /**
     * Line dataset for the referral chart. It uses the same styling as the other line series and
     * is bound to the left axis.
     */
    private LineData createReferralLineData() {
        LineData lineData = new LineData();

        LineDataSet set = new LineDataSet(monthlyReferralLineEntries, "Line DataSet");
        set.setColor(Color.rgb(255, 255, 255));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(10, 165, 153));
        set.setCircleRadius(10);
        set.setFillColor(Color.rgb(126, 214, 223));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        set.setValueTextSize(10f);
        lineData.addDataSet(set);

        return lineData;
    }

    /**
     * Bar dataset for the referral chart. It has a single colour, highlighting on, and is bound to
     * the left axis.
     */
    private BarData createReferralBarData() {
        BarDataSet set1 = new BarDataSet(monthlyReferralBarEntries, "Bar 1");
        set1.setColors(new int[]{
                Color.rgb(244, 90, 91)
        });
        set1.setValueTextSize(10f);
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set1.setHighLightColor(Color.BLACK);
        set1.setValueTextColor(android.R.color.transparent);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(set1);
    }

    /**
     * Configures the watched-disease chart. Unlike most charts, it gives the axis a
     * label-shortening formatter and the marker the full-label one. Its labels and entries come
     * from populateWatchedDiseaseData.
     */
    private void setupWatchedDiseaseChart() {
        watchedDiseaseChart = findViewById(R.id.chart_penyakit_harian_diawasi);
        watchedDiseaseChart.getDescription().setEnabled(false);
        watchedDiseaseChart.setDrawGridBackground(false);
        watchedDiseaseChart.setDrawBarShadow(false);
        watchedDiseaseChart.setHighlightFullBarEnabled(false);

        Legend l = watchedDiseaseChart.getLegend();
        l.setEnabled(false);

        watchedDiseaseChart.setDoubleTapToZoomEnabled(false);

        // A listener that only logs. The pooled MPPointF is returned with recycleInstance once the
        // logs are written.
        watchedDiseaseChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null)
                    return;

                RectF bounds = chartBounds;
                MPPointF position = watchedDiseaseChart.getPosition(e, YAxis.AxisDependency.LEFT);

                Log.i("bounds", bounds.toString());
                Log.i("position", position.toString());
                Log.i("x-index",
                        "low: " + watchedDiseaseChart.getLowestVisibleX() + ", high: "
                                + watchedDiseaseChart.getHighestVisibleX());

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        watchedDiseaseChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = watchedDiseaseChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = watchedDiseaseChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        // Bottom Axis
        XAxis xAxis = watchedDiseaseChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        // This full-label formatter is passed only to the marker below, so a selected entry shows
        // its complete name.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return watchedDiseaseLabels[(int) value % watchedDiseaseLabels.length];
            }

        };

        // The axis shortens each label to its first five characters plus four dots. For example,
        // "Influenza" becomes "Influ....".
        xAxis.setValueFormatter(new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String text;
                text = watchedDiseaseLabels[(int) value % watchedDiseaseLabels.length];
                // Labels shorter than five characters are returned as they are. A label of exactly
                // five characters still gets the dots, for example "Diare" becomes "Diare....".
                if (text.length() < 5)
                    return text;
                return text.substring(0, 5) + "....";
            }
        });

        // The marker uses the full-label formatter, while the axis above keeps the shortened one.
        ChartMarkerView mv = new ChartMarkerView(this, xAxisFormatter);
        mv.setChartView(watchedDiseaseChart);
        watchedDiseaseChart.setMarker(mv);

        CombinedData data = new CombinedData();
        data.setData(createWatchedDiseaseBarData());
        data.setData(createWatchedDiseaseLineData());

        // Adds half a unit of padding on each side of the data range, for example -0.5 to 4.5 for
        // entries at x 0 to 4.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);

        watchedDiseaseChart.setData(data);
        watchedDiseaseChart.animateY(1000, Easing.EasingOption.EaseOutSine);
        watchedDiseaseChart.invalidate();
    }

    /**
     * Line dataset over watchedDiseaseLineEntries, styled the same as the other line series.
     */
    private LineData createWatchedDiseaseLineData() {
        LineData lineData = new LineData();

        LineDataSet set = new LineDataSet(watchedDiseaseLineEntries, "Line DataSet");
        set.setColor(Color.rgb(255, 255, 255));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(10, 165, 153));
        set.setCircleRadius(10);
        set.setFillColor(Color.rgb(126, 214, 223));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        set.setValueTextSize(10f);
        lineData.addDataSet(set);

        return lineData;
    }

    /**
     * Bar dataset over watchedDiseaseBarEntries, using the same bar styling as every chart here.
     */
    private BarData createWatchedDiseaseBarData() {
        BarDataSet set1 = new BarDataSet(watchedDiseaseBarEntries, "Bar 1");
        set1.setColors(new int[]{
                Color.rgb(244, 90, 91)
        });
        set1.setValueTextSize(10f);
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set1.setHighLightColor(Color.BLACK);
        set1.setValueTextColor(android.R.color.transparent);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(set1);
    }

    /**
     * Configures the daily disease chart. The axis uses a five-character label formatter and the
     * marker uses the full label. populateDailyDiseaseData must fill dailyDiseaseLabels and the
     * entry lists first.
     */
    private void setupDailyDiseaseChart() {
        dailyDiseaseChart = findViewById(R.id.chart_penyakit_harian);
        dailyDiseaseChart.getDescription().setEnabled(false);
        dailyDiseaseChart.setDrawGridBackground(false);
        dailyDiseaseChart.setDrawBarShadow(false);
        dailyDiseaseChart.setHighlightFullBarEnabled(false);

        Legend l = dailyDiseaseChart.getLegend();
        l.setEnabled(false);

        dailyDiseaseChart.setDoubleTapToZoomEnabled(false);

        // A listener that only logs. It recycles the point it got from getPosition.
        dailyDiseaseChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null)
                    return;

                RectF bounds = chartBounds;
                MPPointF position = dailyDiseaseChart.getPosition(e, YAxis.AxisDependency.LEFT);

                Log.i("bounds", bounds.toString());
                Log.i("position", position.toString());
                Log.i("x-index",
                        "low: " + dailyDiseaseChart.getLowestVisibleX() + ", high: "
                                + dailyDiseaseChart.getHighestVisibleX());

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        dailyDiseaseChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE

        });

        YAxis rightAxis = dailyDiseaseChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = dailyDiseaseChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        // Bottom Axis
        XAxis xAxis = dailyDiseaseChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        // Full-label formatter, handed only to the marker.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dailyDiseaseLabels[(int) value % dailyDiseaseLabels.length];
            }

        };

        // Axis formatter that shortens labels of five or more characters to their first five plus
        // "....". Shorter labels are returned unchanged.
        IAxisValueFormatter bottomAxisFormatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                String text;
                text = dailyDiseaseLabels[(int) value % dailyDiseaseLabels.length];
                // The check is on length below five, so a four-character label such as "Flu "
                // prints as is.
                if (text.length() < 5)
                    return text;
                return text.substring(0, 5) + "....";
            }
        };

        // Logs the length of the label array, which is the total row count and not the number of
        // entries kept.
        Log.d("EWARAS", "Labels: " + dailyDiseaseLabels.length);

        // The axis gets the shortened labels here, and the marker below keeps the full ones.
        xAxis.setValueFormatter(bottomAxisFormatter);

        ChartMarkerView mv = new ChartMarkerView(this, xAxisFormatter);
        mv.setChartView(dailyDiseaseChart);
        dailyDiseaseChart.setMarker(mv);

        CombinedData data = new CombinedData();
        data.setData(createDailyDiseaseBarData());
        data.setData(createDailyDiseaseLineData());

        // Pads the x range by half a unit so the outermost bars fit inside the axis.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);

        dailyDiseaseChart.setData(data);
        dailyDiseaseChart.animateY(1000, Easing.EasingOption.EaseOutSine);
        dailyDiseaseChart.invalidate();
    }

    /**
     * Bar dataset over dailyDiseaseBarEntries, using the same bar styling as the other charts.
     */
    private BarData createDailyDiseaseBarData() {
        BarDataSet set1 = new BarDataSet(dailyDiseaseBarEntries, "Bar 1");
        set1.setColors(new int[]{
                Color.rgb(244, 90, 91)
        });
        set1.setValueTextSize(10f);
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set1.setHighLightColor(Color.BLACK);
        set1.setValueTextColor(android.R.color.transparent);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(set1);
    }

    /**
     * Line dataset over dailyDiseaseLineEntries, styled like the other line series.
     */
    private LineData createDailyDiseaseLineData() {
        LineData lineData = new LineData();

        LineDataSet set = new LineDataSet(dailyDiseaseLineEntries, "Line DataSet");
        set.setColor(Color.rgb(255, 255, 255));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(10, 165, 153));
        set.setCircleRadius(10);
        set.setFillColor(Color.rgb(126, 214, 223));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        set.setValueTextSize(10f);
        lineData.addDataSet(set);

        return lineData;
    }


    /**
     * Configures the monthly visit chart with full labels on both the axis and the marker.
     * populateMonthlyVisitData must fill monthlyVisitLabels and the entry lists first.
     */
    private void setupMonthlyVisitChart() {
        monthlyVisitChart = findViewById(R.id.chart_kunjungan_bulanan);
        monthlyVisitChart.getDescription().setEnabled(false);
        monthlyVisitChart.setDrawGridBackground(false);
        monthlyVisitChart.setDrawBarShadow(false);
        monthlyVisitChart.setHighlightFullBarEnabled(false);

        Legend l = monthlyVisitChart.getLegend();
        l.setEnabled(false);

        monthlyVisitChart.setDoubleTapToZoomEnabled(false);

        // A listener that only logs. It returns the pooled MPPointF after use.
        monthlyVisitChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null)
                    return;

                RectF bounds = chartBounds;
                MPPointF position = monthlyVisitChart.getPosition(e, YAxis.AxisDependency.LEFT);

                Log.i("bounds", bounds.toString());
                Log.i("position", position.toString());
                Log.i("x-index",
                        "low: " + monthlyVisitChart.getLowestVisibleX() + ", high: "
                                + monthlyVisitChart.getHighestVisibleX());

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // The line is drawn over the bars.
        monthlyVisitChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = monthlyVisitChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = monthlyVisitChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        // Bottom Axis
        XAxis xAxis = monthlyVisitChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        // Remainder lookup into monthlyVisitLabels. For example, with 12 labels, x 5.0 gives index
        // 5.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return monthlyVisitLabels[(int) value % monthlyVisitLabels.length];
            }

        };

        // The axis and the marker share one formatter, so both show the same label.
        xAxis.setValueFormatter(xAxisFormatter);
        ChartMarkerView mv = new ChartMarkerView(this, xAxisFormatter);
        mv.setChartView(monthlyVisitChart);
        monthlyVisitChart.setMarker(mv);

        CombinedData data = new CombinedData();
        data.setData(createMonthlyVisitBarData());
        data.setData(createMonthlyVisitLineData());

        // Gives half a unit of margin on both sides. For entries at x 0 to 11, the axis runs from
        // -0.5 to 11.5.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);

        monthlyVisitChart.setData(data);
        monthlyVisitChart.animateY(1000, Easing.EasingOption.EaseOutSine);
        monthlyVisitChart.invalidate();
    }

    /**
     * Configures the daily visit chart with full labels on the axis and the marker.
     * populateDailyVisitData must fill dailyVisitLabels and the entry lists first.
     */
    private void setupDailyVisitChart() {
        dailyVisitChart = findViewById(R.id.chart_kunjungan_harian);
        dailyVisitChart.getDescription().setEnabled(false);
        dailyVisitChart.setDrawGridBackground(false);
        dailyVisitChart.setDrawBarShadow(false);
        dailyVisitChart.setHighlightFullBarEnabled(false);

        Legend l = dailyVisitChart.getLegend();
        l.setEnabled(false);

        dailyVisitChart.setDoubleTapToZoomEnabled(false);

        // A listener that only logs. It recycles the MPPointF it asked for.
        dailyVisitChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if (e == null)
                    return;

                RectF bounds = chartBounds;
                MPPointF position = dailyVisitChart.getPosition(e, YAxis.AxisDependency.LEFT);

                Log.i("bounds", bounds.toString());
                Log.i("position", position.toString());
                Log.i("x-index",
                        "low: " + dailyVisitChart.getLowestVisibleX() + ", high: "
                                + dailyVisitChart.getHighestVisibleX());

                MPPointF.recycleInstance(position);
            }

            @Override
            public void onNothingSelected() {
            }
        });

        // The line is drawn after the bars, so it stays visible on top of them.
        dailyVisitChart.setDrawOrder(new CombinedChart.DrawOrder[]{
                CombinedChart.DrawOrder.BAR, CombinedChart.DrawOrder.LINE
        });

        YAxis rightAxis = dailyVisitChart.getAxisRight();
        rightAxis.setEnabled(false);
        YAxis leftAxis = dailyVisitChart.getAxisLeft();
        leftAxis.setEnabled(false);
        leftAxis.setAxisMinimum(0f);

        // Bottom Axis
        XAxis xAxis = dailyVisitChart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setAxisMinimum(0f);
        xAxis.setGranularity(1f);
        xAxis.setGridColor(Color.BLUE);
        xAxis.setTextColor(Color.rgb(0, 0, 0));
        xAxis.setTextSize(9f);
        xAxis.setAxisLineColor(Color.BLUE);

        // Remainder lookup into dailyVisitLabels, which populate numbers from 0 with no gaps.
        IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return dailyVisitLabels[(int) value % dailyVisitLabels.length];
            }

        };

        // One formatter serves both the axis and the marker.
        xAxis.setValueFormatter(xAxisFormatter);
        ChartMarkerView mv = new ChartMarkerView(this, xAxisFormatter);
        mv.setChartView(dailyVisitChart);
        dailyVisitChart.setMarker(mv);

        CombinedData data = new CombinedData();
        data.setData(createDailyVisitBarData());
        data.setData(createDailyVisitLineData());

        // Pads the axis half a unit past the first and last entries.
        xAxis.setAxisMaximum(data.getXMax() + 0.5f);
        xAxis.setAxisMinimum(data.getXMin() - 0.5f);

        dailyVisitChart.setData(data);
        dailyVisitChart.animateY(1000, Easing.EasingOption.EaseOutSine);
        dailyVisitChart.invalidate();
    }

    /**
     * Line dataset over dailyVisitLineEntries, using the shared line styling.
     */
    private LineData createDailyVisitLineData() {
        LineData lineData = new LineData();

        LineDataSet set = new LineDataSet(dailyVisitLineEntries, "Line DataSet");
        set.setColor(Color.rgb(255, 255, 255));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(10, 165, 153));
        set.setCircleRadius(10);
        set.setFillColor(Color.rgb(126, 214, 223));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        set.setValueTextSize(10f);
        lineData.addDataSet(set);

        return lineData;
    }


    /**
     * Bar dataset over dailyVisitBarEntries, using the shared bar styling.
     */
    private BarData createDailyVisitBarData() {
        BarDataSet set1 = new BarDataSet(dailyVisitBarEntries, "Bar 1");
        set1.setColors(new int[]{
                Color.rgb(244, 90, 91)
        });
        set1.setValueTextSize(10f);
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set1.setHighLightColor(Color.BLACK);
        set1.setValueTextColor(android.R.color.transparent);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(set1);
    }

    /**
     * Line dataset over monthlyVisitLineEntries, using the shared line styling.
     */
    private LineData createMonthlyVisitLineData() {
        LineData lineData = new LineData();

        LineDataSet set = new LineDataSet(monthlyVisitLineEntries, "Line DataSet");
        set.setColor(Color.rgb(255, 255, 255));
        set.setLineWidth(2.5f);
        set.setCircleColor(Color.rgb(10, 165, 153));
        set.setCircleRadius(10);
        set.setFillColor(Color.rgb(126, 214, 223));
        set.setMode(LineDataSet.Mode.HORIZONTAL_BEZIER);
        set.setDrawValues(true);
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setValueTextColor(Color.rgb(0, 0, 0));
        set.setValueTextSize(10f);
        lineData.addDataSet(set);

        return lineData;
    }

    /**
     * Bar dataset over monthlyVisitBarEntries, using the shared bar styling.
     */
    private BarData createMonthlyVisitBarData() {
        BarDataSet set1 = new BarDataSet(monthlyVisitBarEntries, "Bar 1");
        set1.setColors(new int[]{
                Color.rgb(244, 90, 91)
        });
        set1.setValueTextSize(10f);
        set1.setHighlightEnabled(true);
        set1.setDrawValues(true);
        set1.setHighLightColor(Color.BLACK);
        set1.setValueTextColor(android.R.color.transparent);
        set1.setAxisDependency(YAxis.AxisDependency.LEFT);
        return new BarData(set1);
    }

    /**
     * Required by the interface and left empty. No chart in this class is given the activity
     * itself as its listener.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

    }

    /**
     * Empty interface callback, like the one above.
     */
    @Override
    public void onNothingSelected() {

    }

    /**
     * Inflates the refresh menu. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_action_refresh, menu);
        return true;
    }

    /**
     * Handles the Up button and the refresh action, and leaves other items to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemID = item.getItemId();

        switch (itemID) {
            // The Up arrow, turned on in onCreate, goes back like the system Back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            // Refresh always sends a new request, even when chartStore already has rows. Returning
            // true consumes the event.
            case R.id.action_refresh:
                fetchData("https://dashboard.surakarta.go.id/index.php?mod=fo.home&sub=dinkes&act=service&typ=html");
                return true;

            default:
                return super.onOptionsItemSelected(item);

        }
    }

    /**
     * Writes the counters from summary rows and then calls all six show methods, so each chart
     * with rows in chartStore is populated.
     */
    private void updateCounts(ArrayList<ArrayList<Object>> response) {

        // Each row overwrites the same four views, so only the last row remains visible. With no
        // rows, the views keep their text.
        for (int j = 0; j < response.size(); j++) {
            ArrayList<Object> chartSummary = response.get(j);
            // Columns 1 to 4 are parsed as doubles. A non-numeric value, such as one with a
            // thousands separator, makes Double.valueOf throw NumberFormatException.
            puskesmasCountView.setText(numberFormat.format(Double.valueOf(chartSummary.get(1).toString())));
            dailyVisitCountView.setText(numberFormat.format(Double.valueOf(chartSummary.get(2).toString())));
            monthlyVisitCountView.setText(numberFormat.format(Double.valueOf(chartSummary.get(3).toString())));
            yearlyVisitCountView.setText(numberFormat.format(Double.valueOf(chartSummary.get(4).toString())));
        }
        // Runs after the counters are set, whatever the row count, and each show method checks its
        // own count.
        showDailyVisitData();
        showMonthlyVisitData();
        showDailyDiseaseData();
        showWatchedDiseaseData();
        showInpatientData();
        showReferralData();
    }

    /**
     * Copies the parsed response into chartStore, then redraws through loadStoredData and the show
     * methods. Summary values come from every item, while all chart series come only from the
     * first item, so the list must not be empty.
     */
    private void displayChartData(List<PatientStatistics> response) {
        // Adds one summary row per item with a first argument of 1, using the item's four
        // count values. The log line always prints the size of the first item's daily list.
        for (int j = 0; j < response.size(); j++) {
            Log.d("EwarasNew", "chartHarian: " + response.get(0).getDaily().size());
            chartStore.addSummarySantiSuwara(1,
                    response.get(j).getPuskesmasCount(),
                    response.get(j).getTodayCount(),
                    response.get(j).getMonthCount(),
                    response.get(j).getYearCount());
        }
        // Writes the first item's getDaily() rows through addHarian, three values per row.
        for (int j = 0; j < response.get(0).getDaily().size(); j++) {
            Log.d("EwarasNew", "chartHarian: " + response.get(0).getDaily().get(j).getName());
            chartStore.addHarian(
                    response.get(0).getDaily().get(j).getId(),
                    response.get(0).getDaily().get(j).getName(),
                    response.get(0).getDaily().get(j).getCount());
        }
        // Writes the getMonthly() rows through addBulanan.
        for (int j = 0; j < response.get(0).getMonthly().size(); j++) {
            chartStore.addBulanan(
                    response.get(0).getMonthly().get(j).getId(),
                    response.get(0).getMonthly().get(j).getName(),
                    response.get(0).getMonthly().get(j).getCount());
        }
        // Writes the getDailyDisease() rows through addHarianPenyakit.
        for (int j = 0; j < response.get(0).getDailyDisease().size(); j++) {
            chartStore.addHarianPenyakit(
                    response.get(0).getDailyDisease().get(j).getId(),
                    response.get(0).getDailyDisease().get(j).getName(),
                    response.get(0).getDailyDisease().get(j).getCount());
        }
        // Writes the special-disease rows through addPenyakitKhusus.
        for (int j = 0; j < response.get(0).getSpecialDiseases().size(); j++) {
            chartStore.addPenyakitKhusus(
                    response.get(0).getSpecialDiseases().get(j).getId(),
                    response.get(0).getSpecialDiseases().get(j).getName(),
                    response.get(0).getSpecialDiseases().get(j).getCount());
        }
        // Writes the getReferrals() rows through addBulananRujukan.
        for (int j = 0; j < response.get(0).getReferrals().size(); j++) {
            chartStore.addBulananRujukan(
                    response.get(0).getReferrals().get(j).getId(),
                    response.get(0).getReferrals().get(j).getName(),
                    response.get(0).getReferrals().get(j).getCount());
        }
        // Writes the getInpatients() rows through addBulananRawatInap.
        for (int j = 0; j < response.get(0).getInpatients().size(); j++) {
            chartStore.addBulananRawatInap(
                    response.get(0).getInpatients().get(j).getId(),
                    response.get(0).getInpatients().get(j).getName(),
                    response.get(0).getInpatients().get(j).getCount());
        }
        // Once rows are written, the summary count is read again. If it is above zero,
        // updateCounts runs and calls the show methods, which draw every chart from chartStore.
        loadStoredData();
    }

    /**
     * Chooses the data source at start-up. If chartStore has any summary row, everything is drawn
     * from it without the network. Otherwise a request is sent, and its success path writes to
     * chartStore and comes back here.
     */
    private void loadStoredData() {
        // Check if there is stored data
        if (chartStore.getSummarySantiSuwaraCount() > 0) {
            // Rows of getAllSummarySantiSuwara feed the counters and trigger every chart.
            updateCounts(chartStore.getAllSummarySantiSuwara());
        } else {
            // This happens only when the summary count is zero. The response later calls back into
            // this method through displayChartData.
            fetchData("https://dashboard.surakarta.go.id/index.php?mod=fo.home&sub=dinkes&act=service&typ=html");
        }
    }

    /**
     * Draws the daily visit chart only when chartStore has daily rows. With zero rows it does
     * nothing, with no toast.
     */
    private void showDailyVisitData() {
        if (chartStore.getHarianCount() > 0) {
            populateDailyVisitData(chartStore.getAllHarian());
        }
    }

    /**
     * Same count guard for the monthly visit rows.
     */
    private void showMonthlyVisitData() {
        if (chartStore.getBulananCount() > 0) {
            populateMonthlyVisitData(chartStore.getAllBulanan());
        }
    }

    /**
     * Same count guard for the daily disease rows.
     */
    private void showDailyDiseaseData() {
        if (chartStore.getHarianPenyakitCount() > 0) {
            populateDailyDiseaseData(chartStore.getAllHarianPenyakit());
        }
    }

    /**
     * Draws the watched-disease chart from getAllPenyakitKhusus rows when their count is above
     * zero.
     */
    private void showWatchedDiseaseData() {
        if (chartStore.getPenyakitKhususCount() > 0) {
            populateWatchedDiseaseData(chartStore.getAllPenyakitKhusus());
        }
    }

    /**
     * Same count guard for the monthly referral rows.
     */
    private void showReferralData() {
        if (chartStore.getBulananRujukanCount() > 0) {
            populateReferralData(chartStore.getAllBulananRujukan());
        }
    }

    /**
     * Same count guard for the monthly inpatient rows.
     */
    private void showInpatientData() {
        if (chartStore.getBulananRawatInapCount() > 0) {
            populateInpatientData(chartStore.getAllBulananRawatInap());
        }
    }

    /**
     * Turns daily rows into labels and matching bar and line points, then sets up the chart. If no
     * row is usable, it shows a toast instead. Column 1 is the label and column 2 the value.
     */
    private void populateDailyVisitData(ArrayList<ArrayList<Object>> response) {
        int position = 0;
        dailyVisitBarEntries.clear();
        dailyVisitLineEntries.clear();
        // Sized to every row, although skipped rows leave the trailing slots null. For example,
        // values "12", "-", "7" give labels [a, c, null] and points (0,12) and (1,7).
        dailyVisitLabels = new String[response.size()];
        Log.d("EwarasNew", "chartHarian: " + response.size());
        for (int j = 0; j < response.size(); j++) {
            ArrayList<Object> chartSummary = response.get(j);
            // Rows whose value is "", "-" or "0" are skipped. Other spellings of zero, such as
            // "0.0", are kept and drawn as a zero bar.
            if (!chartSummary.get(2).toString().equals("") && !chartSummary.get(2).toString().equals("-")
                    && !chartSummary.get(2).toString().equals("0")) {
                float value;
                try {
                    value = Float.parseFloat(chartSummary.get(2).toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                String label = chartSummary.get(1).toString();
                // position counts only kept rows, so x values run 0, 1, 2 with no gaps. That lets
                // the formatter index labels by x.
                dailyVisitLabels[position] = label;
                float pos = position;
                // A value Float.parseFloat cannot read, such as "1.200,5", skipped the row above.
                // The same parsed number feeds both the bar and the line point.
                dailyVisitBarEntries.add(new BarEntry(pos, value));
                dailyVisitLineEntries.add(new Entry(pos, value));
                position++;
            }
        }
        // The line list decides it, since it always grows together with the bar list.
        if (dailyVisitLineEntries.size() > 0) {
            setupDailyVisitChart();
        } else {
            Toast.makeText(this, "Belum ada data Kunjungan Harian.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the monthly visit labels and entries the same way: it skips "", "-" and "0" and
     * numbers kept rows from 0. Then it either sets up the chart or shows a toast.
     */
    private void populateMonthlyVisitData(ArrayList<ArrayList<Object>> response) {
        int position = 0;
        monthlyVisitBarEntries.clear();
        monthlyVisitLineEntries.clear();
        monthlyVisitLabels = new String[response.size()];
        Log.d("EwarasNew", "chartBulanan: " + response.size());
        for (int j = 0; j < response.size(); j++) {
            ArrayList<Object> chartSummary = response.get(j);
            // The same three skip values apply, and so does text in column 2 that does not parse
            // as a float.
            if (!chartSummary.get(2).toString().equals("") && !chartSummary.get(2).toString().equals("-")
                    && !chartSummary.get(2).toString().equals("0")) {
                float value;
                try {
                    value = Float.parseFloat(chartSummary.get(2).toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                String label = chartSummary.get(1).toString();
                monthlyVisitLabels[position] = label;
                float pos = position;
                monthlyVisitBarEntries.add(new BarEntry(pos, value));
                monthlyVisitLineEntries.add(new Entry(pos, value));
                position++;
                Log.d("ChartBulanan", "Position: " + position);
            }
        }
        if (monthlyVisitLineEntries.size() > 0) {
            setupMonthlyVisitChart();
        } else {
            Toast.makeText(this, "Tidak ada data di Kunjungan Bulanan Puskesmas.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the daily disease labels and entries with the same filter and numbering, then calls
     * setupDailyDiseaseChart. That chart shortens the axis labels.
     */
    private void populateDailyDiseaseData(ArrayList<ArrayList<Object>> response) {
        int position = 0;
        dailyDiseaseBarEntries.clear();
        dailyDiseaseLineEntries.clear();
        dailyDiseaseLabels = new String[response.size()];
        Log.d("EwarasNew", "chartPenyakitHarian: " + response.size());
        for (int j = 0; j < response.size(); j++) {
            ArrayList<Object> chartSummary = response.get(j);
            if (!chartSummary.get(2).toString().equals("") && !chartSummary.get(2).toString().equals("-")
                    && !chartSummary.get(2).toString().equals("0")) {
                float value;
                try {
                    value = Float.parseFloat(chartSummary.get(2).toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                String label = chartSummary.get(1).toString();
                dailyDiseaseLabels[position] = label;
                float pos = position;
                dailyDiseaseBarEntries.add(new BarEntry(pos, value));
                dailyDiseaseLineEntries.add(new Entry(pos, value));
                position++;
                Log.d("ChartPenyakitHarian", "Position: " + position);
            }
        }
        if (dailyDiseaseLineEntries.size() > 0) {
            setupDailyDiseaseChart();
        } else {
            Toast.makeText(this, "Belum ada data Penyakit Harian.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the watched-disease labels and entries from the getAllPenyakitKhusus rows, using the
     * same filter and numbering as the other series.
     */
    private void populateWatchedDiseaseData(ArrayList<ArrayList<Object>> response) {
        int position = 0;
        watchedDiseaseBarEntries.clear();
        watchedDiseaseLineEntries.clear();
        watchedDiseaseLabels = new String[response.size()];
        Log.d("EwarasNew", "chartPenyakitKhusus: " + response.size());
        for (int j = 0; j < response.size(); j++) {
            ArrayList<Object> chartSummary = response.get(j);
            if (!chartSummary.get(2).toString().equals("") && !chartSummary.get(2).toString().equals("-")
                    && !chartSummary.get(2).toString().equals("0")) {
                float value;
                try {
                    value = Float.parseFloat(chartSummary.get(2).toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                String label = chartSummary.get(1).toString();
                watchedDiseaseLabels[position] = label;
                float pos = position;
                watchedDiseaseBarEntries.add(new BarEntry(pos, value));
                watchedDiseaseLineEntries.add(new Entry(pos, value));
                position++;
                Log.d("ChartPenyakitDiawasi", "Position: " + position);
            }
        }
        if (watchedDiseaseLineEntries.size() > 0) {
            setupWatchedDiseaseChart();
        } else {
            Toast.makeText(this, "Belum ada data Penyakit Harian Khusus.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the monthly referral labels and entries with the same filter, then sets up the chart
     * or shows a toast.
     */
    private void populateReferralData(ArrayList<ArrayList<Object>> response) {
        int position = 0;
        monthlyReferralBarEntries.clear();
        monthlyReferralLineEntries.clear();
        monthlyReferralLabels = new String[response.size()];
        Log.d("EwarasNew", "chartRujukan: " + response.size());
        for (int j = 0; j < response.size(); j++) {
            ArrayList<Object> chartSummary = response.get(j);
            if (!chartSummary.get(2).toString().equals("") && !chartSummary.get(2).toString().equals("-")
                    && !chartSummary.get(2).toString().equals("0")) {
                float value;
                try {
                    value = Float.parseFloat(chartSummary.get(2).toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                String label = chartSummary.get(1).toString();
                monthlyReferralLabels[position] = label;
                float pos = position;
                monthlyReferralBarEntries.add(new BarEntry(pos, value));
                monthlyReferralLineEntries.add(new Entry(pos, value));
                position++;
                Log.d("ChartRujukanBulanan", "Position: " + position);
            }
        }
        if (monthlyReferralLineEntries.size() > 0) {
            setupReferralChart();
        } else {
            Toast.makeText(this, "Belum ada data Rujukan Bulanan.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Builds the monthly inpatient labels and entries the same way. Column 1 is the label, and
     * column 2 is parsed as the value for both the bar and the line point.
     */
    private void populateInpatientData(ArrayList<ArrayList<Object>> response) {
        int position = 0;
        monthlyInpatientBarEntries.clear();
        monthlyInpatientLineEntries.clear();
        monthlyInpatientLabels = new String[response.size()];
        Log.d("EwarasNew", "chartRawatInap: " + response.size());
        for (int j = 0; j < response.size(); j++) {
            ArrayList<Object> chartSummary = response.get(j);
            if (!chartSummary.get(2).toString().equals("") && !chartSummary.get(2).toString().equals("-")
                    && !chartSummary.get(2).toString().equals("0")) {
                float value;
                try {
                    value = Float.parseFloat(chartSummary.get(2).toString());
                } catch (NumberFormatException e) {
                    continue;
                }
                String label = chartSummary.get(1).toString();
                // The label goes into the next free slot, so it lines up with the x value of the
                // point added just below.
                monthlyInpatientLabels[position] = label;
                float pos = position;
                monthlyInpatientBarEntries.add(new BarEntry(pos, value));
                monthlyInpatientLineEntries.add(new Entry(pos, value));
                position++;
            }
        }
        if (monthlyInpatientLineEntries.size() > 0) {
            setupInpatientChart();
        } else {
            Toast.makeText(this, "Belum ada data Rawat Inap Bulanan.", Toast.LENGTH_LONG).show();
        }
    }
}
