package com.prineria.solodestinationnew.dashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.dashboard.apbd.RealisasiApbdActivity;
import com.prineria.solodestinationnew.dashboard.papan.PapanActivity;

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
        TestServer.writeData(data, resource, json);
    }

    private static int rows(Activity activity, int list) {
        return ((RecyclerView) activity.findViewById(list)).getAdapter().getItemCount();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String account(String code, String name, String total) {
        return "{\"Kd_Rekening\":\"" + code + "\",\"Nm_Rek_1\":\"" + name + "\",\"Nm_Rek_2\":\"\",\"Nm_Rek_3\":\"\","
                + "\"Nm_Rek_4\":\"\",\"Nm_Rek_5\":\"\",\"Total\":\"" + total + "\"}";
    }

    @Test
    public void budgetScreenShowsTheYearsTotalsPercentagesAndDetailLists() throws Exception {
        write("dashboard_28", "[{\"tahun\":\"2017\",\"pendapatan\":\"100\",\"pendapatan_realisasi\":\"10\",\"belanja\":\"100\","
                + "\"belanja_realisasi\":\"10\",\"biaya\":\"10\",\"biaya_realisasi\":\"1\"},"
                + "{\"tahun\":\"2018\",\"pendapatan\":\"2000000\",\"pendapatan_realisasi\":\"1500000\",\"belanja\":\"3000000\","
                + "\"belanja_realisasi\":\"2000000\",\"biaya\":\"500\",\"biaya_realisasi\":\"250\"}]");
        write("apbd_pendapatan", "[" + account("4", "Pendapatan", "1500000") + "," + account("4.1", "PAD", "900000") + "]");
        write("apbd_belanja", "[" + account("5", "Belanja", "2000000") + "]");
        write("apbd_pembiayaan", "[]");
        TestServer.start(data);

        RealisasiApbdActivity activity = Robolectric.buildActivity(RealisasiApbdActivity.class).setup().get();
        assertTrue(AppRunner.waitFor(() -> text(activity, R.id.text_persen_belanja).length() > 0
                && rows(activity, R.id.rv_anggaran_pendapatan) == 2 && rows(activity, R.id.rv_anggaran_belanja) == 1, 10000));
        assertEquals("75.0%", text(activity, R.id.text_persen_pendapatan));
        assertEquals("66.0%", text(activity, R.id.text_persen_belanja));
        assertEquals(0, rows(activity, R.id.rv_anggaran_biaya));
    }

    @Test
    public void papanScreenOpens() {
        assertTrue(Robolectric.buildActivity(PapanActivity.class).setup().get().getWindow().getDecorView().isShown());
    }
}
