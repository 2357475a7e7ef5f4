/*
 * Robolectric tests cover the home screen's tabs against a stub server seeded with weather,
 * banners, featured events, featured places and content: the menu tab tagged "acm", the city tab
 * "acc" and the more tab "acd". Each test starts from AppRunner.startToHome and switches tabs
 * through the TabLayout. Rows are tapped with synthetic touch events, and results are read from
 * started intents, preferences, dialogs, toasts and static flags. Some tests count requests
 * through event listeners on the application's shared Volley queue. tearDown closes any Facebook
 * session and stops the server.
 */
package com.prineria.solodestinationnew.home;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.reflect.TypeToken;
import com.prineria.solodestinationnew.AppRunner;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.prineria.solodestinationnew.AboutActivity;
import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.GalleryActivity;
import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.MenuInfoUmumActivity;
import com.prineria.solodestinationnew.ekerja.DaftarPelatihanActivity;
import com.prineria.solodestinationnew.MenuPariwisataActivity;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.antrian.PilihKategoriAntrianActivity;
import com.prineria.solodestinationnew.membership.LoginMemberActivity;
import com.prineria.solodestinationnew.radioanak.RadioStreamExo;
import com.prineria.solodestinationnew.radioanak.RadioStreamService;
import com.prineria.solodestinationnew.membership.ProfileMemberActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import unnamed.AppUtils;
import unnamed.HomeFragment;
import unnamed.MenuItem2;
import unnamed.PersonaliseHomeFragment2;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentsTest {
    /**
     * Holds the data folder, so a test can rewrite one of its files and restart the server on it,
     * as the empty-featured test does.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Each collection is one JSON array in its own file. The weather temp of 31.4 is expected
        // on screen as "31 °C". The featured place's id, lat and rating are the values the
        // city-tab test reads back from the slide's intent.
        File data = tmp.newFolder("data");
        TestServer.writeData(data, "weather", "[{\"city\":\"Surakarta\",\"temp\":31.4,\"main\":\"Rain\",\"description\":\"hujan ringan\",\"icon\":\"10d\"}]");
        TestServer.writeData(data, "banners", "[{\"banner_id\":\"1\",\"banner_name\":\"Solo Batik Carnival\",\"banner_url\":\"http://sale.example/sbc\","
                + "\"banner_image_name\":\"sbc.png\",\"banner_image_url\":\"http://mobile.portal.example/app/files/banner/sbc.png\",\"inapp\":\"1\"}]");
        TestServer.writeData(data, "featured_events", "[{\"id\":7,\"name\":\"Festival Payung\",\"description\":\"Payung\",\"images\":\"payung.png\","
                + "\"lat\":\"-7.56\",\"lng\":\"110.82\",\"menu_id\":88,\"rating\":4,\"comment\":0,\"ord\":1,\"IdnStartDate\":\"1 Des\",\"IdnEndDate\":\"3 Des\"}]");
        TestServer.writeData(data, "featured", "[{\"id\":5,\"name\":\"Keraton Kasunanan\",\"description\":\"Istana\",\"images\":\"keraton.png\","
                + "\"lat\":\"-7.578\",\"lng\":\"110.827\",\"menu_id\":4,\"rating\":4.5,\"comment\":2,\"ord\":1}]");
        // The content collection holds one place built by MenuScreensTest.place, with the same
        // name and coordinates as the featured place.
        TestServer.writeData(data, "content", "[" + MenuScreensTest.place(1, "Keraton Kasunanan", -7.578, 110.827) + "]");
        TestServer.start(data);
        // Sets the device's last known position, and the city tab's tourism card is expected to
        // pass on this latitude, -7.5666.
        AppRunner.setLastLocation(-7.5666, 110.8166);
    }

    @After
    public void tearDown() {
        // The SDK keeps its token cache in the first test's app, so a later test would find this token.
        if (Session.getActiveSession() != null) {
            Session.getActiveSession().closeAndClearTokenInformation();
        }
        // After its token is cleared, the session itself is also unset, so no session object
        // remains for the next test.
        Session.setActiveSession(null);
        TestServer.stop();
    }

    /**
     * Waits up to 2 s for the row to be laid out, then sends a down and an up 10 ms apart at its
     * centre, so the list's own touch handling decides the click. The zero-timeout waitFor then
     * gives queued work a turn before the caller checks results. If the row never appears,
     * findViewByPosition returns null and the row access throws.
     */
    static void tap(RecyclerView list, int position) throws Exception {
        AppRunner.waitFor(() -> list.getLayoutManager().findViewByPosition(position) != null, 2000);
        View row = list.getLayoutManager().findViewByPosition(position);
        // getX and getY are the row's position within the list, matching the list-relative
        // coordinates the events need. For example, a row at x 0 with width 200 is tapped at x
        // 100.
        float x = row.getX() + row.getWidth() / 2f, y = row.getY() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        AppRunner.waitFor(() -> true, 0);
    }

    /**
     * Reads the menu_title of a row that is already laid out. Unlike tap, it does not wait, so
     * callers must first wait for the position, as the restore step does.
     */
    static String title(RecyclerView list, int position) {
        return ((TextView) list.getLayoutManager().findViewByPosition(position).findViewById(R.id.menu_title)).getText().toString();
    }

    /** The personalised home: weather, banners and events load; an edited menu is saved in prefs and comes back on the next start. */
    @Test
    public void personalisedHomeLoadsAndKeepsTheEditedMenu() throws Exception {
        MainActivityNew home = AppRunner.startToHome();
        View tab = home.getSupportFragmentManager().findFragmentByTag("acm").getView();
        TextView temp = tab.findViewById(R.id.temp);
        RecyclerView banners = tab.findViewById(R.id.rv_slideshow), events = tab.findViewById(R.id.rv_slideshow_event);
        // The weather, the banner and the event must all arrive within 5 s, since each check
        // depends on a separate request.
        assertTrue(AppRunner.waitFor(() -> "31 °C".equals(temp.getText().toString())
                && banners.getAdapter().getItemCount() == 1 && events.getAdapter().getItemCount() == 1, 5000));
        assertEquals("hujan ringan", ((TextView) tab.findViewById(R.id.detail_weather)).getText().toString());

        RecyclerView grid = tab.findViewById(R.id.menu_recycler), saved = tab.findViewById(R.id.menu_recycler_bottom);
        RecyclerView remove = tab.findViewById(R.id.menu_recycler_bottom_remove), add = tab.findViewById(R.id.menu_recycler_bottom_other_add);
        tap(grid, 7);                       // "Lainnya": the panel
        tap(saved, 7);                      // "Edit"
        tap(remove, 0);                     // drop "Aduan Masyarakat"
        tap(add, 0);                        // take "Mal Pelayanan Publik"
        tap(remove, 7);                     // "Save"
        // Reads the menu back from the main_menu preference with the fragment's own JSON reader.
        // Position 6 holds the added item, and the dropped one is gone from the raw string.
        ArrayList<MenuItem2> stored = (ArrayList<MenuItem2>) PersonaliseHomeFragment2.fromJson(
                AppUtils.loadString(app(), "main_menu"), new TypeToken<ArrayList<MenuItem2>>() { }.getType());
        assertEquals("Mal Pelayanan Publik", stored.get(6).getName());
        assertFalse(AppUtils.loadString(app(), "main_menu").contains("Aduan Masyarakat"));

        // A second MainActivityNew is built in the same app and reads its menu from preferences,
        // so the edited order survives a restart. Position 0 keeps its first item, and the added
        // item at 6 opens its queue screen.
        MainActivityNew again = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        RecyclerView restored = again.getSupportFragmentManager().findFragmentByTag("acm").getView().findViewById(R.id.menu_recycler);
        AppRunner.waitFor(() -> restored.getLayoutManager().findViewByPosition(6) != null, 2000);
        assertEquals("E-Pajak", title(restored, 0));
        assertEquals("Mal Pelayanan Publik", title(restored, 6));
        tap(restored, 6);
        assertEquals(PilihKategoriAntrianActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    /** The city tab: slider and weather load; the cards and the slide open their screens with the user's position or the place's. */
    @Test
    public void cityTabShowsSlidesAndWeatherAndOpensItsScreens() throws Exception {
        MainActivityNew home = AppRunner.startToHome();
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(1).select();
        // The city fragment is looked up by tag "acc" only after selection, and the test waits up
        // to 1 s for it before reading its view.
        AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("acc") != null, 1000);
        View tab = home.getSupportFragmentManager().findFragmentByTag("acc").getView();
        ViewGroup slides = tab.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        TextView temp = tab.findViewById(R.id.temp);
        assertTrue(AppRunner.waitFor(() -> "31 °C".equals(temp.getText().toString()) && slides.getChildCount() > 0, 5000));
        assertEquals("hujan ringan", ((TextView) tab.findViewById(R.id.detail_weather)).getText().toString());

        // The tourism card passes the device's position set in setUp, not a place's.
        tab.findViewById(R.id.card_wisata).performClick();
        Intent tourism = nextStarted(1000);
        assertEquals(MenuPariwisataActivity.class.getName(), tourism.getComponent().getClassName());
        assertEquals(-7.5666, tourism.getDoubleExtra("lat", 0), 1e-6);

        // The first slide is the single featured place. Its id goes out as the string "5", lat
        // -7.578 as a double and rating 4.5 as a float, and the numbers are compared within 1e-6.
        slides.getChildAt(0).performClick();
        Intent detail = nextStarted(1000);
        assertEquals(NewDetailDestinationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));
        assertEquals(-7.578, detail.getDoubleExtra("lat", 0), 1e-6);
        assertEquals(4.5f, detail.getFloatExtra("rating", 0), 1e-6);
    }

    /** With no featured places the city tab asks for them once. */
    @Test
    public void cityTabAsksForAnEmptyFeaturedListOnce() throws Exception {
        // Overwrites the featured file with an empty array in the same data folder and restarts
        // the server on it. writeData returns the folder, which start takes directly.
        TestServer.start(TestServer.writeData(new File(tmp.getRoot(), "data"), "featured", "[]"));
        MainActivityNew home = AppRunner.startToHome();
        List<String> asked = new ArrayList<>();
        // Records each queued request whose URL asks for featured content. Requests queued before
        // the listener is added are not seen.
        BaseApplication.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().contains("sub=content&act=view&typ=html&take=featured")) asked.add(r.getUrl());
        });
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(1).select();
        // Waits the full 2 s unless a second request shows up, so a repeat within that window
        // fails the test. The recorded URLs become the failure message.
        AppRunner.waitFor(() -> asked.size() > 1, 2000);
        assertEquals(asked.toString(), 1, asked.size());
    }

    /** Leaving the city tab before its slides and weather come back (or fail) keeps the app running. */
    @Test
    public void cityTabLeftBeforeItsAnswersCome() throws Exception {
        MainActivityNew home = AppRunner.startToHome();
        List<Object> finished = new ArrayList<>();
        // Counts finished requests tagged "acc", whether they succeed or fail.
        BaseApplication.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_FINISHED && "acc".equals(r.getTag())) finished.add(r);
        });
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(1).select();
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(0).select();
        // Each visit to the city tab ends two requests, so the first round reaches 2 while the
        // server answers. With the server stopped, the second round's failures bring the count to
        // 4. Reaching both counts shows the app survived answers that arrived after its tab was
        // left.
        assertTrue(AppRunner.waitFor(() -> finished.size() == 2, 5000));
        TestServer.stop();
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(1).select();
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(0).select();
        assertTrue(AppRunner.waitFor(() -> finished.size() == 4, 5000));
    }

    /**
     * Selects tab index 4 and waits up to 1 s for the fragment tagged "acd". If it never appears,
     * getView is called on null and throws.
     */
    static View moreTab(MainActivityNew home) throws Exception {
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(4).select();
        AppRunner.waitFor(() -> home.getSupportFragmentManager().findFragmentByTag("acd") != null, 1000);
        return home.getSupportFragmentManager().findFragmentByTag("acd").getView();
    }

    /** The more tab: a guest sees the connect header and the member login row; a member the profile row; an open Facebook session the user's name. */
    @Test
    public void moreTabHeaderFollowsTheLoginStateAndRowsOpenTheirScreens() throws Exception {
        MainActivityNew home = AppRunner.startToHome();
        View tab = moreTab(home);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.view_connect).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.view_user).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.lay_profile).getVisibility());
        tab.findViewById(R.id.lay_membership).performClick();
        assertEquals(LoginMemberActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        tab.findViewById(R.id.lay_bagi_foto).performClick();
        assertEquals(GalleryActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
        tab.findViewById(R.id.lay_about).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(1000).getComponent().getClassName());

        // Member state is a token and a name in preferences, plus a Facebook session opened with a
        // test token valid for one hour. A new MainActivityNew is built so its more tab starts
        // from this state instead of the guest tab already shown.
        AppUtils.saveString(app(), "member_token", "tok-1");
        AppUtils.saveString(app(), "member_nama", "Sari Wulandari");
        Session.openActiveSessionWithAccessToken(app(), AccessToken.createFromExistingAccessToken("fb-token",
                new Date(System.currentTimeMillis() + 3600000), new Date(), AccessTokenSource.TEST_USER,
                Collections.singletonList("public_profile")), null);
        View member = moreTab(Robolectric.buildActivity(MainActivityNew.class).setup().get());
        assertEquals(View.VISIBLE, member.findViewById(R.id.view_user).getVisibility());
        assertEquals("Sari Wulandari", ((TextView) member.findViewById(R.id.txt_user_name)).getText().toString());
        assertEquals(View.GONE, member.findViewById(R.id.lay_membership).getVisibility());
        member.findViewById(R.id.lay_profile).performClick();
        assertEquals(ProfileMemberActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    /** The home's radio: the menu's dialog starts the exo service, whose end clears the home's flag; the older service's error hides the city tab's icon. */
    @Test
    public void radioStateFollowsTheServices() throws Exception {
        MainActivityNew home = AppRunner.startToHome();
        // Row 3 of the home grid opens a dialog, and its positive button is expected to start
        // RadioStreamExo and set the static radioPlaying flag.
        tap(home.getSupportFragmentManager().findFragmentByTag("acm").getView().findViewById(R.id.menu_recycler), 3);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(AppRunner.waitFor(() -> PersonaliseHomeFragment2.radioPlaying, 1000));
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(RadioStreamExo.class.getName(), started.getComponent().getClassName());
        // Runs the started service through create, one start command and destroy. The service's
        // end clears PersonaliseHomeFragment2.radioPlaying, a static field the fragment also sets.
        Robolectric.buildService(RadioStreamExo.class, started).create().startCommand(0, 1).destroy();
        assertFalse(PersonaliseHomeFragment2.radioPlaying);

        // With the stream preference set, opening the city tab is expected to set
        // HomeFragment.isStreaming and show its static status icon.
        AppUtils.saveBoolean(app(), "stream", true);
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(1).select();
        AppRunner.waitFor(() -> HomeFragment.isStreaming, 1000);
        assertEquals(View.VISIBLE, HomeFragment.streamStatusIcon.getVisibility());
        // A separate RadioStreamService is created only to call its error callback with a null
        // player. A server-died error hides the icon and clears isStreaming.
        RadioStreamService service = Robolectric.buildService(RadioStreamService.class, new Intent(app(), RadioStreamService.class)).create().get();
        service.onError(null, MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        assertEquals(View.GONE, HomeFragment.streamStatusIcon.getVisibility());
        assertFalse(HomeFragment.isStreaming);
    }

    /** The info menu from the home grid: its rows filter by the search text; the training list sits behind the trial word. */
    @Test
    public void infoMenuFiltersItsRowsAndAsksTheTrialWord() throws Exception {
        MainActivityNew home = AppRunner.startToHome();
        tap(home.getSupportFragmentManager().findFragmentByTag("acm").getView().findViewById(R.id.menu_recycler), 5);
        Intent started = nextStarted(1000);
        assertEquals(MenuInfoUmumActivity.class.getName(), started.getComponent().getClassName());
        // Built from the intent that grid row 5 started, the info screen lists 20 rows before any
        // search.
        MenuInfoUmumActivity info = Robolectric.buildActivity(MenuInfoUmumActivity.class, started).setup().get();
        RecyclerView rows = info.findViewById(R.id.lv_sub_menu);
        assertEquals(20, rows.getAdapter().getItemCount());

        // Lets 100 ms pass before the toolbar's search item is looked up.
        AppRunner.waitFor(() -> false, 100);
        android.view.MenuItem item = ((android.support.v7.widget.Toolbar) info.findViewById(R.id.action_bar)).getMenu().findItem(R.id.action_search);
        item.expandActionView();
        ((SearchView) item.getActionView()).setQuery("pemerintah kota", false);
        // Setting the query with submit false filters on the text alone, leaving 2 rows.
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter().getItemCount() == 2, 2000));
        AppRunner.waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null, 1000);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The first filtered row opens the trial dialog. A wrong word starts nothing within 200
        // ms.
        EditText word = ShadowDialog.getLatestDialog().findViewById(R.id.edit_trial);
        word.setText("coba");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_akses_trial).performClick();
        // Only the word "Trial" opens the training list.
        assertNull(nextStarted(200));
        word.setText("Trial");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_akses_trial).performClick();
        assertEquals(DaftarPelatihanActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    /** The home's dashboard entry asks for the mayor's login; a wrong password is refused and nothing opens. */
    @Test
    public void dashboardLoginRefusesAWrongPassword() throws Exception {
        // Position 7 opens the "Lainnya" panel, as in the menu test, and row 3 of its other list
        // is the dashboard entry that shows a login dialog.
        View tab = AppRunner.startToHome().getSupportFragmentManager().findFragmentByTag("acm").getView();
        tap(tab.findViewById(R.id.menu_recycler), 7);
        tap(tab.findViewById(R.id.menu_recycler_bottom_other), 3);  // "Dashboard"
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editUsername_login)).setText("adminwalikota");
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editPassword_Login)).setText("walikota123");
        // The entered pair is refused: a toast reports the mismatch, dash_login stays false, and
        // nothing starts within 200 ms.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_login).performClick();
        assertEquals("password/username tidak cocok", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.loadBoolean(app(), "dash_login"));
        assertNull(nextStarted(200));
    }
}
