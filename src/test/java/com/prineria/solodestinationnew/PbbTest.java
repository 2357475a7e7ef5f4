/*
 * Exercises the property-tax screens under Robolectric against TestServer, which serves two years
 * for one object number, one paid and one unpaid, plus one API account that start can replace.
 * EpajakTest and MenuEPajakTest share the static helpers: started waits for and checks the next
 * screen, click taps and drains the main looper, and fetch reads a served URL. Each test reaches
 * its screen as a user would, typing a number or name, pressing Cari and building each activity
 * from the Intent the previous one started. It then checks rows, dialogs, the clipboard, toasts,
 * the history count or outgoing links.
 */
package com.prineria.solodestinationnew;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prineria.solodestinationnew.epajak.epbb.DetailEpbbActivity;
import com.prineria.solodestinationnew.epajak.epbb.EpbbActivity;
import com.prineria.solodestinationnew.epajak.epbb.EpbbResultByNameActivity;
import com.prineria.solodestinationnew.epajak.epbb.EpbbSearchByNameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import unnamed.AppUtils;
import unnamed.TableHelper;

/** Property tax (PBB): lookup by NOP with its history, search by name, and the detail screen's years list, SSPD receipt, payment chooser and copied NOP. */
@RunWith(RobolectricTestRunner.class)
public class PbbTest {
    static final String NOP = "337201000100100010";
    /**
     * Two years for the same object: the first is paid in full with a payment date, and the second
     * has tax due with nothing paid, which the detail shows as a dash.
     */
    static final String PBB = "[" + year("2023", 150000, "2023-08-01", 150000) + "," + year("2024", 165000, null, 0) + "]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one year's JSON record; a null paidOn becomes a JSON null rather than a quoted
     * string, and paid is written as a bare number.
     */
    static String year(String year, int tax, String paidOn, int paid) {
        return "{\"NOP\":\"" + NOP + "\",\"NAMA_SUBJEK\":\"Sutrisno\",\"ALAMAT_SUBJEK\":\"Jl. Slamet Riyadi 10\","
                + "\"LOKASI_OBJEK\":\"Jl. Veteran 5\",\"THN\":\"" + year + "\",\"PAJAK\":" + tax + ",\"DENDA_BAYAR\":0,"
                + "\"TGL_BAYAR\":" + (paidOn == null ? "null" : "\"" + paidOn + "\"") + ",\"JML_BAYAR\":" + paid + "}";
    }

    @Before
    public void setUp() throws Exception {
        start("[{\"user\":\"API_USER_PLACEHOLDER\",\"password\":\"API_PASSWORD_PLACEHOLDER\"}]");
    }

    /**
     * newFolder without a name makes a new folder on every call, so a test can stop the server and
     * start it again with other accounts.
     */
    private void start(String accounts) throws Exception {
        File dir = tmp.newFolder();
        TestServer.writeData(dir, "pbb", PBB);
        TestServer.writeData(dir, "tax_accounts", accounts);
        TestServer.start(dir);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /** EpbbActivity as MenuEPajakActivity starts it, after a NOP was typed and Cari pressed. */
    static ActivityController<EpbbActivity> lookup(String nop) {
        // Returns the controller rather than the activity so a test can pause and resume the
        // screen later.
        ActivityController<EpbbActivity> controller = Robolectric.buildActivity(EpbbActivity.class).setup();
        ((EditText) controller.get().findViewById(R.id.editNOP)).setText(nop);
        controller.get().findViewById(R.id.btnCari).performClick();
        return controller;
    }

    /** The intent EpbbActivity starts the detail screen with after a lookup of NOP. */
    static Intent detailIntent() throws Exception {
        lookup(NOP);
        return started(DetailEpbbActivity.class);
    }

    static Intent started(Class<?> screen) throws Exception {
        // If nothing starts within ten seconds, null is compared with the expected class name, so
        // the assertion fails naming that screen.
        Intent next = AppRunner.nextStarted(10000);
        assertEquals(screen.getName(), next == null ? null : next.getComponent().getClassName());
        return next;
    }

    static String fetch(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        // Non-200 replies come back as text such as HTTP 404, so tests can assert on the status
        // without catching the exception getInputStream would throw.
        if (c.getResponseCode() != 200) {
            return "HTTP " + c.getResponseCode();
        }
        try (InputStream in = c.getInputStream()) {
            // The \A delimiter makes the whole stream a single token, so next returns the entire
            // body; an empty body would make next throw.
            return new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
        }
    }

    /** Taps a view as a user would and lets the main looper run what the tap posted. */
    static void click(View view) {
        view.performClick();
        // Without this idle, a dialog button's handler could still be pending when the next
        // assertion runs.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void detailListsTheYearsAndDownloadsTheReceipt() throws Exception {
        DetailEpbbActivity activity = Robolectric.buildActivity(DetailEpbbActivity.class, detailIntent()).setup().get();
        assertEquals(NOP, ((TextView) activity.findViewById(R.id.txtNomorWajibPajak)).getText().toString());
        assertEquals("Alamat Objek : Jl. Veteran 5", ((TextView) activity.findViewById(R.id.txtAlamatObjekPajak)).getText().toString());
        ListView list = activity.findViewById(R.id.lvRowPBB);
        // Two years give three children: index 1 is the paid year's row and index 2 the unpaid
        // year's.
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 3, 2000));
        assertEquals("2024", ((TextView) list.getChildAt(2).findViewById(R.id.txtTahunWajibPajak)).getText().toString());
        assertEquals(AppUtils.formatCurrencyPlain(165000), ((TextView) list.getChildAt(2).findViewById(R.id.txtPajakObjekPajak)).getText().toString());
        assertEquals("-", ((TextView) list.getChildAt(2).findViewById(R.id.txtJmlBayarWajibPajak)).getText().toString());

        list.performItemClick(list.getChildAt(1), 1, 0);
        // Tapping the paid year opens a dialog whose positive button sends the receipt link to the
        // browser.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        String receipt = browser.getDataString();
        assertEquals("https://onlinepajak.surakarta.go.id/sspd/cr_master.php?nop=" + NOP + "&tahun=2023", receipt);
        assertTrue(fetch(receipt).contains("2023-08-01"));
        // The server answers the same link for the unpaid year with 404.
        assertEquals("HTTP 404", fetch(receipt.replace("2023", "2024")));
    }

    @Test
    public void payOpensTheChooserThatCopiesTheNopAndOpensTheStorePage() throws Exception {
        DetailEpbbActivity activity = Robolectric.buildActivity(DetailEpbbActivity.class, detailIntent()).setup().get();
        ListView list = activity.findViewById(R.id.lvRowPBB);
        AppRunner.waitFor(() -> list.getChildCount() == 3, 2000);
        // The unpaid year's row, whose dialog has a neutral button that opens the payment chooser.
        list.performItemClick(list.getChildAt(2), 2, 0);
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL));
        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        // The chooser's positive button copies the object number and toasts it, and the chooser
        // stays open afterwards.
        click(chooser.getButton(AlertDialog.BUTTON_POSITIVE));
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(NOP, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Tersalin NOP: " + NOP, ShadowToast.getTextOfLatestToast());
        assertTrue(chooser.isShowing());

        // A bank tile with no registered app opens its store listing through an https link.
        chooser.findViewById(R.id.lay_mandiri).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.bankmandiri.mandirionline",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void lookupIsStoredInHistoryOncePerNumberAndACardLooksItUpAgain() throws Exception {
        ActivityController<EpbbActivity> controller = lookup(NOP);
        started(DetailEpbbActivity.class);
        // Pause and resume stand in for returning from the detail screen before the next step.
        controller.pause().resume();
        controller.get().findViewById(R.id.btnCari).performClick();
        started(DetailEpbbActivity.class);
        controller.pause().resume();
        // Two lookups of the same number leave a single history entry.
        assertEquals(1, new TableHelper(app()).getPbbCount());
        ListView history = controller.get().findViewById(R.id.listHistory);
        assertTrue(AppRunner.waitFor(() -> history.getChildCount() == 1, 2000));
        assertEquals("Jl. Veteran 5", ((TextView) history.getChildAt(0).findViewById(R.id.txt_alamat)).getText().toString());
        history.getChildAt(0).performClick();
        // The history card repeats the lookup and passes both served years.
        assertEquals(2, ((java.util.List<?>) started(DetailEpbbActivity.class).getSerializableExtra("pajak")).size());
    }

    @Test
    public void unknownNumberIsNotFound() throws Exception {
        lookup("337201999999999999");
        assertTrue(AppRunner.waitFor(() -> "Data Tidak ditemukan!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // The toast already marks the end of the lookup, so a short wait is enough to confirm that
        // no detail screen follows.
        assertNull(AppRunner.nextStarted(300));
        assertEquals(0, new TableHelper(app()).getPbbCount());
    }

    /** EpbbActivity's "Cari Berdasarkan Nama" through the search to the result list's first card. */
    private static ListView searchByName() throws Exception {
        Robolectric.buildActivity(EpbbActivity.class).setup().get().findViewById(R.id.btnSearchByNama).performClick();
        EpbbSearchByNameActivity search = Robolectric.buildActivity(EpbbSearchByNameActivity.class, started(EpbbSearchByNameActivity.class)).setup().get();
        ((EditText) search.findViewById(R.id.editName)).setText("sutris");
        ((EditText) search.findViewById(R.id.editAlamat)).setText("veteran");
        search.findViewById(R.id.btnCari).performClick();
        EpbbResultByNameActivity result = Robolectric.buildActivity(EpbbResultByNameActivity.class, started(EpbbResultByNameActivity.class)).setup().get();
        ListView list = result.findViewById(R.id.listSubjekPBB);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 1, 2000));
        // The name and address fragments match the one served subject, whose card shows the object
        // number.
        assertEquals(NOP, ((TextView) list.getChildAt(0).findViewById(R.id.txt_nop)).getText().toString());
        return list;
    }

    @Test
    public void searchByNameLeadsToTheDetail() throws Exception {
        searchByName().getChildAt(0).performClick();
        // The first serialized item's getPhone value equals the object number.
        assertEquals(NOP, ((java.util.List<unnamed.PajakItem>) started(DetailEpbbActivity.class).getSerializableExtra("pajak")).get(0).getPhone());
    }

    @Test
    public void wrongBasicAuthIsRefused() throws Exception {
        // setUp already started the server, so it is stopped before restarting with a different
        // password for the same user.
        TestServer.stop();
        start("[{\"user\":\"API_USER_PLACEHOLDER\",\"password\":\"other\"}]");
        // The name search still lists the card, but the lookup behind the card is refused and ends
        // in the not-found toast with no detail screen.
        searchByName().getChildAt(0).performClick();
        assertTrue(AppRunner.waitFor(() -> "Data Tidak ditemukan!".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertNull(AppRunner.nextStarted(300));
    }
}
