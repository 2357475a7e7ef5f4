/*
 * Shows two price line charts for one commodity, built from series passed in the launching intent:
 * a single retail line, and a second chart comparing market prices with merchant prices. onCreate
 * reads the extras, then runs the retail, market and merchant loaders in that fixed order, because
 * the merchant loader looks up dates in compareLabels, and only the market loader fills it. Each
 * loader keeps the prices that are usable and multiplies them by 1000 to make chart entries, then
 * either configures its chart or shows a "Tidak ada data." toast. The retail chart reads
 * dateLabels and entries, and the compare chart reads compareLabels, marketEntries and
 * merchantEntries.
 */
package com.prineria.solodestinationnew.pihps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.Arrays;

import unnamed.ChartMarkerView;
import unnamed.Series;

/**
 * Label arrays and entry lists are fields because the loaders fill them while the chart setup
 * methods and the axis formatters read them later.
 */
public class GrafikHargaActivity extends AppCompatActivity {

    TextView titleText;

    TextView marketName;

    TextView priceTypeText;

    LineChart chart;

    LineChart chartCompare;

    /**
     * onCreate needs the extras "commodity", "market", "tipe", "series" and "seriesMerchant", and
     * "market" must be non-null because equalsIgnoreCase is called on it.
     */
    Bundle extras;

    /**
     * dateLabels[j] is the date of retail entry j. Its length is the number of retail items, so
     * the slots after the last kept point stay null.
     */
    private String[] dateLabels;
    private String[] compareLabels;

    private ArrayList<Series> seriesList = new ArrayList<>();
    /**
     * Retail chart points, where x is the compact index j and y is the price times 1000.
     */
    private ArrayList<Entry> entries = new ArrayList<>();

    private ArrayList<Series> marketSeries = new ArrayList<>();
    private ArrayList<Series> merchantSeries = new ArrayList<>();

    /**
     * Both lists share the compare chart's x positions: a market x is its compact index, and a
     * merchant x is the index of the matching market date.
     */
    private ArrayList<Entry> marketEntries = new ArrayList<Entry>();
    private ArrayList<Entry> merchantEntries = new ArrayList<Entry>();

    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafik_harga);

        extras = new Bundle();

        extras = getIntent().getExtras();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = (RecyclerView) findViewById(R.id.m_recycler_view);
        chart = (LineChart) findViewById(R.id.chart);
        chartCompare = (LineChart) findViewById(R.id.chart_compare);
        titleText = (TextView) findViewById(R.id.title);
        marketName = (TextView) findViewById(R.id.text_nama_pasar);
        priceTypeText = (TextView) findViewById(R.id.text_tipe_harga);

        titleText.setText(extras.getString("commodity"));
        // A market value of "x", in any letter case, means retail, so the name view shows "Harga
        // Eceran" instead.
        if (extras.getString("market").equalsIgnoreCase("x")){
            marketName.setText("Harga Eceran");
        }else{
            marketName.setText(extras.getString("market"));
        }
        priceTypeText.setText(extras.getString("tipe"));

        // seriesList and marketSeries are both read from the "series" extra, so the retail chart
        // and the market line come from the same items.
        seriesList = extras.getParcelableArrayList("series");
        marketSeries = extras.getParcelableArrayList("series");
        merchantSeries = extras.getParcelableArrayList("seriesMerchant");

        // Compare labels get one slot per kept market point, filled by loadMarketData; merchant
        // points are placed at the slot of their own date.
        compareLabels = new String[marketSeries.size()];

        // loadMarketData must run before loadMerchantData, because merchant dates are matched
        // against the compareLabels it fills.
        loadRetailData();
        loadMarketData();
        loadMerchantData();
    }

    /**
     * Walks seriesList, strips "Rp" from each price and keeps only the usable ones, numbering kept
     * points with j so the x values have no gaps. Example: the prices "Rp12.5", "-" and "Rp13"
     * give the entries (0, 12500) and (1, 13000), with dateLabels[0] and dateLabels[1] holding the
     * first and third dates. A kept price that is not a plain decimal once "Rp" is removed, such
     * as "12,500", makes Float.parseFloat throw.
     */
    private void loadRetailData() {

        dateLabels = new String[seriesList.size()];
        int j = 0;
        for (int i = 0; i < seriesList.size(); i++) {

            String price = seriesList.get(i).getPrice();
            String mPriceStr = price.trim().replace("Rp", "");

            // Empty or "-" is checked on the stripped string, "0" on the raw one. So "Rp0" or " 0 "
            // still passes and is plotted or parsed.
            if (!mPriceStr.trim().equals("") && !mPriceStr.trim().equals("-") && !price.equals("0")) {
                dateLabels[j] = seriesList.get(i).getDate();
                entries.add(new Entry(j, Float.parseFloat(mPriceStr) * 1000));
                Log.d("GrafikHarga", "LinePrice: " + Float.parseFloat(mPriceStr) * 1000);
                Log.d("GrafikHarga", "Label tanggal: " + dateLabels[j]);
                j++;
            }
        }

        // With no kept points the retail chart is never configured, and only the toast appears.
        if (entries.size() > 0) {
            setupRetailChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets up the retail chart for dragging and pinch zoom, with no grid, legend, description or
     * double-tap zoom, labels the x axis from dateLabels, and plots the entries as one line on the
     * left axis.
     */
    private void setupRetailChart() {
        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);

        chart.setPinchZoom(true);

        // animate calls also invalidate()...
        chart.animateX(1500);

        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(7f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis value is cast to int and wrapped by the array length. For example, with
                // 5 retail items a value of 6 shows dateLabels[1].
                return dateLabels[(int) value % dateLabels.length];
            }
        };


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.light_green_300));
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(ContextCompat.getColor(this, R.color.pihps_dark));
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);

        // The right axis is hidden, so the left axis carries the only price scale drawn on this
        // chart.
        chart.getAxisRight().setEnabled(false);

        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setDrawGridBackground(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);
        xAxis.setValueFormatter(formatter);


        // The marker is given the same date formatter as the x axis.
        ChartMarkerView mv = new ChartMarkerView(this, formatter);

        // set the marker to the chart
        mv.setChartView(chart);
        chart.setMarker(mv);

        LineDataSet inflationsData = createRetailDataSet();


        LineData data = new LineData(inflationsData);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.pihps_dark));
        // A value text size of 0 hides the price printed beside each point.
        data.setValueTextSize(0f);

        // set data
        chart.setData(data);

        // animateY starts after setData and runs alongside the earlier animateX, since the two
        // drive separate animation phases.
        chart.animateY(1000, Easing.EasingOption.EaseOutSine);

        chart.invalidate();

    }

    /**
     * Wraps the retail entries as a light blue line on the left axis. Its circles are solid white
     * because the circle hole is turned off.
     */
    private LineDataSet createRetailDataSet() {

        LineDataSet dataSet = new LineDataSet(entries, "Line Data Eceran");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(ContextCompat.getColor(this, R.color.light_blue_500));
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircleHole(false);

        return dataSet;
    }

    /**
     * Built with the same filtering and compact numbering as the retail loader; compareLabels[j]
     * holds the date of entry j.
     */
    private void loadMarketData() {

        int j = 0;
        for (int i = 0; i < marketSeries.size(); i++) {

            String price = marketSeries.get(i).getPrice();
            String mPriceStr = price.trim().replace("Rp", "");

            if (!mPriceStr.trim().equals("") && !mPriceStr.trim().equals("-") && !price.equals("0")) {
                compareLabels[j] = marketSeries.get(i).getDate();
                marketEntries.add(new Entry(j, Float.parseFloat(mPriceStr) * 1000));
                Log.d("GrafikHargaCompare", "LinePrice: " + Float.parseFloat(mPriceStr) * 1000);
                j++;
            }
        }

        // This first call plots the market points while merchantEntries is still empty.
        // loadMerchantData calls setupCompareChart again once merchant points exist.
        if (marketEntries.size() > 0) {
            setupCompareChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Merchant entries sit at the x of the market point with the same date; a date without a kept
     * market point is skipped.
     */
    private void loadMerchantData() {

        int j = 0;
        for (int i = 0; i < merchantSeries.size(); i++) {

            String price = merchantSeries.get(i).getPrice();
            String mPriceStr = price.trim().replace("Rp", "");
            // The lookup runs before the price check, against the compareLabels filled by
            // loadMarketData. For example, with compareLabels {"d1", "d3"}, a merchant date "d3"
            // gives x = 1, and a date not in the array gives -1, so that item is dropped.
            int x = Arrays.asList(compareLabels).indexOf(merchantSeries.get(i).getDate());

            if (!mPriceStr.trim().equals("") && !mPriceStr.trim().equals("-") && !price.equals("0") && x >= 0) {
                merchantEntries.add(new Entry(x, Float.parseFloat(mPriceStr) * 1000));
                Log.d("GrafikHargaMerchant", "LinePrice: " + Float.parseFloat(mPriceStr) * 1000);
                j++;
            }
        }

        // The second setupCompareChart call rebuilds LineData from both lists and replaces the
        // market-only data. If no merchant point matched, the toast shows and the chart keeps the
        // market-only data from the first call.
        if (merchantEntries.size() > 0) {
            setupCompareChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Each call builds the LineData again from the current contents of marketEntries and
     * merchantEntries, so calling it after more points are added redraws both lines. The x axis is
     * labelled from compareLabels.
     */
    private void setupCompareChart() {
        chartCompare.setTouchEnabled(true);
        chartCompare.setDragDecelerationFrictionCoef(0.9f);
        chartCompare.setDragEnabled(true);
        chartCompare.setScaleEnabled(true);
        chartCompare.setDrawGridBackground(false);
        chartCompare.setHighlightPerDragEnabled(true);

        chartCompare.setPinchZoom(true);

        // animate calls also invalidate()...
        chartCompare.animateX(1500);

        XAxis xAxis = chartCompare.getXAxis();
        xAxis.setTextSize(8f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The modulo wraps the axis index into the market date labels. If there are no
                // market items there are no labels, so the value is left blank.
                if (compareLabels.length == 0) {
                    return "";
                }
                return compareLabels[(int) value % compareLabels.length];
            }
        };


        YAxis leftAxis = chartCompare.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.light_blue_100));
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);

        // Unlike on the retail chart, the right axis stays enabled here, even though both data
        // sets use the left axis.
        YAxis rightAxis = chartCompare.getAxisRight();
        rightAxis.setTextColor(ContextCompat.getColor(this, R.color.pihps_dark));
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);

        Description description = chartCompare.getDescription();
        description.setEnabled(false);

        chartCompare.setDrawGridBackground(false);

        Legend l = chartCompare.getLegend();
        l.setEnabled(false);

        chartCompare.setDoubleTapToZoomEnabled(false);
        xAxis.setValueFormatter(formatter);


        ChartMarkerView mv = new ChartMarkerView(this, formatter);

        // set the marker to the chart
        mv.setChartView(chartCompare);
        chartCompare.setMarker(mv);

        LineDataSet marketData = createMarketDataSet();
        LineDataSet merchantData = createMerchantDataSet();

        // Market comes first and merchant second. Both lines share x positions, so each merchant
        // point sits at the x of its market date.
        LineData data = new LineData(marketData, merchantData);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.pihps_dark));
        data.setValueTextSize(0f);

        // set data
        chartCompare.setData(data);

        chartCompare.animateY(1000, Easing.EasingOption.EaseOutSine);

        chartCompare.invalidate();

    }

    /**
     * The market and merchant sets differ only in label and colour (yellow and orange), so with
     * the legend disabled the two lines can be told apart by colour alone.
     */
    private LineDataSet createMarketDataSet() {

        LineDataSet dataSet = new LineDataSet(marketEntries, "Line Data Pasar Tradisional");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(ContextCompat.getColor(this, R.color.yellow_600));
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircleHole(false);

        return dataSet;
    }

    private LineDataSet createMerchantDataSet() {
        LineDataSet dataSet = new LineDataSet(merchantEntries, "Line Data Pedagang Besar");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(ContextCompat.getColor(this, R.color.orange_500));
        dataSet.setCircleColor(Color.WHITE);
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(2f);
        dataSet.setDrawCircleHole(false);

        return dataSet;

    }
}
