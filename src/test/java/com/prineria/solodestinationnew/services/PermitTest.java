/*
 * Robolectric tests of the permit screens. setUp fixes the default time zone to Asia/Jakarta and
 * serves two permit types, two request kinds and three requirements. The tests walk from a type to
 * its request kinds and requirements, check the permit menu's six entries, and check that loaded
 * types come from the local table on the next visit. They also check that a wrong date-based key
 * caches nothing and that an empty answer is requested only once. tearDown stops the server and
 * restores the saved zone.
 */
package com.prineria.solodestinationnew.services;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.antrian.PilihKategoriAntrianActivity;
import com.prineria.solodestinationnew.perizinan.JenisIzinActivity;
import com.prineria.solodestinationnew.perizinan.JenisPemohonanIzinActivity;
import com.prineria.solodestinationnew.perizinan.MenuPerizinanActivity;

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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import stubserver.StubServer;
import unnamed.PermitTypeTable;

@RunWith(RobolectricTestRunner.class)
public class PermitTest {
    /**
     * Base address for the form downloads. The expected link is FORMS + "/" + the formulir file
     * name.
     */
    private static final String FORMS = "https://perijinanonline.surakarta.go.id/formulir";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private TimeZone zone;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The zone is saved before being overridden and restored in tearDown, so later tests in
        // the same JVM keep their own default.
        zone = TimeZone.getDefault();
        // the phone and the permit service keep the same (Surakarta) date
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        File dir = tmp.newFolder("data");
        // Request kind 11 belongs to type 1 and kind 21 to type 2. Kind 11 has two requirements
        // and kind 21 has one.
        TestServer.writeData(dir, "izin", "[{\"idizin\":\"1\",\"nama_izin\":\"Izin Usaha Mikro\"},"
                + "{\"idizin\":\"2\",\"nama_izin\":\"Izin Reklame\"}]");
        TestServer.writeData(dir, "izin_permohonan", "[{\"idizin\":\"1\",\"idpermohonan\":\"11\",\"nama_permohonan\":\"Permohonan Baru\","
                + "\"waktu\":\"3\",\"formulir\":\"iumk.pdf\",\"url\":\"" + FORMS + "\"},"
                + "{\"idizin\":\"2\",\"idpermohonan\":\"21\",\"nama_permohonan\":\"Perpanjangan\",\"waktu\":\"5\",\"formulir\":\"r.pdf\",\"url\":\"" + FORMS + "\"}]");
        TestServer.writeData(dir, "izin_syarat", "[{\"idpermohonan\":\"11\",\"nomor\":1,\"nama_syarat\":\"Fotokopi KTP\"},"
                + "{\"idpermohonan\":\"11\",\"nomor\":2,\"nama_syarat\":\"Pas foto\"},{\"idpermohonan\":\"21\",\"nomor\":1,\"nama_syarat\":\"Izin lama\"}]");
        server = TestServer.start(dir);
    }

    @After
    public void tearDown() {
        TestServer.stop();
        TimeZone.setDefault(zone);
    }

    private static RecyclerView listOf(android.app.Activity activity, int size) throws Exception {
        return listOf(activity, R.id.recycler_view, size);
    }

    /**
     * Waits until both the item count and the attached child count reach size, because callers
     * read rows through getChildAt. An adapter with the right count is not enough if layout has
     * not created the rows yet.
     */
    private static RecyclerView listOf(android.app.Activity activity, int id, int size) throws Exception {
        RecyclerView list = activity.findViewById(id);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == size
                && list.getChildCount() == size, 10000));
        return list;
    }

    @Test
    public void permitTypesLeadToRequestKindsAndTheirRequirements() throws Exception {
        JenisIzinActivity types = Robolectric.buildActivity(JenisIzinActivity.class).setup().get();
        RecyclerView typeList = listOf(types, 2);
        assertEquals("Izin Reklame", ((TextView) typeList.getChildAt(1).findViewById(R.id.txtTitle)).getText().toString());

        ServiceScreens.tap(typeList, 0);
        Intent kinds = nextStarted(2000);
        assertEquals(JenisPemohonanIzinActivity.class.getName(), kinds.getComponent().getClassName());
        // The type id is passed as the string "1".
        assertEquals("1", kinds.getStringExtra("id"));

        JenisPemohonanIzinActivity screen = Robolectric.buildActivity(JenisPemohonanIzinActivity.class, kinds).setup().get();
        assertEquals("Izin Usaha Mikro", ((TextView) screen.findViewById(R.id.textTitle)).getText().toString());
        // Only one request kind has idizin 1.
        RecyclerView kindList = listOf(screen, 1);
        ServiceScreens.tap(kindList, 0);
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.txtStatusWaktu) != null, 10000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The waktu value "3" becomes "Lama Pemrosesan 3 hari", and the two requirements are those
        // with idpermohonan 11.
        assertEquals("Lama Pemrosesan 3 hari", ((TextView) dialog.findViewById(R.id.txtStatusWaktu)).getText().toString());
        assertEquals(2, ((RecyclerView) dialog.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        dialog.findViewById(R.id.txtFormulir).performClick();
        // The form link opens through an intent whose data is the base address joined to the file
        // name.
        Intent form = shadowOf(app()).getNextStartedActivity();
        assertEquals(FORMS + "/iumk.pdf", form.getDataString());
    }

    @Test
    public void theMenuOpensTheMallThePermitListAnInstalledAppOrTheStorePage() throws Exception {
        // Registers a launcher activity for one package, so the package manager resolves it and
        // row 4 starts that app by its component.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("io.dishub.scfd");
        ResolveInfo scfd = new ResolveInfo();
        scfd.activityInfo = new ActivityInfo();
        scfd.activityInfo.packageName = "io.dishub.scfd";
        scfd.activityInfo.name = "io.dishub.scfd.MainActivity";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(launcher, scfd);

        MenuPerizinanActivity menu = Robolectric.buildActivity(MenuPerizinanActivity.class).setup().get();
        RecyclerView rows = listOf(menu, R.id.lv_sub_menu, 6);
        rows.getChildAt(0).performClick();
        assertEquals(PilihKategoriAntrianActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        rows.getChildAt(1).performClick();
        assertEquals(JenisIzinActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        rows.getChildAt(4).performClick();
        assertEquals("io.dishub.scfd.MainActivity", nextStarted(1000).getComponent().getClassName());

        // Row 2 shows a dialog; confirming it leads to a store page for another package.
        rows.getChildAt(2).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ServiceScreens.nextFrames();
        assertEquals("market://details?id=com.sippinter.solo", shadowOf(app()).getNextStartedActivity().getDataString());
    }

    @Test
    public void cachedPermitTypesAreNotFetchedAgain() throws Exception {
        // The first opening fills the local table with the two served types.
        listOf(Robolectric.buildActivity(JenisIzinActivity.class).setup().get(), 2);
        server.data().add("izin", new JsonParser().parse("{\"idizin\":\"3\",\"nama_izin\":\"Izin Baru\"}").getAsJsonObject());

        JenisIzinActivity again = Robolectric.buildActivity(JenisIzinActivity.class).setup().get();
        listOf(again, 2);
        // The server now has three types, yet the list and the table still hold two, so the second
        // opening read the table.
        assertEquals(2, new PermitTypeTable(app()).countPermitTypes());
    }

    @Test
    public void aWrongAuthKeyGetsTheErrorAnswerAndNothingIsCached() throws Exception {
        // a phone whose date is not the service's date sends another day's key
        String serviceDay = day(TimeZone.getTimeZone("Asia/Jakarta"));
        // Kiritimati is UTC+14, seven hours ahead of Jakarta, so the two dates match when Jakarta
        // time is before 17:00. In that case Etc/GMT+12 is used; it is UTC−12, 19 hours behind
        // Jakarta, and its date is then the previous day.
        TimeZone other = TimeZone.getTimeZone("Pacific/Kiritimati");
        TimeZone.setDefault(day(other).equals(serviceDay) ? TimeZone.getTimeZone("Etc/GMT+12") : other);

        JenisIzinActivity types = Robolectric.buildActivity(JenisIzinActivity.class).setup().get();
        // The loading dialog must close. The empty table and the null adapter show that the error
        // answer was neither stored nor listed.
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        assertEquals(0, new PermitTypeTable(app()).countPermitTypes());
        RecyclerView list = types.findViewById(R.id.recycler_view);
        assertTrue(list.getAdapter() == null);
    }

    @Test
    public void emptyPermitDataIsAskedForOnlyOnce() throws Exception {
        // Starts the server again on a folder whose only resource is an empty izin array.
        TestServer.start(TestServer.writeData(tmp.newFolder("empty"), "izin", "[]"));
        Robolectric.buildActivity(JenisIzinActivity.class).setup();
        assertTrue(waitFor(() -> !ShadowDialog.getLatestDialog().isShowing(), 10000));
        // The extra 500 ms gives any repeated request time to show a second dialog before the
        // count is checked.
        waitFor(() -> false, 500);
        // each request shows its own loading dialog
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Formats the current date as yyyyMMdd in the given zone, so two zones' calendar days can be
     * compared as strings.
     */
    private static String day(TimeZone zone) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
        format.setTimeZone(zone);
        return format.format(new Date());
    }
}
