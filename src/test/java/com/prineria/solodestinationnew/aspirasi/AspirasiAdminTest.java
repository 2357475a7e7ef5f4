/*
 * Tests the complaint admin screens on top of AspirasiTestBase, which supplies loginAs, start,
 * text, assertStarted and the server loaded with AspirasiData's records. One test fills the admin
 * area from a stored user record and checks its unit tabs, complaint list, account page and
 * logout. The other cancels a delegation of complaint TRK2, re-delegates it to another unit and
 * category, and confirms the change by tracking it.
 */
package com.prineria.solodestinationnew.aspirasi;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.prineria.solodestinationnew.R;

import org.junit.Test;

import unnamed.AppUtils;

public class AspirasiAdminTest extends AspirasiTestBase {

    @Test
    public void adminAreaListsEachUnitsComplaintsAndLogoutClearsTheSession() throws Exception {
        // Logs in as admin 50 in group 1, matching AspirasiData's first admin; the stored user
        // data below lists both units.
        loginAs("50", "1");
        AppUtils.saveString(app(), "asp_udata", "{\"result\":[{\"status\":true,\"user_id\":\"50\",\"username\":\"admin\",\"name\":\"Petugas 50\","
                + "\"email\":\"admin@ulas.example\",\"group_id\":\"1\",\"group_name\":\"Administrator\",\"units\":[{\"unit_id\":\"10\","
                + "\"unit_name\":\"Dinas Perhubungan\"},{\"unit_id\":\"20\",\"unit_name\":\"Dinas Kesehatan\"}]}]}");
        AspirasiAdminAreaActivity area = start(AspirasiAdminAreaActivity.class, null);
        TabLayout tabs = area.findViewById(R.id.tab_layout_admin);
        // One tab per stored unit plus a third page, which the test later reaches at index 2 as
        // the account page.
        assertEquals(3, tabs.getTabCount());
        assertEquals("Dinas Kesehatan", tabs.getTabAt(1).getText().toString());
        ListView cards = area.findViewById(R.id.listAspirasi);
        // The list fills after its request returns, so the wait polls the adapter count.
        assertTrue(waitFor(() -> cards.getAdapter().getCount() == 10, 5000));

        ((ViewPager) area.findViewById(R.id.view_pager_admin)).setCurrentItem(2);
        waitFor(() -> area.findViewById(R.id.text_username) != null, 2000);
        assertEquals("admin", text(area, R.id.text_username));
        ViewPager pager = area.findViewById(R.id.view_pager_admin);
        // Switches away from the account page and back before the unit list is read, so the check
        // runs on the page as shown on return.
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        waitFor(() -> area.findViewById(R.id.text_username) != null, 2000);
        // Units are listed numbered from 1, one per line, in the stored order; trim drops any
        // surrounding whitespace.
        assertEquals("1. Dinas Perhubungan\n2. Dinas Kesehatan", text(area, R.id.txt_unit).trim());
        area.findViewById(R.id.layout_logout).performClick();
        // Logout finishes the area and clears both the login flag and the stored admin id.
        assertTrue(area.isFinishing());
        assertFalse(AppUtils.loadBoolean(app(), "asp_islogin"));
        assertEquals("", AppUtils.loadString(app(), "asp_auid"));
    }

    @Test
    public void cancelledDelegationGoesToTheChosenUnitAndCategory() throws Exception {
        // The extras describe complaint 2 as AspirasiData builds it, whose unit is 10.
        Intent cancel = new Intent(app(), FormPembatalanDelegasiActivity.class).putExtra("idAsp", 2).putExtra("idAdmin", "50")
                .putExtra("nama", "Budi 2").putExtra("isiAduan", "<p>Isi aduan 2</p>").putExtra("idTracking", "TRK2")
                .putExtra("phone", "0812xxxxxx").putExtra("email", "budi2@mail.example");
        FormPembatalanDelegasiActivity form = start(FormPembatalanDelegasiActivity.class, cancel);
        ((EditText) form.findViewById(R.id.et_alasan_pembatalan)).setText("Bukan wewenang Dishub");
        form.findViewById(R.id.btn_proses_batal_delegasi).performClick();
        Intent again = nextStarted(5000);
        assertStarted(FormPendelegasianUlangActivity.class, again);
        // The server records the cancellation, so its reason can be read back from the server's
        // data.
        assertEquals("Bukan wewenang Dishub", server.data().list("asp_cancellations").get(0).get("reason").getAsString());

        FormPendelegasianUlangActivity delegation = start(FormPendelegasianUlangActivity.class, again);
        assertEquals("TRK2", text(delegation, R.id.text_id_tracking));
        Spinner units = delegation.findViewById(R.id.spin_opd);
        Spinner categories = delegation.findViewById(R.id.spin_kategori);
        // Two entries, one per unit in AspirasiData; choosing index 1, Dinas Kesehatan, reloads
        // the categories for unit 20.
        assertTrue(waitFor(() -> units.getAdapter() != null && units.getAdapter().getCount() == 2, 5000));
        units.setSelection(1);
        // The wait ends when the reloaded list ends with Rumah Sakit, one of unit 20's two
        // categories, so the earlier unit's list is no longer shown.
        assertTrue(waitFor(() -> categories.getAdapter() != null && "Rumah Sakit".equals(categories.getAdapter().getItem(categories.getAdapter().getCount() - 1)), 5000));
        categories.setSelection(1);
        // The condition never holds, so this only pauses for the full limit before submitting,
        // letting the selections settle.
        waitFor(() -> false, 300);
        delegation.findViewById(R.id.btn_proses_delegasi_ulang).performClick();
        assertStarted(AspirasiAdminAreaActivity.class, nextStarted(5000));

        // the complaint now stands under the chosen unit and category
        LacakAspirasiActivity track = start(LacakAspirasiActivity.class, null);
        ((EditText) track.findViewById(R.id.et_track_id)).setText("TRK2");
        track.findViewById(R.id.btn_lacak_aduan).performClick();
        Intent detail = nextStarted(5000);
        assertEquals("Rumah Sakit", detail.getStringExtra("cat"));
        assertEquals("Dinas Kesehatan", detail.getStringExtra("unit"));
        // The tracked complaint keeps the status Process after the re-delegation.
        assertEquals("Process", detail.getStringExtra("status"));
    }
}
