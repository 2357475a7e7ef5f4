/*
 * Shows a price-comparison line chart for one commodity, plotting a traditional-market series
 * against a wholesale-merchant series, above two tabs that show the same data as fragments.
 * onCreate reads both series lists and the commodity title from the launching intent's extras and
 * hands the same extras Bundle to both tab fragments. It then turns each series into chart
 * entries. fillMarketSeries must run before fillMerchantSeries because only it fills labels, which
 * the x-axis formatter and marker read. Each fill method calls setupChart, so the chart is built
 * once after the market pass and rebuilt with both lists after the merchant pass.
 */
package com.prineria.solodestinationnew.pihps;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChartMarkerView;
import unnamed.Series;
import unnamed.TraditionalMarketFragment;
import unnamed.WholesaleMerchantFragment;

public class GrafikKomparasiActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private ViewPager viewPager;
    LineChart chart;
    TextView titleView;
    Bundle extras;
    /**
     * Chart points built from series and seriesMerchant: x is the running index of kept prices and
     * y is the price after scaling by 1000.
     */
    private ArrayList<Entry> marketEntries = new ArrayList<>();
    private ArrayList<Entry> merchantEntries = new ArrayList<>();
    /**
     * Overwritten in onCreate with the lists stored under the "series" and "seriesMerchant" keys.
     */
    private ArrayList<Series> series = new ArrayList<>();
    private ArrayList<Series> seriesMerchant = new ArrayList<>();

    /**
     * X-axis labels for market points, indexed by the same counter as the x values in
     * marketEntries; sized to the full series, so slots past the last kept price stay null.
     */
    private String[] labels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafik_komparasi);

        extras = new Bundle();
        extras = getIntent().getExtras();
        series = extras.getParcelableArrayList("series");
        seriesMerchant = extras.getParcelableArrayList("seriesMerchant");

        chart = (LineChart)findViewById(R.id.chart);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleView = (TextView)findViewById(R.id.title);
        titleView.setText(extras.getString("commodity"));

        // Both fragments receive the same extras Bundle, so they see the same series lists and
        // commodity name as the chart.
        setupViewPager(viewPager, extras);
        tabLayout.setupWithViewPager(viewPager);

        // Order matters: fillMarketSeries sets labels, which the formatter built in setupChart
        // reads whenever either fill method calls it.
        fillMarketSeries();
        fillMerchantSeries();
    }

    private void fillMarketSeries() {

        labels = new String[series.size()];
        // c counts only kept prices, so skipped entries leave no gap on the x axis. Example:
        // prices "Rp10", "-", "Rp12" give the points (0, 10000) and (1, 12000), with labels[0] and
        // labels[1] set.
        int c=0;
        for (int i = 0; i < series.size() ; i++) {

            String value = series.get(i).getPrice();
            // Strips surrounding spaces and the "Rp" prefix; what remains must be a plain float
            // string, or Float.parseFloat throws NumberFormatException, which nothing here
            // catches.
            String replaceValue = value.trim().replace("Rp", "");
            // Prices that are empty or "-" once stripped, and a raw "0", mean no data and are
            // skipped without advancing c.
            if (replaceValue.trim().equals("") || replaceValue.trim().equals("-") || value.equals("0")) {
                // do nothing
            } else {
                labels[c]=series.get(i).getLabel();
                // The parsed number is multiplied by 1000, so "12.5" becomes the point value
                // 12500.
                marketEntries.add(new Entry(c, Float.parseFloat(replaceValue) * 1000));
                c++;
            }
        }

        // With at least one kept market price the chart is built now; otherwise a long "no data"
        // toast is shown and the chart waits for the merchant pass.
        if (marketEntries.size() > 0) {
            setupChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }
    }

    private void fillMerchantSeries() {

        // Sets no labels; each merchant price sits at the x of the market label for the same
        // period, and periods without a kept market label are skipped.
        int c=0;
        for (int i = 0; i < seriesMerchant.size() ; i++) {

            String value = seriesMerchant.get(i).getPrice();
            String replaceValue = value.trim().replace("Rp", "");
            int x = labelIndex(seriesMerchant.get(i).getLabel());
            if (replaceValue.trim().equals("") || replaceValue.trim().equals("-") || value.equals("0") || x < 0) {
                // do nothing
            } else {
                merchantEntries.add(new Entry(x, Float.parseFloat(replaceValue) * 1000));
                c++;
            }
        }

        // Calls setupChart again, which rebuilds the chart data from both entry lists; if this
        // list is also empty, a second toast appears.
        if (merchantEntries.size() > 0) {
            setupChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }
    }

    private int labelIndex(String label) {
        for (int k = 0; k < labels.length; k++) {
            if (labels[k] != null && labels[k].equals(label)) {
                return k;
            }
        }
        return -1;
    }

    /**
     * Configures interaction, axes and marker on chart, then attaches a LineData holding both
     * series. It reads marketEntries and merchantEntries as they stand, so each call shows every
     * point collected so far.
     */
    private void setupChart() {

        chart.setTouchEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.9f);
        chart.setDragEnabled(true);
        chart.setScaleEnabled(true);
        chart.setDrawGridBackground(false);
        chart.setHighlightPerDragEnabled(true);
        chart.setPinchZoom(true);
        chart.animateX(1500);
        XAxis xAxis = chart.getXAxis();
        xAxis.setTextSize(11f);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        final IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {

            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // Maps an x value back to its label; the modulo keeps the index inside the array,
                // e.g. x = 7 with 5 labels reads labels[2]; no labels or an unfilled slot give "".
                String label = labels.length > 0 ? labels[(int) value % labels.length] : null;
                return label != null ? label : "";
            }
        };

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.light_blue_100));
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(ContextCompat.getColor(this, R.color.light_blue_100));
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);

        chart.getDescription().setEnabled(false);
        chart.setDrawGridBackground(false);
        chart.getLegend().setEnabled(false);
        chart.setDoubleTapToZoomEnabled(false);
        xAxis.setValueFormatter(xAxisFormatter);

        // The marker shares this formatter, so its text uses the same labels as the axis.
        ChartMarkerView marker = new ChartMarkerView(this, xAxisFormatter);
        marker.setChartView(chart);

        chart.setMarker(marker);

        LineDataSet marketDataSet = createMarketDataSet();
        LineDataSet merchantDataSet = createMerchantDataSet();

        // Both sets depend on the left axis, so the two price lines share one scale.
        LineData lineData = new LineData(marketDataSet, merchantDataSet);
        lineData.setValueTextColor(ContextCompat.getColor(this, R.color.pihps_dark));
        // A value text size of 0 keeps the per-point numbers from being drawn visibly.
        lineData.setValueTextSize(0f);

        chart.setData(lineData);

        chart.animateY(1000, Easing.EasingOption.EaseOutSine);

        chart.invalidate();
    }

    private LineDataSet createMarketDataSet() {
        LineDataSet set = new LineDataSet(marketEntries, "Line Data Pasar Tradisional");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ContextCompat.getColor(this, R.color.yellow_600));
        set.setCircleColor(Color.WHITE);
        set.setLineWidth(2f);
        set.setCircleRadius(2f);
        set.setDrawCircleHole(false);

        return set;
    }

    private LineDataSet createMerchantDataSet() {
        LineDataSet set = new LineDataSet(merchantEntries, "Line Data Pedagang Besar");
        set.setAxisDependency(YAxis.AxisDependency.LEFT);
        set.setColor(ContextCompat.getColor(this, R.color.orange_500));
        set.setCircleColor(Color.WHITE);
        set.setLineWidth(2f);
        set.setCircleRadius(2f);
        set.setDrawCircleHole(false);

        return set;
    }

    /**
     * Builds the two tabs in a fixed order, traditional market first and wholesale merchant
     * second; tabLayout.setupWithViewPager in onCreate takes the tab titles from getPageTitle.
     */
    private void setupViewPager(ViewPager viewPager, Bundle extras) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        Fragment traditionalFragment = new TraditionalMarketFragment();
        traditionalFragment.setArguments(extras);

        Fragment wholesaleFragment = new WholesaleMerchantFragment();
        wholesaleFragment.setArguments(extras);

        adapter.addFragment(traditionalFragment, "Harga Pasar Tradisional");
        adapter.addFragment(wholesaleFragment, "Harga Pedagang Besar");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps fragments and titles in two parallel lists filled only through addFragment, so
     * position i in one always matches position i in the other.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(final int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(final Fragment fragment, final String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
