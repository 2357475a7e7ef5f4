/*
 * Drives the two dashboard screens and the chart screen through Robolectric against TestServer,
 * which serves JSON written into a temporary folder under a resource name. The health tests feed
 * one mixed array whose rows each carry a bagian value. They then check the counters, the line
 * charts and the row counts that TableHelper reads back from SQLite. The visit test writes several
 * dashboard resources, picks a month and a kelurahan, and follows the taps out to a browser intent
 * and to GrafikKunjunganPuskesmasActivity. tearDown stops the server after every test, so each
 * test starts without a running server, and the offline half of the first test runs with none.
 */
package com.prineria.solodestinationnew.dashboard;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.charts.CombinedChart;
import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.dashboard.ewaras.EWarasNewActivity;
import com.prineria.solodestinationnew.dashboard.ewaras.EwarasActivity;
import com.prineria.solodestinationnew.dashboard.ewaras.GrafikKunjunganPuskesmasActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import unnamed.TableHelper;

@RunWith(RobolectricTestRunner.class)
public class EwarasTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private void serve(String resource, String json) throws Exception {
        // Each call writes into a new temporary folder, so the refresh test can serve changed
        // values while the first folder stays as it was.
        TestServer.start(TestServer.writeData(tmp.newFolder(), resource, json));
    }

    /**
     * Only two counts vary: today fills jumlah_hari_ini and wednesday fills the third harian row.
     * The second harian row is zero, and the second harian_penyakit_khusus row has only bagian and
     * jumlah, given as numbers rather than strings. This lets the tests see how the screen treats
     * a zero day and a sparse row.
     */
    private static String health(String today, String wednesday) {
        return "[{\"bagian\":\"ringkasan\",\"jumlah_puskesmas\":\"17\",\"jumlah_hari_ini\":\"" + today + "\","
                + "\"jumlah_bulan_ini\":\"30500\",\"jumlah_tahun_ini\":\"250000\"},"
                + "{\"bagian\":\"harian\",\"id\":\"1\",\"nama\":\"Senin\",\"jumlah\":\"120\"},"
                + "{\"bagian\":\"harian\",\"id\":\"2\",\"nama\":\"Selasa\",\"jumlah\":\"0\"},"
                + "{\"bagian\":\"harian\",\"id\":\"3\",\"nama\":\"Rabu\",\"jumlah\":\"" + wednesday + "\"},"
                + "{\"bagian\":\"bulanan\",\"id\":\"1\",\"nama\":\"Januari\",\"jumlah\":\"3000\"},"
                + "{\"bagian\":\"harian_penyakit\",\"id\":\"1\",\"nama\":\"ISPA\",\"jumlah\":\"40\"},"
                + "{\"bagian\":\"harian_penyakit_khusus\",\"id\":1,\"nama\":\"DBD\",\"jumlah\":3},"
                + "{\"bagian\":\"harian_penyakit_khusus\",\"jumlah\":5},"
                + "{\"bagian\":\"bulanan_rujukan\",\"id\":\"1\",\"nama\":\"Januari\",\"jumlah\":\"12\"},"
                + "{\"bagian\":\"bulanan_rawat_inap\",\"id\":\"1\",\"nama\":\"Januari\",\"jumlah\":\"7\"}]";
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns the y values of the first line data set, or an empty array while the chart has no
     * data yet, so waitFor conditions can poll it before loading finishes.
     */
    private static float[] linePoints(Activity activity, int chart) {
        CombinedChart view = activity.findViewById(chart);
        if (view.getData() == null) {
            return new float[0];
        }
        int n = view.getData().getLineData().getDataSetByIndex(0).getEntryCount();
        float[] ys = new float[n];
        for (int i = 0; i < n; i++) {
            ys[i] = view.getData().getLineData().getDataSetByIndex(0).getEntryForIndex(i).getY();
        }
        return ys;
    }

    private static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void healthScreenStoresTheJsonInSqliteAndDrawsCountersAndChartsFromIt() throws Exception {
        // The harian rows are 120, 0 and 95, so the daily chart should carry two points, 120 and
        // 95, with 95 at index 1.
        serve("dinkes", health("1250", "95"));
        EWarasNewActivity first = Robolectric.buildActivity(EWarasNewActivity.class).setup().get();
        // Loading happens off the main thread, so the test waits up to ten seconds for the daily
        // counter to fill before reading anything.
        assertTrue(AppRunner.waitFor(() -> text(first, R.id.text_jml_kunjungan_harian).length() > 0, 10000));
        assertEquals("17", text(first, R.id.text_jml_puskesmas));
        // The served "250000" is expected with a thousands separator.
        assertEquals("250,000", text(first, R.id.text_jml_kunjungan_tahunan));
        // each chart once, from its own table: the zero day is left out, the watched diseases have their table
        assertEquals(2, linePoints(first, R.id.chart_kunjungan_harian).length);
        assertEquals(2, linePoints(first, R.id.chart_penyakit_harian_diawasi).length);
        assertEquals(1, linePoints(first, R.id.chart_rawat_inap_bulanan).length);
        // Both harian_penyakit_khusus rows are stored, including the one without id and nama, and
        // nothing lands in the pajak table.
        TableHelper store = new TableHelper(app());
        assertEquals(2, store.getPenyakitKhususCount());
        assertEquals(0, store.getPajakCount());

        // a later start draws from SQLite alone, with the server gone
        TestServer.stop();
        EWarasNewActivity later = Robolectric.buildActivity(EWarasNewActivity.class).setup().get();
        // There is no waitFor here, so with the server stopped the values must already be on
        // screen when setup returns; "1250" is shown as "1,250".
        assertEquals("1,250", text(later, R.id.text_jml_kunjungan_harian));
        assertEquals(95f, linePoints(later, R.id.chart_kunjungan_harian)[1], 0f);
    }

    @Test
    public void refreshReplacesTheStoredRowsAndRedrawsEachPointOnce() throws Exception {
        serve("dinkes", health("1250", "95"));
        EWarasNewActivity activity = Robolectric.buildActivity(EWarasNewActivity.class).setup().get();
        assertTrue(AppRunner.waitFor(() -> text(activity, R.id.text_jml_kunjungan_harian).length() > 0, 10000));

        // The second answer has today 1300 and wednesday 101, and the refresh menu item loads it.
        serve("dinkes", health("1300", "101"));
        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        assertTrue(AppRunner.waitFor(() -> text(activity, R.id.text_jml_kunjungan_harian).equals("1,300"), 10000));
        TableHelper store = new TableHelper(app());
        // Three harian rows and one summary row after two loads mean the stored rows were
        // replaced; appended rows would count 6 and 2.
        assertEquals(3, store.getHarianCount());
        assertEquals(1, store.getSummarySantiSuwaraCount());
        float[] daily = linePoints(activity, R.id.chart_kunjungan_harian);
        assertEquals(2, daily.length);
        assertEquals(101f, daily[1], 0f);
    }

    @Test
    public void anAnswerThatDoesNotParseLeavesTheScreenEmpty() throws Exception {
        // Removing "nama":"Senin" leaves one harian row without its name, and such an answer is
        // expected to leave the daily counter empty.
        serve("dinkes", health("1250", "95").replace("\"nama\":\"Senin\",", ""));
        EWarasNewActivity activity = Robolectric.buildActivity(EWarasNewActivity.class).setup().get();
        // The progress dialog is captured right after setup, so the wait tracks that dialog
        // closing rather than any later one.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.waitFor(() -> !progress.isShowing(), 10000));
        assertEquals("", text(activity, R.id.text_jml_kunjungan_harian));
    }

    /**
     * Resource names that the visit test writes its data under.
     */
    private static final String VISITS = "dashboard_47", KELURAHAN = "dashboard_kelurahan";

    @Test
    public void visitDashboardLoadsItsServicesAndTheDiseaseListOfTheChosenMonthAndKelurahan() throws Exception {
        File data = tmp.newFolder();
        // There are two kelurahan rows, so the spinner should hold two entries, and position 1 is
        // Jajar with id 80.
        TestServer.writeData(data, KELURAHAN, "[{\"id\":\"79\",\"nama\":\"Laweyan\"},{\"id\":\"80\",\"nama\":\"Jajar\"}]");
        // The expected total is 45,210, which is the 2018 row and not the sum of both rows,
        // 46,209.
        TestServer.writeData(data, VISITS, "[{\"tahun\":\"2017\",\"persen\":\"999\"},{\"tahun\":\"2018\",\"persen\":\"45210\"}]");
        // The chart screen later expects two points with 210 second, which matches Jajar here
        // after Laweyan's 320; Kerten is the only 2017 row.
        TestServer.writeData(data, "dashboard_49", "[{\"kelurahan\":\"Laweyan\",\"penduduk\":\"11000\",\"tahun\":\"2018\",\"persen\":\"320\"},"
                + "{\"kelurahan\":\"Jajar\",\"penduduk\":\"9000\",\"tahun\":\"2018\",\"persen\":\"210\"},"
                + "{\"kelurahan\":\"Kerten\",\"penduduk\":\"8000\",\"tahun\":\"2017\",\"persen\":\"100\"}]");
        TestServer.writeData(data, "dashboard_51", "[{\"tahun\":\"2019\",\"kelurahan\":\"Laweyan\",\"bulan\":\"01\",\"persen\":\"30\"},"
                + "{\"tahun\":\"2019\",\"kelurahan\":\"Jajar\",\"bulan\":\"02\",\"persen\":\"28\"},"
                + "{\"tahun\":\"2018\",\"kelurahan\":\"Jajar\",\"bulan\":\"02\",\"persen\":\"5\"}]");
        // Both disease rows are for month 03 of 2019 but differ in id_kelurahan, so filtering by
        // kelurahan 80 should keep only the ISPA row.
        TestServer.writeData(data, "dashboard_53", "[{\"tahun\":\"2019\",\"bulan\":\"03\",\"id_kelurahan\":\"80\",\"kelurahan\":\"Jajar\",\"penyakit\":\"ISPA\",\"jumlah\":\"14\"},"
                + "{\"tahun\":\"2019\",\"bulan\":\"03\",\"id_kelurahan\":\"79\",\"kelurahan\":\"Laweyan\",\"penyakit\":\"Diare\",\"jumlah\":\"6\"}]");
        TestServer.start(data);

        EwarasActivity activity = Robolectric.buildActivity(EwarasActivity.class).setup().get();
        Spinner kelurahan = activity.findViewById(R.id.spin_kelurahan);
        // The test waits for the total, the kelurahan spinner and both RecyclerViews together
        // before reading any of them.
        assertTrue(AppRunner.waitFor(() -> text(activity, R.id.text_total_kunjungan).length() > 0 && kelurahan.getCount() == 2
                && rows(activity, R.id.rv_kunjungan_puskesmas) == 2 && rows(activity, R.id.rv_kunjungan_puskesmas_bulan) == 2, 10000));
        assertEquals("45,210", text(activity, R.id.text_total_kunjungan));

        ((Spinner) activity.findViewById(R.id.spin_bln)).setSelection(3);
        // Month position 3 and kelurahan position 1 are what the expected URL later reads as bulan
        // 03 and filter_kelurahan 80.
        kelurahan.setSelection(1);
        // The condition never holds, so this just lets 200 ms run for the spinner selection
        // listeners to fire before the button press.
        AppRunner.waitFor(() -> false, 200);
        activity.findViewById(R.id.btn_proses_penyakit).performClick();
        RecyclerView diseases = activity.findViewById(R.id.rv_jml_penyakit);
        // The child count is checked too, because a row must be laid out before it can be clicked.
        assertTrue(AppRunner.waitFor(() -> diseases.getAdapter().getItemCount() == 1 && diseases.getChildCount() == 1, 10000));
        diseases.getChildAt(0).performClick();
        // Tapping the disease row starts an ACTION_VIEW intent whose URL carries the chosen month
        // as both start and end month, the disease name and the kelurahan id.
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertTrue(page.getDataString(), page.getDataString().contains("bulan_awal=03&bulan_akhir=03&params=ISPA&")
                && page.getDataString().contains("filter_kelurahan=80&"));

        activity.findViewById(R.id.text_lihat_grafik_kunjungan).performClick();
        Intent chart = shadowOf(activity).getNextStartedActivity();
        // The chart screen is built from the intent the link started, so it receives whatever
        // extras EwarasActivity put there.
        GrafikKunjunganPuskesmasActivity grafik = Robolectric.buildActivity(GrafikKunjunganPuskesmasActivity.class, chart).setup().get();
        // Two points with 210 second match the 2018 rows served as dashboard_49, Laweyan 320 and
        // then Jajar 210.
        assertTrue(AppRunner.waitFor(() -> linePoints(grafik, R.id.chart_ewaras).length == 2, 10000));
        assertEquals(210f, linePoints(grafik, R.id.chart_ewaras)[1], 0f);
    }
}
