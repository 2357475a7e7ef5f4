/*
 * Shows three years of monthly prices for one commodity as three lines on one chart, plus a tab
 * pager with one fragment per year. onCreate reads the "years" groups and the year names from the
 * intent, builds the pager, then loads years one, two and three in turn. Each loader copies its
 * group's items into InflationRecord objects, turns usable prices into entries at the record's
 * position, and calls setupChart if it produced any. setupChart rebuilds the chart from all three
 * entry lists each time, so the chart is redrawn after each successful load and shows every year
 * only after the last one. Year one's months label the shared x axis.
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
import java.util.List;

import unnamed.ChartMarkerView;
import unnamed.InflationRecord;
import unnamed.PriceGroup;
import unnamed.YearOneFragment;
import unnamed.YearTwoFragment;
import unnamed.YearThreeFragment;

/**
 * Records, entries and circle colours for each year are fields because the loaders fill them while
 * setupChart and the data set builders read them later.
 */
public class GrafikInflasiActivity extends AppCompatActivity {

    TextView titleText;

    LineChart chart;

    private TabLayout tabLayout;

    private ViewPager viewPager;

    Bundle extras;

    /**
     * These views show the year names from the "year1", "year2" and "year3" extras, and the same
     * names become the tab titles.
     */
    TextView yearOneText;
    TextView yearTwoText;
    TextView yearThreeText;

    String yearOne, yearTwo, yearThree;

    /**
     * Holds a month abbreviation for every year-one record by position, filled whether or not that
     * record's price is plotted.
     */
    private String[] monthLabels1;
    /**
     * labels1 to labels3 hold each kept record's label in compact order, so slot j belongs to the
     * j-th plotted entry, not to record j. Slots after the last kept record stay null.
     */
    private String[] labels1;
    private String[] labels2;
    private String[] labels3;

    /**
     * Must hold at least three groups whose items are InflationRecord. Indexes 0, 1 and 2 feed
     * years one, two and three.
     */
    private ArrayList<PriceGroup> yearsData = new ArrayList<>();
    private ArrayList<InflationRecord> yearOneRecords = new ArrayList<>();
    private ArrayList<InflationRecord> yearTwoRecords = new ArrayList<>();
    private ArrayList<InflationRecord> yearThreeRecords = new ArrayList<>();

    /**
     * Circle colours for each year's plotted points, in entry order. The create*DataSet methods
     * rebuild them.
     */
    ArrayList<Integer> yearOneColors = new ArrayList<>();

    ArrayList<Integer> yearTwoColors = new ArrayList<>();

    ArrayList<Integer> yearThreeColors = new ArrayList<>();

    /**
     * In each entry, x is the record's position within its year, y is the price times 1000, and
     * the entry's data is the record's label.
     */
    private ArrayList<Entry> yearOneEntries = new ArrayList<Entry>();
    private ArrayList<Entry> yearTwoEntries = new ArrayList<Entry>();
    private ArrayList<Entry> yearThreeEntries = new ArrayList<Entry>();


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grafik_inflasi);

        extras = new Bundle();

        // The extras must contain "years", "year1", "year2", "year3" and "commodity". The whole
        // bundle is also handed to each tab fragment as its arguments.
        extras = getIntent().getExtras();

        yearsData = extras.getParcelableArrayList("years");

        Log.d("Inflasi", "Years: "+yearsData.size());

        yearOne = extras.getString("year1");
        yearTwo = extras.getString("year2");
        yearThree = extras.getString("year3");

        chart = (LineChart) findViewById(R.id.chartYear1);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);
        titleText = (TextView) findViewById(R.id.title);
        yearOneText = (TextView) findViewById(R.id.text_year_1);
        yearTwoText = (TextView) findViewById(R.id.text_year_2);
        yearThreeText = (TextView) findViewById(R.id.text_year_3);

        yearOneText.setText(yearOne);
        yearTwoText.setText(yearTwo);
        yearThreeText.setText(yearThree);

        titleText.setText(extras.getString("commodity"));

        // The pager is filled before the chart loads. tabLayout then makes one tab per adapter
        // page, titled with the year names.
        setupPager(viewPager, extras);
        tabLayout.setupWithViewPager(viewPager);

        // Year one must load first, because the axis formatter in setupChart reads monthLabels1,
        // and only loadYearOne fills it, even when year one plots nothing.
        loadYearOne();
        loadYearTwo();
        loadYearThree();
    }

    /**
     * Copies group 0 into fresh InflationRecord objects, then builds entries. x is the record's
     * position, so skipped prices leave gaps. Each Entry carries its label as data, presumably for the
     * marker.
     */
    private void loadYearOne() {

        // Clearing stops the records from piling up if this loader runs again.
        if (yearOneRecords.size() > 0) {
            yearOneRecords.clear();
        }

        // Every item of group 0 is cast to InflationRecord, so an item of another type throws
        // ClassCastException here.
        for (int i = 0; i < yearsData.get(0).getItems().size(); i++) {
            yearOneRecords.add(new InflationRecord(
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getId(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getCommodityId(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getYear(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getMonth(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getPrice(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getLabel(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getMonthlyChange(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getYearToDateChange(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getYearlyChange(),
                    ((InflationRecord) yearsData.get(0).getItems().get(i)).getStatus()
                    ));
        }

        Log.d("Inflasi", "Year1: "+yearOneRecords.size());


        monthLabels1 = new String[yearOneRecords.size()];
        labels1 = new String[yearOneRecords.size()];
        int j = 0;
        for (int i = 0; i < yearOneRecords.size(); i++) {

            String price = yearOneRecords.get(i).getPrice();
            String mPriceStr = price.trim().replace("Rp", "");

            // Each month needs at least three characters after trimming, or substring throws. For
            // example, "Januari " becomes "Jan".
            String month = yearOneRecords.get(i).getMonth().trim().substring(0, 3);

            // Month labels come only from year one. Years two and three share this x axis, so
            // their point at record index i shows year one's i-th month.
            monthLabels1[i] = month;
            // The filter tests the raw price, while parsing uses the copy with "Rp" removed.
            // Unlike in the retail activity, a price with spaces around "-" or "0" therefore does
            // not match the filter.
            if (!price.equals("") && !price.equals("-") && !price.equals("0")) {

                labels1[j] = yearOneRecords.get(i).getLabel();

                // Example: if record 1 is "-" and record 2 is "Rp12.5", record 2 becomes Entry(2,
                // 12500, labels1[1]) and x = 1 is left empty.
                yearOneEntries.add(new Entry(i, Float.parseFloat(mPriceStr) * 1000, labels1[j]));
                j++;
            }
        }

        // This first setupChart call plots year one while the year two and year three lists are
        // still empty.
        if (yearOneEntries.size() > 0) {
            setupChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Follows the same steps as loadYearOne for group 1, except that it builds no month labels.
     */
    private void loadYearTwo() {

        if (yearTwoRecords.size() > 0) {
            yearTwoRecords.clear();
        }

        for (int i = 0; i < yearsData.get(1).getItems().size(); i++) {
            yearTwoRecords.add(new InflationRecord(
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getId(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getCommodityId(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getYear(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getMonth(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getPrice(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getLabel(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getMonthlyChange(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getYearToDateChange(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getYearlyChange(),
                    ((InflationRecord) yearsData.get(1).getItems().get(i)).getStatus()));
        }


        labels2 = new String[yearTwoRecords.size()];
        int j = 0;
        for (int i = 0; i < yearTwoRecords.size(); i++) {

            String price = yearTwoRecords.get(i).getPrice();
            String mPriceStr = price.trim().replace("Rp", "");

            if (!price.equals("") && !price.equals("-") && !price.equals("0")) {
                labels2[j] = yearTwoRecords.get(i).getLabel();

                yearTwoEntries.add(new Entry(i, Float.parseFloat(mPriceStr) * 1000, labels2[j]));
                j++;
            }
        }

        // This second setupChart call redraws the chart with years one and two.
        if (yearTwoEntries.size() > 0) {
            setupChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Follows the same steps as loadYearTwo for group 2.
     */
    private void loadYearThree() {

        if (yearThreeRecords.size() > 0) {
            yearThreeRecords.clear();
        }

        for (int i = 0; i < yearsData.get(2).getItems().size(); i++) {
            yearThreeRecords.add(new InflationRecord(
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getId(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getCommodityId(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getYear(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getMonth(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getPrice(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getLabel(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getMonthlyChange(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getYearToDateChange(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getYearlyChange(),
                    ((InflationRecord) yearsData.get(2).getItems().get(i)).getStatus()));
        }

        labels3 = new String[yearThreeRecords.size()];
        int j = 0;
        for (int i = 0; i < yearThreeRecords.size(); i++) {

            String price = yearThreeRecords.get(i).getPrice();
            String mPriceStr = price.trim().replace("Rp", "");

            if (!price.equals("") && !price.equals("-") && !price.equals("0")) {
                labels3[j] = yearThreeRecords.get(i).getLabel();

                yearThreeEntries.add(new Entry(i, Float.parseFloat(mPriceStr) * 1000, labels3[j]));
                j++;
            }
        }

        // Only after this last setupChart call does the chart hold all three lines.
        if (yearThreeEntries.size() > 0) {
            setupChart();
        } else {
            Toast.makeText(this, "Tidak ada data.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Configures the chart and replaces its data with a LineData holding all three years. Each
     * call also rebuilds every year's circle colours through the create*DataSet methods, so the
     * colours match the current entry lists.
     */
    private void setupChart() {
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
        xAxis.setTextSize(9f);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTextColor(Color.WHITE);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawAxisLine(false);

        IAxisValueFormatter formatter = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                // The axis shows year one's month abbreviations by record position. Positions
                // year one lacks show no label.
                int index = (int) value;
                return index >= 0 && index < monthLabels1.length ? monthLabels1[index] : "";
            }
        };


        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTextColor(ContextCompat.getColor(this, R.color.light_blue_100));
        leftAxis.setDrawGridLines(false);
        leftAxis.setGranularityEnabled(false);

        IAxisValueFormatter formatterPrice = new IAxisValueFormatter() {
            @Override
            public String getFormattedValue(float value, AxisBase axis) {
                return labels1[(int) value % labels1.length];
            }
        };

        // The right axis stays enabled, and years two and three plot against it while year one
        // uses the left. The two sides scale independently, so equal prices need not sit at the
        // same height.
        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setTextColor(ContextCompat.getColor(this, R.color.pihps_dark));
        rightAxis.setDrawGridLines(false);
        rightAxis.setDrawZeroLine(false);
        rightAxis.setGranularityEnabled(false);

        Description description = chart.getDescription();
        description.setEnabled(false);

        chart.setDrawGridBackground(false);

        Legend l = chart.getLegend();
        l.setEnabled(false);

        chart.setDoubleTapToZoomEnabled(false);
        xAxis.setValueFormatter(formatter);


        // Only the ChartMarkerView(Context) is installed as the marker. The formatter one built
        // just before it is not used.
        ChartMarkerView mv = new ChartMarkerView(this, formatter);
        ChartMarkerView marker = new ChartMarkerView(this);
        marker.setChartView(chart);
        chart.setMarker(marker);

        LineDataSet yearOneData = createYearOneDataSet();
        LineDataSet yearTwoData = createYearTwoDataSet();
        LineDataSet yearThreeData = createYearThreeDataSet();

        // Each call builds a new LineData from the current entry lists and replaces whatever an
        // earlier call set.
        LineData data = new LineData(yearOneData, yearTwoData, yearThreeData);
        data.setValueTextColor(ContextCompat.getColor(this, R.color.pihps_dark));
        // A value text size of 0 hides the price printed beside each point.
        data.setValueTextSize(0f);

        // set data
        chart.setData(data);

        chart.animateY(1000, Easing.EasingOption.EaseOutSine);

        chart.invalidate();

    }

    /**
     * Creates one fragment per year, gives each the whole extras bundle as its arguments, and adds
     * them in year order, so page 0 is year one and the tabs are titled with the year names.
     */
    private void setupPager(ViewPager viewPager, Bundle extras) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());

        Fragment y1 = new YearOneFragment();
        y1.setArguments(extras);

        Fragment y2 = new YearTwoFragment();
        y2.setArguments(extras);

        Fragment y3 = new YearThreeFragment();
        y3.setArguments(extras);

        adapter.addFragment(y1, yearOne);
        adapter.addFragment(y2, yearTwo);
        adapter.addFragment(y3, yearThree);

        viewPager.setAdapter(adapter);
    }

    /**
     * Circle colours depend on status: 1 is red, 0 is the line's colour, anything else is white.
     * Only records with a plotted price get a colour, so colours follow the plotted points.
     */
    private LineDataSet createYearOneDataSet() {

        // The colour list is rebuilt each time setupChart runs.
        yearOneColors.clear();
        for (int i = 0; i < yearOneRecords.size(); i++) {
            String price = yearOneRecords.get(i).getPrice();
            if (price.equals("") || price.equals("-") || price.equals("0")) {
                continue;
            }
            // Example: plotted records with status 1, 0 and 2 get red, yellow and white circles,
            // in that order.
            if (yearOneRecords.get(i).getStatus() == 1) {
                yearOneColors.add(getResources().getColor(R.color.red_500));
            } else if (yearOneRecords.get(i).getStatus() == 0) {
                yearOneColors.add(getResources().getColor(R.color.yellow_600));
            } else {
                yearOneColors.add(getResources().getColor(R.color.white));
            }
        }

        // Year one is the only line on the left axis.
        LineDataSet dataSet = new LineDataSet(yearOneEntries, "Line Data Year 1");
        dataSet.setAxisDependency(YAxis.AxisDependency.LEFT);
        dataSet.setColor(ContextCompat.getColor(this, R.color.yellow_600));
        dataSet.setLineWidth(2f);
        dataSet.setCircleColors(yearOneColors);
        dataSet.setDrawCircleHole(false);

        return dataSet;

    }

    /**
     * Works like createYearOneDataSet, but uses orange for status 0 and for the line, and plots
     * against the right axis.
     */
    private LineDataSet createYearTwoDataSet() {

        yearTwoColors.clear();
        for (int i = 0; i < yearTwoRecords.size(); i++) {
            String price = yearTwoRecords.get(i).getPrice();
            if (price.equals("") || price.equals("-") || price.equals("0")) {
                continue;
            }
            if (yearTwoRecords.get(i).getStatus() == 1) {
                yearTwoColors.add(getResources().getColor(R.color.red_500));
            } else if (yearTwoRecords.get(i).getStatus() == 0) {
                yearTwoColors.add(getResources().getColor(R.color.orange_500));
            } else {
                yearTwoColors.add(getResources().getColor(R.color.white));
            }
        }


        LineDataSet dataSet = new LineDataSet(yearTwoEntries, "Line Data Year 2");
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setColor(ContextCompat.getColor(this, R.color.orange_500));
        dataSet.setLineWidth(2f);
        dataSet.setCircleColors(yearTwoColors);
        dataSet.setDrawCircleHole(false);

        return dataSet;

    }

    /**
     * Works like createYearTwoDataSet, but uses light blue for status 0 and for the line.
     */
    private LineDataSet createYearThreeDataSet() {

        LineData data = new LineData();

        yearThreeColors.clear();
        for (int i = 0; i < yearThreeRecords.size(); i++) {
            String price = yearThreeRecords.get(i).getPrice();
            if (price.equals("") || price.equals("-") || price.equals("0")) {
                continue;
            }
            if (yearThreeRecords.get(i).getStatus() == 1) {
                yearThreeColors.add(getResources().getColor(R.color.red_500));
            } else if (yearThreeRecords.get(i).getStatus() == 0) {
                yearThreeColors.add(getResources().getColor(R.color.light_blue_300));
            } else {
                yearThreeColors.add(getResources().getColor(R.color.white));
            }
        }


        LineDataSet dataSet = new LineDataSet(yearThreeEntries, "Line Data Year 3");
        dataSet.setAxisDependency(YAxis.AxisDependency.RIGHT);
        dataSet.setColor(ContextCompat.getColor(this, R.color.light_blue_300));
        dataSet.setLineWidth(2f);
        dataSet.setCircleColors(yearThreeColors);
        dataSet.setDrawCircleHole(false);

        return dataSet;

    }

    /**
     * Keeps fragments and titles as parallel lists. addFragment appends to both, so position i
     * holds fragment i and title i.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the fragment built in setupPager rather than creating a new one.
         * FragmentPagerAdapter calls this when it has no fragment for that page yet.
         */
        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        /**
         * TabLayout calls this through setupWithViewPager to title each tab.
         */
        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }
}
