/*
 * Tests that the emergency bed dashboard caches the hospital list, shows each hospital's bed
 * counts and refreshes on a pull. setUp serves two hospitals and a dashboard record for each, and
 * keeps the StubServer so the test can add records later. The test checks the first row's fields
 * and the local hospital count. It then adds new records and pulls the list down with synthetic
 * touches. The refreshed rows must show the new dashboard data while the cached hospitals stay at
 * two.
 */
package com.prineria.solodestinationnew.services;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.spgdt.DashboardSPGDTActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Method;

import stubserver.StubServer;
import unnamed.TableHelper;

@RunWith(RobolectricTestRunner.class)
public class HospitalDashboardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private StubServer server;

    /**
     * Builds one hospital record with a fixed phone number and coordinates.
     */
    static String hospital(String id, String name) {
        return "{\"id_rs\":\"" + id + "\",\"nama_rs\":\"" + name + "\",\"telepon\":\"0271-1\",\"lat\":\"-7.56\",\"lng\":\"110.82\"}";
    }

    /**
     * Builds one dashboard record with four room classes. Entry i has capacity 10 + i and i empty
     * beds, so entry 3, "VIP", has capacity "13" and 3 empty. Every entry except the first is
     * preceded by a comma.
     */
    static String dashboard(String id, String vk, long update) {
        StringBuilder rooms = new StringBuilder();
        String[] classes = {"Kelas 1", "Kelas 2", "Kelas 3", "VIP"};
        for (int i = 0; i < classes.length; i++) {
            rooms.append(i == 0 ? "" : ",").append("{\"Kelas\":\"").append(classes[i]).append("\",\"Kapasitas\":\"")
                    .append(10 + i).append("\",\"Kosong\":{\"L\":\"").append(i).append("\"}}");
        }
        return "{\"id_rs\":\"" + id + "\",\"Data_Kelas\":[" + rooms + "],\"VK\":\"" + vk + "\",\"ICU\":\"2\",\"ICCU\":\"1\","
                + "\"ambulance_siaga\":\"3\",\"ventilator\":\"4\",\"dr_jaga\":\"dr. Sari\",\"dr_sp\":\"dr. Bima\",\"update\":" + update + "}";
    }

    @Before
    public void setUp() throws Exception {
        // Hospital 1's dashboard is dated 7200 s before now, which its row shows as "2 jam yang
        // lalu"; hospital 3's is current.
        long now = System.currentTimeMillis() / 1000;
        File dir = tmp.newFolder("data");
        TestServer.writeData(dir, "rs", "[" + hospital("1", "RSUD Bung Karno") + "," + hospital("3", "RS Tersembunyi") + "]");
        TestServer.writeData(dir, "rs_dashboard", "[" + dashboard("1", "5", now - 7200) + "," + dashboard("3", "9", now) + "]");
        server = TestServer.start(dir);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void hospitalsAreCachedThenTheBedDashboardShowsAndRefreshes() throws Exception {
        DashboardSPGDTActivity activity = Robolectric.buildActivity(DashboardSPGDTActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.lv_spgdt);
        // Only one row is expected, yet getRsCount is 2, so both hospitals were stored in the
        // local table on the first load.
        assertTrue(waitFor(() -> list.getChildCount() == 1, 10000));
        assertEquals(2, new TableHelper(app()).getRsCount());
        View row = list.getChildAt(0);
        assertEquals("RSUD Bung Karno", text(row, R.id.txtRsName));
        assertEquals("Update : 2 jam yang lalu", text(row, R.id.txtUpdate));
        // VIP is entry 3 of the room classes: capacity 10 + 3 = 13, and 3 empty beds.
        assertEquals("13", text(row, R.id.txtKapVIP));
        assertEquals("3", text(row, R.id.txtKsgVIP));
        assertEquals("5", text(row, R.id.txtVK));
        assertEquals("dr. Bima", text(row, R.id.txtDrSp));

        // the beds change and the hospital list too; a pull re-reads only the dashboard
        server.data().add("rs_dashboard", new JsonParser().parse(dashboard("1", "0", System.currentTimeMillis() / 1000)).getAsJsonObject());
        // A third hospital is added after caching. The count that stays at 2 afterwards shows the
        // refresh does not reload the hospital list.
        server.data().add("rs", new JsonParser().parse(hospital("7", "RS Baru")).getAsJsonObject());
        pullDown(activity.findViewById(R.id.swipe));
        // The refresh yields a second row whose VK is the "0" from the newly added dashboard
        // record.
        assertTrue(waitFor(() -> list.getChildCount() == 2 && "0".equals(text(list.getChildAt(1), R.id.txtVK)), 10000));
        assertEquals(2, new TableHelper(app()).getRsCount());
    }

    /** A finger dragging the list down from its top far enough to start a refresh. */
    private static void pullDown(SwipeRefreshLayout swipe) throws Exception {
        // Each move's event time is t plus its y value in ms, and the up comes at t + 700.
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 20; y <= 600; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, x, 600, 0));
        // the spinner's settle animation ends when the host has drawn its frames (no drawing here)
        for (int i = 0; i < swipe.getChildCount(); i++) {
            if (swipe.getChildAt(i).getAnimation() != null) {
                Method end = View.class.getDeclaredMethod("onAnimationEnd");
                end.setAccessible(true);
                end.invoke(swipe.getChildAt(i));
            }
        }
    }
}
