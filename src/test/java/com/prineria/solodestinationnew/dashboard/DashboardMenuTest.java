/*
 * Checks the dashboard menu's five rows and its logout, and the wareg menu's two rows, by clicking
 * list rows under Robolectric and reading which screen each starts. No server is started here, so
 * the rows must appear without one.
 */
package com.prineria.solodestinationnew.dashboard;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.dashboard.ewaras.EWarasNewActivity;
import com.prineria.solodestinationnew.dashboard.gakin.MapanActivity;
import com.prineria.solodestinationnew.dashboard.wareg.DataPengangguranActivity;
import com.prineria.solodestinationnew.dashboard.wareg.WaregActivity;
import com.prineria.solodestinationnew.dashboard.wasis.WasisActivity;
import com.prineria.solodestinationnew.pihps.PihpsSoloActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class DashboardMenuTest {
    /** Clicks the list's row at position and returns the class name of the screen it starts, or null. */
    private static String open(Activity activity, int list, int position) throws Exception {
        // Waits until the row at the given position is on screen, clicks it and takes the started
        // intent. A row that starts nothing yields null.
        RecyclerView view = activity.findViewById(list);
        assertTrue(AppRunner.waitFor(() -> view.getChildCount() > position, 5000));
        view.getChildAt(position).performClick();
        android.content.Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void menuOpensTheFiveModulesAndLogoutClearsTheLogin() throws Exception {
        // Stores the dashboard login flag before the menu starts, so logout has something to
        // clear.
        AppUtils.saveBoolean(app(), "dash_login", true);
        DashboardMenuActivity menu = Robolectric.buildActivity(DashboardMenuActivity.class).setup().get();
        assertEquals(EWarasNewActivity.class.getName(), open(menu, R.id.lv_dashboard_eks, 0));
        assertEquals(WasisActivity.class.getName(), open(menu, R.id.lv_dashboard_eks, 1));
        assertEquals(WaregActivity.class.getName(), open(menu, R.id.lv_dashboard_eks, 2));
        assertEquals(MapanActivity.class.getName(), open(menu, R.id.lv_dashboard_eks, 3));
        // The fifth row starts no screen and instead shows a toast saying the data is still being
        // gathered.
        assertEquals(null, open(menu, R.id.lv_dashboard_eks, 4));
        assertEquals("Segera, proses pengumpulan data masih berlangsung", ShadowToast.getTextOfLatestToast());

        // Logout must clear the login flag and finish the menu.
        shadowOf(menu).clickMenuItem(R.id.action_logout);
        assertFalse(AppUtils.loadBoolean(app(), "dash_login"));
        assertTrue(menu.isFinishing());
    }

    @Test
    public void waregMenuOpensFoodPricesAndUnemployment() throws Exception {
        // The wareg menu opens the food price screen from row 0 and the unemployment screen from
        // row 1.
        WaregActivity wareg = Robolectric.buildActivity(WaregActivity.class).setup().get();
        assertEquals(PihpsSoloActivity.class.getName(), open(wareg, R.id.lv_wareg, 0));
        assertEquals(DataPengangguranActivity.class.getName(), open(wareg, R.id.lv_wareg, 1));
    }
}
