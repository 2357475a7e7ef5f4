/*
 * Runs the PIHPS price screens under Robolectric against a local TestServer that each test fills
 * from JSON: two regencies, two markets and price records stamped with today's date. A test either
 * stores a region choice through choose or lets ReferensiDaerahActivity store it. It then builds
 * each next screen from the Intent the previous one started, as nextStarted returns it, so the
 * hand-off between screens is checked through their extras. Replies arrive asynchronously, so list
 * checks wait with waitFor before reading views, and tearDown stops the server that setUp started.
 */
package com.prineria.solodestinationnew.pihps;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.LineData;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.Series;

/** PihpsSoloActivity: the region choice on first start, then the prices of the chosen market, a commodity's series and its charts. */
@RunWith(RobolectricTestRunner.class)
public class PihpsSoloTest {
    /**
     * Current date in ISO year-month-day form, as LocalDate.toString gives it; every price record
     * is stamped with it, and the series test compares the screen's date extra against it.
     */
    static final String TODAY = LocalDate.now().toString();

    /**
     * JUnit creates a fresh folder for each test and deletes it afterwards, so no test sees
     * another's data files.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        // Row 0 of the regency picker must be Kota Surakarta (id 1) and row 1 Kabupaten Boyolali
        // (id 2); the region-choice tests pick by these positions.
        TestServer.writeData(data, "pihps_regencies", "[{\"regency_id\":\"1\",\"regency_name\":\"Kota Surakarta\"},"
                + "{\"regency_id\":\"2\",\"regency_name\":\"Kabupaten Boyolali\"}]");
        // Market 5 belongs to regency 1 and market 9 to regency 2, so after regency row 0 the
        // market picker's row 0 is Pasar Gede.
        TestServer.writeData(data, "pihps_markets", "[{\"market_id\":\"5\",\"market_name\":\"Pasar Gede\",\"regency_id\":\"1\","
                + "\"regency_name\":\"Kota Surakarta\",\"market_type\":\"traditional\"},{\"market_id\":\"9\",\"market_name\":\"Pasar Sunggingan\","
                + "\"regency_id\":\"2\",\"regency_name\":\"Kabupaten Boyolali\",\"market_type\":\"traditional\"}]");
        // Three groups of price records: daily for market 5, daily for market "x" (the id the
        // regency-average test selects), and weekly for market 5; each group is a category line
        // followed by its commodities.
        TestServer.writeData(data, "pihps_prices", "[" + PihpsData.category(TODAY, "daily", "5", "Beras", "Rp12.800", "kg") + ","
                + PihpsData.commodity(TODAY, "daily", "5", 11, "Beras Premium", "Rp13.000") + ","
                + PihpsData.commodity(TODAY, "daily", "5", 12, "Beras Medium", "Rp12.000").replaceAll("\\[\\{.*", "[],\"series_merchant\":[]}") + ","
                + PihpsData.category(TODAY, "daily", "x", "Beras", "Rp12.850", "kg") + ","
                + PihpsData.commodity(TODAY, "daily", "x", 11, "Beras Rata-rata", "Rp12.900") + ","
                + PihpsData.category(TODAY, "weekly", "5", "Beras", "Rp12.700", "kg") + ","
                + PihpsData.commodity(TODAY, "weekly", "5", 11, "Beras Mingguan", "Rp12.750") + "]");
        TestServer.start(data);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Writes the four preference keys the region choice would save, so PihpsSoloActivity opens
     * straight on that market's prices.
     */
    private static void choose(String regencyId, String regency, String marketId, String market) {
        AppUtils.saveString(app(), "pihps_kota_kab", regencyId);
        AppUtils.saveString(app(), "pihps_nama_kota_kab", regency);
        AppUtils.saveString(app(), "pihps_pasar", marketId);
        AppUtils.saveString(app(), "pihps_nama_pasar", market);
    }

    /** Opens the picker behind the field and taps its row once the list has it. */
    private static void pick(ReferensiDaerahActivity screen, int field, int row) throws Exception {
        screen.findViewById(field).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView list = sheet.findViewById(R.id.rv_data_list);
        // Rows exist only once the regency or market list has loaded and been laid out, so the tap
        // waits for the row view rather than the adapter.
        assertTrue(waitFor(() -> list.getLayoutManager().findViewByPosition(row) != null, 10000));
        PihpsData.tap(list, row);
        // A successful pick must also close the sheet.
        assertTrue(!sheet.isShowing());
    }

    @Test
    public void firstStartSendsTheUserToTheRegionChoice() throws Exception {
        // No region keys are stored yet, so the screen hands over to ReferensiDaerahActivity and
        // finishes itself.
        PihpsSoloActivity screen = Robolectric.buildActivity(PihpsSoloActivity.class).setup().get();
        assertEquals(ReferensiDaerahActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void regionChoiceSavesRegencyMarketAndTopicThenShowsThePrices() throws Exception {
        ReferensiDaerahActivity screen = Robolectric.buildActivity(ReferensiDaerahActivity.class).setup().get();
        pick(screen, R.id.edit_regency, 0);
        pick(screen, R.id.edit_pasar, 0);
        AutoCompleteTextView topics = screen.findViewById(R.id.spin_notifikasi);
        // The topic field is a dropdown, so its item listener is called directly with position and
        // id 2; the parent and view arguments are left null.
        topics.getOnItemClickListener().onItemClick(null, null, 2, 2);
        screen.findViewById(R.id.btn_simpan).performClick();
        Intent next = nextStarted(1000);
        assertEquals(PihpsSoloActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("5", AppUtils.loadString(app(), "pihps_pasar"));
        assertEquals("Pasar Gede", AppUtils.loadString(app(), "pihps_nama_pasar"));
        assertEquals("Kota Surakarta", AppUtils.loadString(app(), "pihps_nama_kota_kab"));
        // With regency row 0 and topic position 2, the stored topic must be pihps-surakarta.
        assertEquals("pihps-surakarta", AppUtils.loadString(app(), "pihps_tipe_pasar"));
    }

    @Test
    public void anotherRegencyDropsTheMarketOfTheFirst() throws Exception {
        ReferensiDaerahActivity screen = Robolectric.buildActivity(ReferensiDaerahActivity.class).setup().get();
        pick(screen, R.id.edit_regency, 0);
        pick(screen, R.id.edit_pasar, 0);
        // Choosing a different regency after a market is picked must reset the market, so the save
        // stores market "x" instead of 5.
        pick(screen, R.id.edit_regency, 1);
        screen.findViewById(R.id.btn_simpan).performClick();
        assertEquals("2", AppUtils.loadString(app(), "pihps_kota_kab"));
        assertEquals("x", AppUtils.loadString(app(), "pihps_pasar"));
        // No topic was picked in this test, so the stored topic is the text Matikan Notifikasi.
        assertEquals("Matikan Notifikasi", AppUtils.loadString(app(), "pihps_tipe_pasar"));
    }

    @Test
    public void pricesOfTheMarketLeadToTheSeriesAndItsCharts() throws Exception {
        choose("1", "Kota Surakarta", "5", "Pasar Gede");
        PihpsSoloActivity screen = Robolectric.buildActivity(PihpsSoloActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        // The price list fills in after the request for market 5's daily prices returns.
        assertTrue(waitFor(() -> PihpsData.find(pager, "Beras Premium") != null, 10000));
        // A commodity price line joins the price and the unit as "Rp13.000 /kg".
        assertTrue(PihpsData.texts(pager).contains("Rp13.000 /kg"));

        ((View) PihpsData.find(pager, "Beras Premium").getParent()).performClick();
        Intent series = nextStarted(1000);
        assertEquals(SeriesHargaActivity.class.getName(), series.getComponent().getClassName());
        // Parsing with pattern y-M-d accepts the date extra with or without zero padding, and the
        // result must be today.
        assertEquals(TODAY, LocalDate.parse(series.getStringExtra("date"), java.time.format.DateTimeFormatter.ofPattern("y-M-d")).toString());
        SeriesHargaActivity seriesScreen = Robolectric.buildActivity(SeriesHargaActivity.class, series).setup().get();
        List<String> rows = PihpsData.texts(seriesScreen.findViewById(R.id.view_pager));
        // The list is passed as the failure message so a failing run prints what the series screen
        // showed.
        assertTrue(rows.toString(), rows.contains("Rp12.500") && rows.contains("Rp11.500"));

        seriesScreen.findViewById(R.id.m_btn_show_chart).performClick();
        // The comparison chart is built from the Intent the series screen started, carrying its
        // series lists.
        GrafikKomparasiActivity compare = Robolectric.buildActivity(GrafikKomparasiActivity.class, nextStarted(1000)).setup().get();
        LineData lines = ((LineChart) compare.findViewById(R.id.chart)).getData();
        // Data set 0 holds two points and its second point is 13000; data set 1 holds a single
        // point.
        assertEquals(2, lines.getDataSetByIndex(0).getEntryCount());
        assertEquals(13000f, lines.getDataSetByIndex(0).getEntryForIndex(1).getY(), 0.01f);
        assertEquals(1, lines.getDataSetByIndex(1).getEntryCount());
        IMarker marker = ((LineChart) compare.findViewById(R.id.chart)).getMarker();
        marker.refreshContent(lines.getDataSetByIndex(0).getEntryForIndex(1), null);
        // Refreshing the marker for the 13000 point must show that point's day label, a colon and
        // AppUtils.formatCurrencyRp(13000).
        assertEquals("S2026-11-02: " + AppUtils.formatCurrencyRp(13000), ((TextView) ((View) marker).findViewById(R.id.tvContent)).getText().toString());

        seriesScreen.findViewById(R.id.m_btn_show_chart_single).performClick();
        GrafikHargaActivity single = Robolectric.buildActivity(GrafikHargaActivity.class, nextStarted(1000)).setup().get();
        // getEntryCount on LineData sums all its data sets, so 2 counts the points across the
        // whole single-price chart.
        assertEquals(2, ((LineChart) single.findViewById(R.id.chart)).getData().getEntryCount());
        assertNotNull(((LineChart) single.findViewById(R.id.chart_compare)).getData());
    }

    @Test
    public void aCommodityWithoutSeriesGetsNoneOfTheOneBefore() throws Exception {
        choose("1", "Kota Surakarta", "5", "Pasar Gede");
        PihpsSoloActivity screen = Robolectric.buildActivity(PihpsSoloActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> PihpsData.find(pager, "Beras Premium") != null, 10000));
        ((RecyclerView) pager.findViewById(R.id.m_recycler_view)).scrollToPosition(2);
        assertTrue(waitFor(() -> PihpsData.find(pager, "Beras Medium") != null, 10000));
        ((View) PihpsData.find(pager, "Beras Medium").getParent()).performClick();
        Intent series = nextStarted(1000);
        // Both lists must be empty rather than carry rows left from an earlier commodity.
        assertTrue(series.getParcelableArrayListExtra("series").isEmpty());
        assertTrue(series.getParcelableArrayListExtra("seriesMerchant").isEmpty());
    }

    /** A chart screen for a market series with no price on its middle day and a wholesale series with none on its first. */
    private static Intent chartOfGapsInBothLists(Class<?> screen) {
        ArrayList<Series> market = new ArrayList<>();
        market.add(new Series(0, "2026-11-01", "S1", "L1", "Rp12.500"));
        // A "-" price marks a day with no price; the charts must skip that point yet keep the
        // later points on their own days.
        market.add(new Series(0, "2026-11-02", "S2", "L2", "-"));
        market.add(new Series(0, "2026-11-03", "S3", "L3", "Rp13.000"));
        ArrayList<Series> merchant = new ArrayList<>();
        merchant.add(new Series(0, "2026-11-01", "S1", "L1", "-"));
        merchant.add(new Series(0, "2026-11-03", "S3", "L3", "Rp11.500"));
        return new Intent(app(), screen).putExtra("commodity", "Beras Premium")
                .putParcelableArrayListExtra("series", market).putParcelableArrayListExtra("seriesMerchant", merchant);
    }

    @Test
    public void compareChartPutsWholesalePricesAtTheirOwnDay() throws Exception {
        Intent intent = chartOfGapsInBothLists(GrafikKomparasiActivity.class);
        LineChart chart = Robolectric.buildActivity(GrafikKomparasiActivity.class, intent).setup().get().findViewById(R.id.chart);
        LineData lines = chart.getData();
        // Of the wholesale list only the 11.500 on day three has a price, so data set 1 holds one
        // point.
        assertEquals(1, lines.getDataSetByIndex(1).getEntryCount());
        // That point's x value must format as S3, the label of day three, not of the first day.
        assertEquals("S3", chart.getXAxis().getValueFormatter().getFormattedValue(lines.getDataSetByIndex(1).getEntryForIndex(0).getX(), null));
    }

    @Test
    public void priceChartPutsWholesalePricesAtTheirOwnDay() throws Exception {
        Intent intent = chartOfGapsInBothLists(GrafikHargaActivity.class).putExtra("market", "Pasar Gede");
        LineChart chart = Robolectric.buildActivity(GrafikHargaActivity.class, intent).setup().get().findViewById(R.id.chart_compare);
        LineData lines = chart.getData();
        // The market list drops the middle "-" day, so its second point is day three and must
        // format as 2026-11-03, as does the only wholesale point.
        assertEquals("2026-11-03", chart.getXAxis().getValueFormatter().getFormattedValue(lines.getDataSetByIndex(0).getEntryForIndex(1).getX(), null));
        assertEquals("2026-11-03", chart.getXAxis().getValueFormatter().getFormattedValue(lines.getDataSetByIndex(1).getEntryForIndex(0).getX(), null));
    }

    @Test
    public void periodChoiceAsksForThatPeriod() throws Exception {
        choose("1", "Kota Surakarta", "5", "Pasar Gede");
        PihpsSoloActivity screen = Robolectric.buildActivity(PihpsSoloActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> PihpsData.find(pager, "Beras Premium") != null, 10000));
        AutoCompleteTextView period = screen.findViewById(R.id.spin_tipe);
        // Position 1 of the period dropdown selects the weekly records, which replace the daily
        // ones in the list.
        period.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertTrue(waitFor(() -> PihpsData.find(pager, "Beras Mingguan") != null, 10000));
        ((View) PihpsData.find(pager, "Beras Mingguan").getParent()).performClick();
        // The series Intent carries the chosen period as tipe.
        assertEquals("weekly", nextStarted(1000).getStringExtra("tipe"));
    }

    @Test
    public void regencyAverageAsksWithoutAMarket() throws Exception {
        // Market "x" selects the regency-average records instead of a single market's.
        choose("1", "Kota Surakarta", "x", "x");
        PihpsSoloActivity screen = Robolectric.buildActivity(PihpsSoloActivity.class).setup().get();
        ViewPager pager = screen.findViewById(R.id.view_pager);
        assertTrue(waitFor(() -> PihpsData.find(pager, "Beras Rata-rata") != null, 10000));
        // After this button is pressed, the category line's price, "Rp12.850 /kg", must appear in
        // the list.
        pager.findViewById(R.id.fab_sort_besaran).performClick();
        assertTrue(waitFor(() -> PihpsData.find(pager, "Rp12.850 /kg") != null, 2000));
        // The whole window is searched because the regency-average heading sits outside the pager.
        assertTrue(PihpsData.texts(screen.getWindow().getDecorView()).contains("Harga Rata-Rata Kota/Kabupaten"));
    }
}
