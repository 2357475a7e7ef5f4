/*
 * Checks the dashboard data screens under Robolectric against the test server. Each test writes
 * the JSON its screen fetches into a temporary folder, then starts the server on that folder.
 * Helpers read list sizes, text, chart points and the intent a row click starts. The tests check
 * which rows survive filtering, how totals become percentages and chart points, and the links that
 * rows open. Writes must come before TestServer.start(data), and tearDown stops the server after
 * every test.
 */
package com.prineria.solodestinationnew.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;

import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.dashboard.apbd.RealisasiApbdActivity;
import com.prineria.solodestinationnew.dashboard.gakin.GakinActivity;
import com.prineria.solodestinationnew.dashboard.gakin.MapanActivity;
import com.prineria.solodestinationnew.dashboard.papan.PapanActivity;
import com.prineria.solodestinationnew.dashboard.wareg.DataPengangguranActivity;
import com.prineria.solodestinationnew.dashboard.wasis.WasisActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class DashboardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Folder the resources are written into, created fresh for each test.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        data = tmp.newFolder("data");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void write(String resource, String json) throws Exception {
        // Stores json under the resource name in the data folder, for the server to answer with.
        TestServer.writeData(data, resource, json);
    }

    private static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String account(String code, String name, String total) {
        // Builds one budget account row with the given code, first-level name and total, leaving
        // the other name levels empty.
        return "{\"Kd_Rekening\":\"" + code + "\",\"Nm_Rek_1\":\"" + name + "\",\"Nm_Rek_2\":\"\",\"Nm_Rek_3\":\"\","
                + "\"Nm_Rek_4\":\"\",\"Nm_Rek_5\":\"\",\"Total\":\"" + total + "\"}";
    }

    @Test
    public void budgetScreenShowsTheYearsTotalsPercentagesAndDetailLists() throws Exception {
        // There are two years, and the expected texts show the 2018 row drives the percentages.
        // 1500000 of 2000000 is 75.0%, while 2000000 of 3000000 is 66.67 but shown as 66.0%, so
        // the percentage is cut to a whole number. The 2017 row would give 10.0% for both.
        write("dashboard_28", "[{\"tahun\":\"2017\",\"pendapatan\":\"100\",\"pendapatan_realisasi\":\"10\",\"belanja\":\"100\","
                + "\"belanja_realisasi\":\"10\",\"biaya\":\"10\",\"biaya_realisasi\":\"1\"},"
                + "{\"tahun\":\"2018\",\"pendapatan\":\"2000000\",\"pendapatan_realisasi\":\"1500000\",\"belanja\":\"3000000\","
                + "\"belanja_realisasi\":\"2000000\",\"biaya\":\"500\",\"biaya_realisasi\":\"250\"}]");
        // Two income accounts, one spending account and an empty financing list; the empty list
        // must leave its view with no rows.
        write("apbd_pendapatan", "[" + account("4", "Pendapatan", "1500000") + "," + account("4.1", "PAD", "900000") + "]");
        write("apbd_belanja", "[" + account("5", "Belanja", "2000000") + "]");
        write("apbd_pembiayaan", "[]");
        TestServer.start(data);

        RealisasiApbdActivity activity = Robolectric.buildActivity(RealisasiApbdActivity.class).setup().get();
        // Waits for the spending percentage and both lists together, because each comes from its
        // own resource.
        assertTrue(AppRunner.waitFor(() -> text(activity, R.id.text_persen_belanja).length() > 0
                && rows(activity, R.id.rv_anggaran_pendapatan) == 2 && rows(activity, R.id.rv_anggaran_belanja) == 1, 10000));
        assertEquals("75.0%", text(activity, R.id.text_persen_pendapatan));
        assertEquals("66.0%", text(activity, R.id.text_persen_belanja));
        assertEquals(0, rows(activity, R.id.rv_anggaran_biaya));
    }

    private static int points(Activity activity, int chart) {
        // Counts the entries in the chart's first line data set, or 0 before the chart has data,
        // so waits can poll it.
        CombinedChart view = activity.findViewById(chart);
        return view.getData() == null ? 0 : view.getData().getLineData().getDataSetByIndex(0).getEntryCount();
    }

    /** Clicks the list's row at position and returns the screen or page it starts. */
    private static Intent click(Activity activity, int list, int position) throws Exception {
        // Works like the menu helper but returns the whole intent, so callers can read its action
        // or data URI.
        RecyclerView view = activity.findViewById(list);
        assertTrue(AppRunner.waitFor(() -> view.getChildCount() > position, 5000));
        view.getChildAt(position).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void mapanMenuOpensTheBudgetAndThePovertyScreens() throws Exception {
        // Starts the server on an empty folder, since only the row clicks matter here.
        TestServer.start(data);
        MapanActivity activity = Robolectric.buildActivity(MapanActivity.class).setup().get();
        assertEquals(RealisasiApbdActivity.class.getName(), click(activity, R.id.lv_mapan, 0).getComponent().getClassName());
        assertEquals(GakinActivity.class.getName(), click(activity, R.id.lv_mapan, 1).getComponent().getClassName());
    }

    @Test
    public void povertyScreenListsAndChartsTheHouseholdsOfTheYearAndTheJobs() throws Exception {
        // Three household rows: two for 2020, one of them without nama, and one for 2019. The list
        // is expected to keep the two 2020 rows, and the chart to plot two points.
        write("dashboard_30", "[{\"tahun\":\"2020\",\"nama\":\"Laweyan\",\"rts\":\"120\",\"individu\":\"400\"},"
                + "{\"tahun\":\"2020\",\"rts\":\"15\",\"individu\":\"40\"},"
                + "{\"tahun\":\"2019\",\"nama\":\"Jajar\",\"rts\":\"90\",\"individu\":\"300\"}]");
        write("lowongan", "[{\"id\":\"3\",\"perusahaan\":\"PT Batik\",\"lowongan\":\"Penjahit\",\"keterangan\":\"<b>2 orang</b>\","
                + "\"mulai\":\"2026-01-05\",\"selesai\":\"2026-02-05\"}]");
        TestServer.start(data);
        GakinActivity activity = Robolectric.buildActivity(GakinActivity.class).setup().get();
        assertTrue(AppRunner.waitFor(() -> rows(activity, R.id.rv_gakin) == 2 && rows(activity, R.id.rv_lowongan) == 1, 10000));
        assertEquals(2, points(activity, R.id.chart_gakin));
        RecyclerView households = activity.findViewById(R.id.rv_gakin);
        assertTrue(AppRunner.waitFor(() -> households.getChildCount() == 2, 5000));
        // The row without nama shows Belum Teridentifikasi.
        assertEquals("Belum Teridentifikasi", ((TextView) households.getChildAt(1).findViewById(R.id.text_nama_gakin)).getText().toString());
        // The more link starts a view intent rather than a screen of the app.
        activity.findViewById(R.id.text_selengkapnya_gakin).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static String periods(String prefix) {
        // Three periods with totals 340, 0 and 280. The prefix lets a test see whose data set a
        // screen shows.
        return "[{\"id_periode\":5,\"periode\":\"" + prefix + " Semester 1 2019\",\"jumlah\":\"340\"},"
                + "{\"id_periode\":6,\"periode\":\"" + prefix + " Semester 2 2019\",\"jumlah\":\"0\"},"
                + "{\"id_periode\":4,\"periode\":\"" + prefix + " Semester 2 2018\",\"jumlah\":\"280\"}]";
    }

    private static String byKelurahan(String kelurahan) {
        // Two kelurahan rows, the second for another kelurahan and period. The screens are
        // expected to list only one of them.
        return "[{\"id_periode\":5,\"periode\":\"Semester 1 2019\",\"kelurahan\":\"" + kelurahan + "\",\"jumlah\":\"12\"},"
                + "{\"id_periode\":6,\"periode\":\"2017\",\"kelurahan\":\"KERTEN\",\"jumlah\":\"3\"}]";
    }

    /** Unemployment (Ids 57, 55) and out-of-school (Ids 56, 54) data sets, each telling its own apart. */
    private void writePeriodSets() throws Exception {
        write("dashboard_57", periods("Anggur"));
        write("dashboard_55", byKelurahan("JAJAR"));
        write("dashboard_56", periods("Wasis"));
        write("dashboard_54", byKelurahan("SONDAKAN"));
    }

    @Test
    public void unemploymentScreenShowsItsPeriodsChartAndKelurahanRowsLinkingToTheirPage() throws Exception {
        writePeriodSets();
        TestServer.start(data);
        DataPengangguranActivity activity = Robolectric.buildActivity(DataPengangguranActivity.class).setup().get();
        // Of three periods, the list shows two and the chart one point; of the two kelurahan rows,
        // one is listed.
        assertTrue(AppRunner.waitFor(() -> rows(activity, R.id.rv_anggur) == 2 && rows(activity, R.id.rv_anggur_kelurahan) == 1, 10000));
        assertEquals(1, points(activity, R.id.chart_anggur));
        Intent page = click(activity, R.id.rv_anggur_kelurahan, 0);
        // The row's link must carry its period and kelurahan together with the id and filter
        // values shown. The URI is printed as the message if this fails.
        assertTrue(page.getDataString(), page.getDataString().contains("id=59&params=Semester 1 2019&label=JAJAR&filter_periode=3&filter_kelurahan=2&"));
    }

    @Test
    public void unemploymentChartLeavesOutATotalThatIsNoNumber() throws Exception {
        // A total given as the text null still counts as a row but gives no chart point.
        write("dashboard_57", "[{\"id_periode\":5,\"periode\":\"Semester 1 2019\",\"jumlah\":\"340\"},"
                + "{\"id_periode\":6,\"periode\":\"Semester 2 2019\",\"jumlah\":\"null\"}]");
        write("dashboard_55", byKelurahan("JAJAR"));
        TestServer.start(data);
        DataPengangguranActivity activity = Robolectric.buildActivity(DataPengangguranActivity.class).setup().get();
        assertTrue(AppRunner.waitFor(() -> rows(activity, R.id.rv_anggur) == 2 && points(activity, R.id.chart_anggur) == 1, 10000));
    }

    @Test
    public void educationScreenShowsOnlyTheDataSetsOfItsOwnIds() throws Exception {
        writePeriodSets();
        TestServer.start(data);
        WasisActivity activity = Robolectric.buildActivity(WasisActivity.class).setup().get();
        // Reads ids 56 and 54. The first period row must carry the Wasis prefix, which shows the
        // unemployment set was not read.
        assertTrue(AppRunner.waitFor(() -> rows(activity, R.id.rv_wasis) == 2 && rows(activity, R.id.rv_wasis_kelurahan) == 1, 10000));
        RecyclerView periods = activity.findViewById(R.id.rv_wasis);
        assertTrue(AppRunner.waitFor(() -> periods.getChildCount() == 2, 5000));
        assertEquals("Wasis Semester 1 2019", ((TextView) periods.getChildAt(0).findViewById(R.id.text_periode)).getText().toString());
        Intent page = click(activity, R.id.rv_wasis_kelurahan, 0);
        assertTrue(page.getDataString(), page.getDataString().contains("id=58&params=Semester 1 2019&label=SONDAKAN&filter_periode=4&filter_kelurahan=4&"));
    }

    @Test
    public void educationChartSkipsAValueWithADecimalComma() throws Exception {
        // The total 12,5 is listed but left out of the chart, so only 340 is plotted.
        write("dashboard_56", "[{\"id_periode\":5,\"periode\":\"Semester 1 2019\",\"jumlah\":\"12,5\"},"
                + "{\"id_periode\":6,\"periode\":\"Semester 2 2019\",\"jumlah\":\"340\"}]");
        TestServer.start(data);
        WasisActivity activity = Robolectric.buildActivity(WasisActivity.class).setup().get();
        assertTrue(AppRunner.waitFor(() -> rows(activity, R.id.rv_wasis) == 2, 10000));
        assertEquals(1, points(activity, R.id.chart_wasis));
    }

    @Test
    public void papanScreenOpens() {
        // Only checks that the screen builds and its window is shown; no data is written and no
        // server is started.
        assertTrue(Robolectric.buildActivity(PapanActivity.class).setup().get().getWindow().getDecorView().isShown());
    }
}
