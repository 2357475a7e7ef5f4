/*
 * Checks the tax menu under Robolectric: setUp serves one valuation record from TestServer and
 * builds MenuEPajakActivity, and each test taps tiles and follows the resulting Intents, web view
 * or dialogs. fillBphtb is the shared path into the calculator sheet for the two BPHTB tests. They
 * differ only in whether the land area is typed, so one ends in the result dialog and the other in
 * the error toast. The payment test registers one installed app with the shadow package manager,
 * so the chooser has both a launchable target and a missing one.
 */
package com.prineria.solodestinationnew;

import static com.prineria.solodestinationnew.PbbTest.click;
import static com.prineria.solodestinationnew.PbbTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prineria.solodestinationnew.epajak.MenuEPajakActivity;
import com.prineria.solodestinationnew.epajak.epbb.EpbbActivity;
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppUtils;

/** The e-tax menu: its tiles and web pages, MenuSubApbd, the BPHTB calculator and the payment chooser. */
@RunWith(RobolectricTestRunner.class)
public class MenuEPajakTest {
    /**
     * Typed into the sheet and embedded in the served record, so the two always match.
     */
    static final String NOP = "337201000100100010";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private MenuEPajakActivity menu;

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("data");
        // The building area and the two per-square-metre values here are the inputs behind the
        // NJOP checked in bphtbShowsTheAmountsOfTheReply.
        TestServer.writeData(dir, "bphtb", "[{\"NOP\":\"" + NOP + "\",\"TAHUN\":\"2024\",\"NAMA_SPPT\":\"Sutrisno\","
                + "\"LUAS_BANGUNAN\":80,\"NJOP_TANAH\":3000000,\"NJOP_BANGUNAN\":2500000}]");
        TestServer.start(dir);
        menu = Robolectric.buildActivity(MenuEPajakActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    @Test
    public void tilesOpenTheirScreensAndTaxPages() throws Exception {
        menu.findViewById(R.id.lay_pbb).performClick();
        // Only the started screen's class is checked for this tile.
        started(EpbbActivity.class);
        menu.findViewById(R.id.lay_sptpd).performClick();
        ShowWebActivity web = Robolectric.buildActivity(ShowWebActivity.class, started(ShowWebActivity.class)).setup().get();
        // The tile hands the page address to ShowWebActivity, and the test reads the WebView's
        // last load back from its shadow.
        assertEquals("https://onlinepajak.surakarta.go.id/esptpd/", shadowOf((WebView) web.findViewById(R.id.wv_page)).getLastLoadedUrl());

        menu.findViewById(R.id.lay_apbd).performClick();
        MenuSubApbd apbd = Robolectric.buildActivity(MenuSubApbd.class, started(MenuSubApbd.class)).setup().get();
        RecyclerView rows = apbd.findViewById(R.id.lv_sub_menu);
        // Waits for two sub-menu rows; the second opens an external page through a data URI rather
        // than an app screen.
        assertTrue(AppRunner.waitFor(() -> rows.getChildCount() == 2, 2000));
        rows.getChildAt(1).performClick();
        assertEquals("https://proposals.example/auth/login", shadowOf(apbd).getNextStartedActivity().getDataString());
    }

    /** Opens the BPHTB sheet and fills it as a user would; the land area is left out when null. */
    private Dialog fillBphtb(String landArea) throws Exception {
        menu.findViewById(R.id.lay_bphtb).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_nop)).setText(NOP);
        ((EditText) sheet.findViewById(R.id.input_nik)).setText("3372011203900001");
        ((Spinner) sheet.findViewById(R.id.spin_jenis_transaksi)).setSelection(1);
        if (landArea != null) {
            ((EditText) sheet.findViewById(R.id.input_luas_tanah)).setText(landArea);
        }
        ((EditText) sheet.findViewById(R.id.input_harga_transaksi)).setText("450000000");
        // The calculate button may still be disabled right after typing, so the helper polls for
        // up to two seconds and fails the test if it never enables.
        assertTrue(AppRunner.waitFor(() -> sheet.findViewById(R.id.btn_hitung_bphtb).isEnabled(), 2000));
        sheet.findViewById(R.id.btn_hitung_bphtb).performClick();
        return sheet;
    }

    @Test
    public void bphtbShowsTheAmountsOfTheReply() throws Exception {
        fillBphtb("100");
        // The reply's dialog, not a loading one.
        assertTrue(AppRunner.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text_npop_bphtb) != null, 10000));
        // By this point the latest alert is the reply dialog, because the wait required its NPOP
        // view.
        AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
        // NJOP 100 m2 x 3,000,000 + 80 m2 x 2,500,000 = 500,000,000 > price; less NPOPTKP 80,000,000; 5%
        assertEquals(AppUtils.formatCurrencyPlain(500000000), ((TextView) result.findViewById(R.id.text_npop_bphtb)).getText().toString());
        // 500,000,000 less 80,000,000 is 420,000,000, and 5% of that is 21,000,000.
        assertEquals(AppUtils.formatCurrencyPlain(21000000), ((TextView) result.findViewById(R.id.text_pajak_bphtb)).getText().toString());
        assertEquals("Jual Beli", ((TextView) result.findViewById(R.id.text_jenis_transaksi)).getText().toString());
        assertEquals("3372011203900001", ((TextView) result.findViewById(R.id.text_nik_bphtb)).getText().toString());
    }

    @Test
    public void bphtbWithAnEmptyFieldIsAnsweredByTheErrorToast() throws Exception {
        // No land area is typed, yet the button still enables; the reply's 400 status shows up as
        // the server-error string followed by the code.
        fillBphtb(null);
        assertTrue(AppRunner.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
        assertEquals(menu.getString(R.string.txt_server_error) + " 400", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentChooserLaunchesAnInstalledAppAndOffersTheStoreOtherwise() throws Exception {
        ComponentName gojek = new ComponentName("com.gojek.app", "com.gojek.app.Main");
        // Registers a launcher activity for one wallet package so the package manager resolves it
        // as installed; this test registers no other payment app.
        shadowOf(menu.getPackageManager()).addActivityIfNotPresent(gojek);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(menu.getPackageManager()).addIntentFilterForActivity(gojek, launcher);

        menu.findViewById(R.id.lay_bayar).performClick();
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        chooser.findViewById(R.id.lay_go_pay).performClick();
        // An installed target is started directly by its package.
        assertEquals("com.gojek.app", shadowOf(menu).getNextStartedActivity().getComponent().getPackageName());

        chooser.findViewById(R.id.lay_shopee).performClick();
        // A missing target first shows a prompt, and its positive button opens the store page
        // through a market: URI.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("market://details?id=com.shopee.id", shadowOf(menu).getNextStartedActivity().getDataString());

        chooser.findViewById(R.id.lay_bank_jateng).performClick();
        // The bank tile opens a web banking page instead of an app.
        assertEquals("https://ibanking.bankjateng.co.id/bpdiibs/", shadowOf(menu).getNextStartedActivity().getDataString());
    }
}
