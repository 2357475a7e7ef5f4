/*
 * Follows the app's start path from NewSplashActivity under Robolectric, against a server holding
 * three articles and a preset last location. The splash is started, its location permission
 * answered through AppRunner, and the intents it starts are read one by one with nextStarted. A
 * stored "marvel" value separates a first run, which passes through ShowCasePager, from later runs
 * that go straight to MainActivityNew. With no last location the splash shows a GPS dialog whose
 * answers and arriving fixes are checked, as is the removal of location requests when screens
 * close.
 */
package com.prineria.solodestinationnew;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.Location;
import android.location.LocationManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;

import com.facebook.Session;
import com.prineria.solodestinationnew.showcase.ShowCasePager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppConfig;
import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class StartPathTest {
    /**
     * Two articles have menu_id 20 and one has menu_id 5; the menu_id 5 date is the newest of the
     * three, yet splashStoresTheDateOfTheLatestArticle expects the later menu_id 20 date, which is
     * also the last record.
     */
    static final String CONTENT = "[" + article(1, 20, "2026-11-28") + "," + article(2, 5, "2026-12-05") + ","
            + article(3, 20, "2026-11-30") + "]";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one article record with an id-based name, the given menu and date, and empty or zero
     * values for every other field.
     */
    static String article(int id, int menuId, String date) {
        return "{\"id\":" + id + ",\"name\":\"Artikel " + id + "\",\"menu_id\":" + menuId + ",\"description\":\"Isi\","
                + "\"lat\":\"\",\"lng\":\"\",\"images\":\"\",\"rating\":0,\"comment\":0,\"tarif\":\"\",\"room_type\":\"\","
                + "\"rooms\":\"\",\"facility\":\"\",\"category\":\"Berita\",\"alamat\":\"\",\"telp\":\"\","
                + "\"gallery_images\":[],\"date\":\"" + date + "\"}";
    }

    @Before
    public void setUp() throws Exception {
        // writeData returns the folder, so the content file is written before the server starts on
        // it.
        TestServer.start(TestServer.writeData(tmp.newFolder("data"), "content", CONTENT));
        // The fix the splash reads as its last known location; its latitude reappears as the
        // stored "-7.5666".
        AppRunner.setLastLocation(-7.5666, 110.8166);
    }

    @After
    public void tearDown() {
        // Session keeps its active session in static state, which would otherwise carry into the
        // next test in this JVM.
        Session.setActiveSession(null);
        TestServer.stop();
    }

    private static void assertStarted(Class<?> expected, Intent intent) {
        // Compares class names, mapping a null intent to null so a missing start fails as an
        // assertion instead of an exception.
        assertEquals(expected.getName(), intent == null ? null : intent.getComponent().getClassName());
    }

    @Test
    public void firstRunGoesThroughTheShowcaseToTheHomeAndStoresMarvel() throws Exception {
        ActivityController<NewSplashActivity> splash = Robolectric.buildActivity(NewSplashActivity.class).setup();
        AppRunner.answerPermissions(splash, true);
        Intent showcase = nextStarted(10000);
        assertStarted(ShowCasePager.class, showcase);
        assertTrue(AppRunner.waitFor(() -> splash.get().isFinishing(), 2000));

        AppRunner.finishShowcase(Robolectric.buildActivity(ShowCasePager.class, showcase).setup().get());
        Intent home = nextStarted(5000);
        assertStarted(MainActivityNew.class, home);
        // The showcase is what stores "marvel"; the other tests store it themselves to take the
        // later-run path.
        assertEquals("Dr. Strange", AppUtils.loadString(app(), "marvel"));

        MainActivityNew activity = Robolectric.buildActivity(MainActivityNew.class, home).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tab_home);
        assertEquals(5, tabs.getTabCount());
        assertTrue(AppRunner.visibleTexts(activity).contains("Beranda"));
    }

    @Test
    public void showcaseKeepsItsPagesOverARotation() throws Exception {
        // Without a splash nothing answers the permission, so it is granted on the application
        // directly.
        shadowOf(app()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
        ActivityController<ShowCasePager> pager = Robolectric.buildActivity(ShowCasePager.class).setup();
        // Recreate destroys and rebuilds the pager as a rotation would; the showcase is then
        // finished on the new instance.
        pager.recreate();
        AppRunner.finishShowcase(pager.get());
        assertStarted(MainActivityNew.class, nextStarted(5000));
    }

    @Test
    public void laterRunGoesStraightToTheHome() throws Exception {
        AppUtils.saveString(app(), "marvel", "Dr. Strange");
        ActivityController<NewSplashActivity> splash = Robolectric.buildActivity(NewSplashActivity.class).setup();
        AppRunner.answerPermissions(splash, true);
        assertStarted(MainActivityNew.class, nextStarted(10000));
        assertEquals("-7.5666", AppUtils.loadString(app(), "latitude"));
    }

    @Test
    public void noLocationAndNoOpensTheHomeOnceAtTheDefaultPlace() throws Exception {
        AppUtils.saveString(app(), "marvel", "Dr. Strange");
        // Declining the GPS dialog must still open the home, using AppConfig's default latitude.
        splashAtTheGpsDialog();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertStarted(MainActivityNew.class, nextStarted(10000));
        assertEquals(String.valueOf(AppConfig.defaultLatitude), AppUtils.loadString(app(), "latitude"));

        // A fix that arrives after the home was opened must not open it a second time.
        sendFix();
        assertNull(nextStarted(4000));
    }

    /** A splash with no last known location, past the permission, showing its GPS dialog. */
    private static ActivityController<NewSplashActivity> splashAtTheGpsDialog() throws Exception {
        // Removes the last known GPS location so the splash has nothing to use and must wait for a
        // fix.
        shadowOf(app().getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
        ActivityController<NewSplashActivity> splash = Robolectric.buildActivity(NewSplashActivity.class).setup();
        AppRunner.answerPermissions(splash, true);
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000));
        return splash;
    }

    private static void sendFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-7.55);
        fix.setLongitude(110.8);
        // Delivers the fix to the listeners registered with the shadow LocationManager.
        shadowOf(app().getSystemService(LocationManager.class)).simulateLocation(fix);
    }

    @Test
    public void aFixWhileTheGpsDialogShowsClosesItAndOpensTheHome() throws Exception {
        AppUtils.saveString(app(), "marvel", "Dr. Strange");
        splashAtTheGpsDialog();
        sendFix();
        assertStarted(MainActivityNew.class, nextStarted(10000));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backDuringTheSplashDelayOpensNothing() throws Exception {
        AppUtils.saveString(app(), "marvel", "Dr. Strange");
        ActivityController<NewSplashActivity> splash = Robolectric.buildActivity(NewSplashActivity.class).setup();
        AppRunner.answerPermissions(splash, true);
        // The stored latitude shows the splash got past the permission and into its delay before
        // back is pressed.
        assertTrue(AppRunner.waitFor(() -> "-7.5666".equals(AppUtils.loadString(app(), "latitude")), 5000));
        splash.get().onBackPressed();
        assertNull(nextStarted(5000));
    }

    @Test
    public void closingTheSplashWhileWaitingForAFixStopsTheUpdates() throws Exception {
        ActivityController<NewSplashActivity> splash = splashAtTheGpsDialog();
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        assertTrue(shadowOf(app().getSystemService(LocationManager.class)).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void theOldHomeKeepsOneLocationRequestAndDropsItWhenClosed() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        LocationManager manager = app().getSystemService(LocationManager.class);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        // A pause and resume cycle; afterwards exactly one GPS request must remain, so resuming
        // does not stack a second.
        home.pause().resume();
        assertEquals(1, shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).size());
        home.pause().stop().destroy();
        assertTrue(shadowOf(manager).getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }

    @Test
    public void splashStoresTheDateOfTheLatestArticle() throws Exception {
        // The permission is never answered here; the date is expected to be stored regardless.
        Robolectric.buildActivity(NewSplashActivity.class).setup();
        // The value is empty until the splash has fetched the articles.
        assertTrue(AppRunner.waitFor(() -> !AppUtils.loadString(app(), "date_local").isEmpty(), 10000));
        assertEquals("2026-11-30", AppUtils.loadString(app(), "date_local"));
    }

    @Test
    public void deniedLocationKeepsTheSplashWithItsToast() throws Exception {
        ActivityController<NewSplashActivity> splash = Robolectric.buildActivity(NewSplashActivity.class).setup();
        AppRunner.answerPermissions(splash, false);
        assertEquals("Izin ditolak, tidak dapat membuka aplikasi", ShadowToast.getTextOfLatestToast());
        // A short limit suffices because nothing should start at all; the splash also stays open.
        assertNull(nextStarted(500));
        assertFalse(splash.get().isFinishing());
    }
}
