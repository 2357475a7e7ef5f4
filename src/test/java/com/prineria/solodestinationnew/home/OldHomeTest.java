/*
 * Exercises the older MainActivity home end to end. setUp serves weather, featured and content
 * data and fixes the last known location. It also grants fine location, gives the package a
 * signature and sends a sticky connectivity broadcast, so the home starts as it would on a device
 * with a network. The first test waits for the weather, slider and nearby list, then walks each
 * entry point to the intent it starts. The other two cover an empty featured list and location
 * turned off. tearDown clears the active session and stops the server, both of which are static
 * state shared across tests.
 */
package com.prineria.solodestinationnew.home;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.facebook.Session;
import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.DetailDestinationActivity;
import com.prineria.solodestinationnew.EventActivity;
import com.prineria.solodestinationnew.JadwalTransActivity;
import com.prineria.solodestinationnew.MainActivity;
import com.prineria.solodestinationnew.MenuPariwisataActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.SettingActivity;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.animation.SlidingUpBaseActivity;
import com.prineria.solodestinationnew.viewpager.CategoryPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        File data = tmp.newFolder("data");
        // The weather record carries temperature 29.6, a description and an icon code, and the
        // home shows all three.
        TestServer.writeData(data, "weather", "[{\"city\":\"Surakarta\",\"temp\":29.6,\"main\":\"Clouds\",\"description\":\"berawan\",\"icon\":\"03d\"}]");
        TestServer.writeData(data, "featured", "[{\"id\":5,\"name\":\"Keraton Kasunanan\",\"description\":\"Istana\",\"images\":\"keraton.png\","
                + "\"lat\":\"-7.578\",\"lng\":\"110.827\",\"menu_id\":4,\"rating\":4.5,\"comment\":2,\"ord\":1}]");
        // A single content place, Pasar Gede at (-7.5686, 110.8310), lies about 0.002 and 0.014
        // degrees from the fixed location and fills the nearby panel with one row.
        TestServer.writeData(data, "content", "[" + MenuScreensTest.place(1, "Pasar Gede", -7.5686, 110.8310) + "]");
        TestServer.start(data);
        // The home reads this as the user's position, and it comes back as the lat extra of the
        // tourism intent.
        AppRunner.setLastLocation(-7.5666, 110.8166);
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // An installed app is signed: the host's package record carries its signature.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100")};
        // The host's sticky connectivity broadcast, which a registered receiver gets at once.
        app().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @After
    public void tearDown() {
        // Session.setActiveSession is static, so a session left here would carry into the next
        // test.
        Session.setActiveSession(null);
        TestServer.stop();
    }

    /** The old home: slider, weather and the nearby panel load; its menus, slide, nearby row and drawer open their screens. */
    @Test
    public void oldHomeLoadsAndOpensItsScreens() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup slides = home.findViewById(com.daimajia.slider.library.R.id.daimajia_slider_viewpager);
        TextView temp = home.findViewById(R.id.temp);
        ListView near = home.findViewById(R.id.list_near);
        // The four conditions are waited on together because weather, featured and content come
        // from separate data sets. Worked value: the served 29.6 must show as "29 °C", so the home
        // drops the fraction rather than rounding to 30.
        assertTrue(AppRunner.waitFor(() -> "29 °C".equals(temp.getText().toString()) && slides.getChildCount() > 0
                && near.getAdapter() != null && near.getAdapter().getCount() == 1, 5000));
        assertEquals("berawan", ((TextView) home.findViewById(R.id.detail_weather)).getText().toString());
        assertNotNull(home.findViewById(R.id.weather_icon).getBackground());

        home.findViewById(R.id.menu_wisata).performClick();
        Intent tourism = nextStarted(1000);
        assertEquals(MenuPariwisataActivity.class.getName(), tourism.getComponent().getClassName());
        assertEquals(-7.5666, tourism.getDoubleExtra("lat", 0), 1e-6);
        home.findViewById(R.id.menu_agenda).performClick();
        Intent agenda = nextStarted(1000);
        assertEquals(EventActivity.class.getName(), agenda.getComponent().getClassName());
        // The agenda button opens EventActivity with category 88.
        assertEquals(88, agenda.getIntExtra("category", 0));
        home.findViewById(R.id.menu_transportasi).performClick();
        assertEquals(JadwalTransActivity.class.getName(), nextStarted(1000).getComponent().getClassName());

        // Slide 0 is the only featured place, so its detail intent carries id "5" as a string.
        slides.getChildAt(0).performClick();
        Intent detail = nextStarted(1000);
        assertEquals(DetailDestinationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5", detail.getStringExtra("id"));

        // The nearby row opens the older DetailDestinationActivity and passes the place name as
        // "title" rather than an id.
        near.performItemClick(near.getAdapter().getView(0, null, near), 0, 0);
        Intent place = nextStarted(1000);
        assertEquals(DetailDestinationActivity.class.getName(), place.getComponent().getClassName());
        assertEquals("Pasar Gede", place.getStringExtra("title"));

        ListView drawer = home.findViewById(R.id.lv_nav_drawer);
        // Drawer row 2 opens settings.
        drawer.performItemClick(drawer.getAdapter().getView(2, null, drawer), 2, 0);
        assertEquals(SettingActivity.class.getName(), nextStarted(1000).getComponent().getClassName());
    }

    /** With no featured places the old home asks for them once. */
    @Test
    public void emptyFeaturedListIsAskedForOnce() throws Exception {
        // Writes an empty featured list into the same data folder and starts the server on it,
        // replacing the one featured place served by setUp.
        TestServer.start(TestServer.writeData(new File(tmp.getRoot(), "data"), "featured", "[]"));
        List<String> asked = new ArrayList<>();
        // Records every queued request whose URL asks for take=featured, so both a retry and a
        // repeated load would be counted.
        BaseApplication.getInstance().getRequestQueue().addRequestEventListener((r, e) -> {
            if (e == RequestQueue.RequestEvent.REQUEST_QUEUED && r.getUrl().contains("take=featured")) asked.add(r.getUrl());
        });
        Robolectric.buildActivity(MainActivity.class).setup();
        // This wait runs its full two seconds unless a second request is queued. The assertion
        // then requires exactly one request, so an empty answer must not start another load.
        AppRunner.waitFor(() -> asked.size() > 1, 2000);
        assertEquals(asked.toString(), 1, asked.size());
    }

    /** With location off the home asks to turn it on; "No" falls back to the city centre, and two quick backs leave. */
    @Test
    public void locationOffFallsBackToTheDefaultPlaceAndTwoBacksExit() throws Exception {
        // With the GPS provider off, the home shows the GPS status dialog as soon as it starts.
        shadowOf(app().getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        AppUtils.saveString(app(), "bahasa", "en");   // the host's locale, chosen in the app's settings
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.txt_alert_title_gps_status), shadowOf(gps).getTitle().toString());
        // Choosing No produces the default-location toast, the visible gps_off banner and a
        // collapsed sliding panel, as the assertions that follow require.
        gps.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertTrue(AppRunner.waitFor(() -> home.getString(R.string.txt_default_loc).equals(ShadowToast.getTextOfLatestToast()), 1000));
        assertEquals(View.VISIBLE, home.findViewById(R.id.gps_off).getVisibility());
        assertEquals(SlidingUpBaseActivity.COLLAPSED, home.slidingState);

        home.findViewById(R.id.menu_kuliner).performClick();
        Intent food = nextStarted(1000);
        assertEquals(CategoryPager.class.getName(), food.getComponent().getClassName());
        assertEquals(1, food.getIntExtra("category", 0));
        // The kuliner intent carries AppUtils.defaultLatitude as lat, so the fallback position
        // stands in for the unknown user position.
        assertEquals(AppUtils.defaultLatitude, food.getDoubleExtra("lat", 0), 1e-9);

        // The first back press only shows the confirm_exit toast and leaves the activity running.
        // A second press straight after finishes it.
        home.onBackPressed();
        assertTrue(AppRunner.waitFor(() -> home.getString(R.string.confirm_exit).equals(ShadowToast.getTextOfLatestToast()), 1000));
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
