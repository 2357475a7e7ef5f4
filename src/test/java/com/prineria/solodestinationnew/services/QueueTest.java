/*
 * Runs the queue screens under Robolectric against a stub server that setUp seeds before each test
 * with two categories, two subcategories, one member and two counters. tearDown stops the server
 * after each test, so no test sees another's tickets. Each test opens the category-picker
 * activity, taps a button or counter row, types a phone number into the latest dialog, and
 * submits. It then checks the stored preferences, the lists the server recorded, and the intents
 * the app started. The ticket viewer is then built, either from the intent it was started with or
 * from preferences saved by hand.
 */
package com.prineria.solodestinationnew.services;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.antrian.PilihKategoriAntrianActivity;
import com.prineria.solodestinationnew.antrian.TicketViewActivity;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import stubserver.StubServer;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {
    /**
     * JUnit gives each test a new temporary folder and deletes it afterwards, so the seeded data
     * files never carry over between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The handle returned by TestServer.start; the tests read its data() lists to check what the
     * app sent, such as tickets and point history.
     */
    private StubServer server;

    /**
     * Builds one counter's JSON and reuses id in several fields: the userId suffix, the unquoted
     * nomorLoket number, and the antrian code "A00" + id. For example, id "1" gives nomorLoket 1
     * and antrian "A001". The remaining count goes out as an unquoted number.
     */
    static String counter(String id, String name, String katId, int remaining) {
        return "{\"id\":\"" + id + "\",\"userId\":\"u" + id + "\",\"loket\":\"" + name + "\",\"lantai\":\"1\",\"nomorLoket\":" + id
                + ",\"katId\":\"" + katId + "\",\"subKatId\":\"\",\"audio\":\"\",\"audioNomor\":\"\",\"status\":true,\"sisa\":"
                + remaining + ",\"antrian\":\"A00" + id + "\",\"next\":\"\",\"icon\":\"\",\"total\":9}";
    }

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("data");
        // Category 2 carries code "B" and lantaiCode "L2", which the first test expects on its
        // ticket.
        TestServer.writeData(dir, "antrian_kategori", "[{\"id\":\"1\",\"name\":\"Dukcapil\",\"code\":\"A\",\"lantai\":\"Lantai 1\",\"lantaiCode\":\"L1\"},"
                + "{\"id\":\"2\",\"name\":\"Perizinan\",\"code\":\"B\",\"lantai\":\"Lantai 2\",\"lantaiCode\":\"L2\"}]");
        // Both subcategories belong to category 2, so they appear only after that category is
        // picked; position 1 is the second entry.
        TestServer.writeData(dir, "antrian_subkategori", "[{\"id\":\"21\",\"kategoriId\":\"2\",\"name\":\"Izin Usaha\",\"code\":\"B1\"},"
                + "{\"id\":\"22\",\"kategoriId\":\"2\",\"name\":\"Izin Reklame\",\"code\":\"B2\"}]");
        // The member_id 7 matches the id the first test saves in preferences, so that test's
        // ticket can record points for an existing member.
        TestServer.writeData(dir, "members", "[{\"member_id\":7,\"name\":\"Sari Wulandari\"}]");
        // The first counter has 3 remaining and the second has 0, and both are in category 1,
        // whose code is "A". That is why the second test's tickets read A001 and A002.
        TestServer.writeData(dir, "antrian_loket", "[" + counter("1", "Loket KTP", "1", 3) + "," + counter("2", "Loket KK", "1", 0) + "]");
        server = TestServer.start(dir);
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Opens the picker, then waits until both counter rows are bound and the latest dialog is no
     * longer showing. Only after that can clicks and dialog lookups be sure they hit the loaded
     * screen.
     */
    private static PilihKategoriAntrianActivity openMall() throws Exception {
        PilihKategoriAntrianActivity activity = Robolectric.buildActivity(PilihKategoriAntrianActivity.class).setup().get();
        RecyclerView counters = activity.findViewById(R.id.rv_loket_antrian);
        assertTrue(waitFor(() -> counters.getChildCount() == 2 && !ShadowDialog.getLatestDialog().isShowing(), 10000));
        return activity;
    }

    /**
     * Takes whatever dialog opened last as the sheet, so it must be called right after the click
     * that opens it. It types the number into the sheet's input and returns the sheet for further
     * clicks.
     */
    private static Dialog sheetWithNumber(String number) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.input_nik)).setText(number);
        return sheet;
    }

    /**
     * A user's pick in a spinner shown on screen: once it has laid out its choices and they have
     * stayed put a moment (a pick may be answered twice, each answer refilling the next spinner).
     */
    private static void choose(Spinner spinner, int position) throws Exception {
        // One-element arrays let the polling lambda keep the last adapter seen and the moment it
        // changed, since a lambda can only capture effectively final locals.
        Object[] choices = {null};
        long[] since = {0};
        assertTrue(waitFor(() -> {
            // Advances the main looper on every poll; without this, layout and adapter callbacks
            // would not run while the test waits.
            ServiceScreens.nextFrames();
            // A new adapter restarts the quiet period. For example, if one adapter arrives at 1000
            // and another replaces it at 1200, the wait can end only after 1500.
            if (spinner.getAdapter() != choices[0]) {
                choices[0] = spinner.getAdapter();
                since[0] = System.currentTimeMillis();
            }
            // Both conditions are needed: the spinner must have laid out a selected view, and its
            // adapter must have stayed the same for more than 300.
            return spinner.getSelectedView() != null && System.currentTimeMillis() - since[0] > 300;
        }, 5000));
        // The selection is made only once the choices have settled; the frames that follow let the
        // selection listener run, which may refill the next spinner.
        spinner.setSelection(position);
        ServiceScreens.nextFrames();
    }

    /**
     * Formats in the Asia/Jakarta zone rather than the JVM default. For example, 18:00 UTC is
     * already the next day there (UTC+7), so the expected date matches that zone's calendar.
     */
    private static String today() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("Asia/Jakarta"));
        return format.format(new Date());
    }

    @Test
    public void aMemberTakesATicketOfASubCategoryAndSeesIt() throws Exception {
        // Saving a member id before the screen opens is what makes this ticket record points and
        // show the points dialog; the second test saves none.
        AppUtils.saveInt(app(), "member_id", 7);
        PilihKategoriAntrianActivity activity = openMall();
        assertEquals("Loket KTP", ((TextView) ((RecyclerView) activity.findViewById(R.id.rv_loket_antrian))
                .getChildAt(0).findViewById(R.id.text_nama_loket)).getText().toString());

        activity.findViewById(R.id.lay_ambil_antrian).performClick();
        Dialog sheet = sheetWithNumber("081234567890");
        // Position 1 is the second category, id 2, the only one with subcategories.
        choose(sheet.findViewById(R.id.spin_kategori_antrian), 1);
        Spinner subs = sheet.findViewById(R.id.spin_sub_kategori);
        // Waits for the subcategory spinner to receive an adapter holding category 2's two entries
        // before choosing one.
        assertTrue(waitFor(() -> subs.getAdapter() != null && subs.getAdapter().getCount() == 2, 10000));
        choose(subs, 1);
        assertEquals("Izin Reklame", ((TextView) subs.getSelectedView()).getText().toString());
        sheet.findViewById(R.id.btn_ambil_antrian).performClick();

        // A ProgressDialog is itself an AlertDialog, so it is excluded here; the wait ends only
        // when a different alert, the points dialog, is showing.
        assertTrue(waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog)
                && ShadowAlertDialog.getLatestAlertDialog().isShowing(), 10000));
        // The server recorded a point-history row, and its member id is the 7 saved earlier.
        assertEquals("7", server.data().list("point_history").get(0).get("history_member_id").getAsString());
        AlertDialog points = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming the points dialog is what starts the ticket view.
        points.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent ticket = nextStarted(2000);
        assertEquals(TicketViewActivity.class.getName(), ticket.getComponent().getClassName());

        TicketViewActivity view = Robolectric.buildActivity(TicketViewActivity.class, ticket).setup().get();
        // The ticket shows category B's code followed by the sequence 001.
        assertEquals("B001", text(view, R.id.text_kode_antrian));
        assertEquals("B", text(view, R.id.text_nomor_antrian));
        assertEquals("Perizinan", text(view, R.id.loket_antrian));
        assertEquals("Izin Reklame", text(view, R.id.text_nomor_loket));
        assertEquals("L2", text(view, R.id.text_kode_lantai));
        // The date taken must be today in the zone used by today().
        assertEquals(today(), text(view, R.id.text_tgl_ambil));
    }

    @Test
    public void aCounterTicketIsNumberedPerCategoryAndRefusedASecondTimeThatDay() throws Exception {
        PilihKategoriAntrianActivity activity = openMall();
        RecyclerView counters = activity.findViewById(R.id.rv_loket_antrian);
        // Row 1 is the counter with 0 remaining; taking a ticket from a counter opens the sheet
        // without the category spinner.
        counters.getChildAt(1).performClick();
        // This number is refused with the toast asserted below before any request is made, so the
        // sheet stays open for the next attempt.
        Dialog sheet = sheetWithNumber("0812");
        assertEquals(View.GONE, sheet.findViewById(R.id.spin_kategori_antrian).getVisibility());
        sheet.findViewById(R.id.btn_ambil_antrian).performClick();
        assertEquals("Masukkan nomor ponsel yang valid", ShadowToast.getTextOfLatestToast());

        // The same sheet is reused with a valid number; the code of the ticket just taken is
        // stored under kode_cetak_antrian.
        sheetWithNumber("081234567890").findViewById(R.id.btn_ambil_antrian).performClick();
        assertTrue(waitFor(() -> "A001".equals(AppUtils.loadString(app(), "kode_cetak_antrian")), 10000));
        // A different phone at the other counter of category 1 gets A002, so numbering follows the
        // category rather than the counter.
        counters.getChildAt(0).performClick();
        sheetWithNumber("089876543210").findViewById(R.id.btn_ambil_antrian).performClick();
        assertTrue(waitFor(() -> "A002".equals(AppUtils.loadString(app(), "kode_cetak_antrian")), 10000));

        // The first phone asks again on the same day and gets the refusal toast. The stored code
        // stays A002 and the server still holds only two tickets.
        counters.getChildAt(0).performClick();
        sheetWithNumber("081234567890").findViewById(R.id.btn_ambil_antrian).performClick();
        assertTrue(waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Anda sudah mengambil antrian hari ini"), 10000));
        assertEquals("A002", AppUtils.loadString(app(), "kode_cetak_antrian"));
        assertEquals(2, server.data().list("antrian_tiket").size());
        // no member: no points and so no points dialog
        assertTrue(server.data().list("point_history").isEmpty());
    }

    @Test
    public void theTicketGoesToAViewerThroughTheFileProviderAndClosingClearsIt() throws Exception {
        // These are the preference keys the viewer reads when its intent has no extras;
        // kat_sub_antrian is empty because a category ticket has no subcategory.
        String[][] ticket = {{"kat_antrian", "Dukcapil"}, {"lantai_antrian", "Lantai 1"}, {"tgl_antrian", today()},
                {"kode_antrian", "A"}, {"lanta_kode_antrian", "L1"}, {"kode_cetak_antrian", "A001"}, {"kat_sub_antrian", ""}};
        for (String[] pref : ticket) {
            AppUtils.saveString(app(), pref[0], pref[1]);
        }
        // The controller is kept so that the permission request raised by the finish button can be
        // answered.
        ActivityController<TicketViewActivity> controller = Robolectric.buildActivity(TicketViewActivity.class,
                new Intent(app(), TicketViewActivity.class)).setup();
        TicketViewActivity view = controller.get();
        assertEquals("A001", text(view, R.id.text_kode_antrian));

        view.findViewById(R.id.btn_selesai_antrian).performClick();
        // Grants the requested permission; the file is shared only after this.
        AppRunner.answerPermissions(controller, true);
        Intent[] started = new Intent[1];
        // Permission-request intents also show up as started activities, so they are skipped until
        // the first other intent, the viewer, appears.
        assertTrue(AppRunner.waitFor(() -> {
            started[0] = shadowOf(app()).getNextStartedActivity();
            while (started[0] != null && PackageManager.ACTION_REQUEST_PERMISSIONS.equals(started[0].getAction())) {
                started[0] = shadowOf(app()).getNextStartedActivity();
            }
            return started[0] != null;
        }, 5000));
        Intent shown = started[0];
        assertEquals(Intent.ACTION_VIEW, shown.getAction());
        // The file goes out as a content URI under the app's own provider authority with read
        // permission granted, not as a file path.
        assertEquals("content", shown.getData().getScheme());
        assertEquals("com.prineria.solodestinationnew.provider", shown.getData().getAuthority());
        assertTrue((shown.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);

        view.findViewById(R.id.fab_close).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent back = nextStarted(2000);
        // Every ticket preference must read back as an empty string once the ticket is closed.
        for (String[] pref : ticket) {
            assertEquals(pref[0], "", AppUtils.loadString(app(), pref[0]));
        }
        assertEquals(PilihKategoriAntrianActivity.class.getName(), back.getComponent().getClassName());
        // CLEAR_TOP returns to the existing picker instead of stacking a new one over the viewer.
        assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Reads a TextView's text by id; the cast fails if the id belongs to another kind of view.
     */
    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
