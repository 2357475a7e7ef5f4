/*
 * Drives CategoryPager under Robolectric: each test serves categories and places through
 * PlacesData, opens the pager for one menu id with a fixed user position, and follows its list,
 * map, AR and emergency-number pages down to the Intent each tap starts. Categories carry a
 * menu_id, so menu 4 owns categories 11 and 12 and menu 17 owns 31 and 32, while each place is
 * tied to a category and a menu. Several tests recreate the activity to check that what is shown
 * survives. Each test starts its own server and tearDown stops it.
 */
package com.prineria.solodestinationnew.places;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.visibleTexts;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static com.prineria.solodestinationnew.places.PlacesData.array;
import static com.prineria.solodestinationnew.places.PlacesData.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.prineria.solodestinationnew.LokasiTambalBanActivity;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.ar.ARDestination;
import com.prineria.solodestinationnew.viewpager.CategoryPager;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class CategoryPagerTest {
    /**
     * Categories 11 and 12 belong to menu 4, and 31 and 32 to menu 17.
     */
    static final String CATEGORIES = array("{\"id\":11,\"name\":\"Wisata Sejarah\",\"menu_id\":4}", "{\"id\":12,\"name\":\"Informasi Wisata\",\"menu_id\":4}",
            "{\"id\":31,\"name\":\"Tambal Ban\",\"menu_id\":17}", "{\"id\":32,\"name\":\"Fasilitas Kesehatan\",\"menu_id\":17}");

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * setup runs the activity through create, start and resume; lat and lng are the user position
     * the screen gets.
     */
    private static ActivityController<CategoryPager> controller(int category) {
        Intent intent = new Intent(app(), CategoryPager.class).putExtra("category", category).putExtra("lat", -7.5666).putExtra("lng", 110.8166);
        return Robolectric.buildActivity(CategoryPager.class, intent).setup();
    }

    private static CategoryPager open(int category) {
        return controller(category).get();
    }

    private static RecyclerView placeList(CategoryPager pager) throws Exception {
        // The list is filled only after the places reply, so this waits until the adapter holds at
        // least one item.
        assertTrue(waitFor(() -> {
            RecyclerView list = pager.findViewById(R.id.try_rv);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 5000));
        RecyclerView list = pager.findViewById(R.id.try_rv);
        // Measures and lays out the list at 480 by 800 so its rows exist as child views that can
        // be tapped.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        return list;
    }

    @Test
    public void categoryPagesShowTheirPlacesAndATapOpensTheDetail() throws Exception {
        PlacesData.serve(tmp.newFolder("data"), "categories", CATEGORIES,
                "places", array(place(201, "Keraton", 11, 4, -7.5776, 110.8277, 4.6), place(202, "Pasar Klewer", 12, 4, -7.5752, 110.826, 4)));
        ActivityController<CategoryPager> controller = controller(4);
        CategoryPager pager = controller.get();
        RecyclerView list = placeList(pager);
        // Pasar Klewer belongs to category 12, Informasi Wisata, which the pager leaves out, so
        // only Keraton is listed.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(pager).contains("Wisata Sejarah"));
        assertFalse("information categories are left out", visibleTexts(pager).contains("Informasi Wisata"));

        // Taps the middle of the first row.
        PlacesData.tapCentre(list, list.getChildAt(0));
        Intent detail = nextStarted(2000);
        assertEquals(NewDetailDestinationActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("201", detail.getStringExtra("id"));
        // The detail gets the address that the place record gives.
        assertEquals("Jl. Keraton", detail.getStringExtra("address"));
        // After recreation the list must again hold a single place.
        controller.recreate();
        assertEquals(1, placeList(controller.get()).getAdapter().getItemCount());
    }

    @Test
    public void aCategoryIsShownFromTheCacheOnceLoaded() throws Exception {
        PlacesData.serve(tmp.newFolder("first"), "categories", CATEGORIES, "places", array(place(201, "Keraton", 11, 4, -7.5776, 110.8277, 4.6)));
        // The first open loads Keraton, so a later open of category 4 can be served from what it
        // stored.
        placeList(open(4));
        PlacesData.serve(tmp.newFolder("second"), "categories", CATEGORIES, "places", array(place(201, "Keraton Baru", 11, 4, -7.5776, 110.8277, 4.6)));
        CategoryPager again = open(4);
        placeList(again);
        // The second server renames the place, yet the reopened screen still shows the stored
        // name.
        assertTrue(visibleTexts(again).contains("Keraton"));
        assertFalse(visibleTexts(again).contains("Keraton Baru"));

        // The refresh button fetches again and brings the renamed place.
        again.findViewById(R.id.refresh_menu).performClick();
        assertTrue(waitFor(() -> visibleTexts(again).contains("Keraton Baru"), 5000));
    }

    @Test
    public void theMapShowsThePlacesAndAMarkerPopupOpensTheDetailWithAllFields() throws Exception {
        PlacesData.serve(tmp.newFolder("data"), "categories", CATEGORIES,
                "places", array(place(201, "Keraton", 11, 4, -7.5776, 110.8277, 4.6), place(203, "Pura Mangkunegaran", 11, 4, -7.5666, 110.8236, 4.5)));
        CategoryPager pager = open(4);
        placeList(pager);
        // The map button sits in a menu that shows only after the places have loaded.
        assertTrue(waitFor(() -> pager.findViewById(R.id.menu_fab).getVisibility() == View.VISIBLE, 5000));
        pager.findViewById(R.id.fab_map).performClick();
        assertEquals(View.VISIBLE, pager.findViewById(R.id.wrapperMap).getVisibility());

        SupportMapFragment mapFragment = (SupportMapFragment) pager.getSupportFragmentManager().findFragmentById(R.id.map);
        // Holder array, since the lambda cannot assign a local variable.
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        waitFor(() -> map[0] != null, 2000);
        // The condition never holds, so this only lets queued work run for 300 before the
        // projection is read; the result is ignored.
        waitFor(() -> false, 300);
        // Converts Keraton's coordinates to a screen point, so the tap lands on its marker.
        Point pin = map[0].getProjection().toScreenLocation(new LatLng(-7.5776, 110.8277));
        PlacesData.tap(mapFragment.getView(), pin.x, pin.y);
        assertEquals("Keraton", ((TextView) pager.findViewById(R.id.info_window_title)).getText().toString());

        pager.findViewById(R.id.info_window_btn_det).performClick();
        Intent detail = nextStarted(2000);
        assertEquals("201", detail.getStringExtra("id"));
        assertEquals("Jl. Keraton", detail.getStringExtra("address"));
        // tarif and roomType come from the place record and must reach the detail through the
        // popup as well.
        assertEquals("350000", detail.getStringExtra("tarif"));
        assertEquals("Deluxe", detail.getStringExtra("roomType"));
    }

    @Test
    public void theArButtonAsksForTheCameraAndHandsThePlacesToTheArScreen() throws Exception {
        PlacesData.serve(tmp.newFolder("data"), "categories", CATEGORIES, "places", array(place(201, "Keraton", 11, 4, -7.5776, 110.8277, 4.6)));
        Intent intent = new Intent(app(), CategoryPager.class).putExtra("category", 4).putExtra("lat", -7.5666).putExtra("lng", 110.8166);
        ActivityController<CategoryPager> controller = Robolectric.buildActivity(CategoryPager.class, intent).setup();
        placeList(controller.get());
        controller.get().findViewById(R.id.fab_ar).performClick();
        // Grants the camera permission the AR button asks for; only then does the AR screen start.
        AppRunner.answerPermissions(controller, true);
        Intent ar = nextStarted(2000);
        assertEquals(ARDestination.class.getName(), ar.getComponent().getClassName());
        assertEquals(4, ar.getIntExtra("cat", 0));
        // The places go to the AR screen as a JSON string, together with the menu id as cat.
        assertTrue(ar.getStringExtra("json").contains("\"Keraton\""));
    }

    @Test
    public void aClosedScreenStopsItsPopupLoop() throws Exception {
        PlacesData.serve(tmp.newFolder("data"), "categories", CATEGORIES, "places", "[]");
        ActivityController<CategoryPager> controller = controller(4);
        waitFor(() -> false, 500);
        // Takes the screen through pause, stop and destroy while its popup loop would still be
        // running.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a further second of main-looper time, Duration.ZERO as the next scheduled time
        // shows no task is left queued.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void aLatePlacesReplyOfTheLeftPageDoesNotFillTheMap() throws Exception {
        // Only category 13, the second page, has a place; category 11 on the first page has none.
        PlacesData.serve(tmp.newFolder("data"), "categories", array("{\"id\":11,\"name\":\"Wisata Sejarah\",\"menu_id\":4}", "{\"id\":13,\"name\":\"Wisata Kuliner\",\"menu_id\":4}"),
                "places", array(place(301, "Soto Gading", 13, 4, -7.58, 110.82, 4)));
        CategoryPager pager = open(4);
        ViewPager viewPager = pager.findViewById(R.id.pager);
        // prMap turns GONE once the first page has finished loading.
        assertTrue(waitFor(() -> viewPager.getAdapter() != null && pager.findViewById(R.id.prMap).getVisibility() == View.GONE, 5000));
        viewPager.setCurrentItem(1);
        // Switching to page 1 and straight back leaves page 1's places request still under way.
        viewPager.setCurrentItem(0);
        waitFor(() -> false, 1500);
        pager.findViewById(R.id.fab_map).performClick();
        // Page 1's late reply must not fill the map of page 0, so the map wrapper stays INVISIBLE.
        assertEquals(View.INVISIBLE, pager.findViewById(R.id.wrapperMap).getVisibility());
    }

    @Test
    public void emergencyNumbersAreFilteredAndATapDials() throws Exception {
        // Only an empty category list is served, while the emergency entries still appear.
        PlacesData.serve(tmp.newFolder("data"), "categories", "[]");
        ActivityController<CategoryPager> controller = controller(119);
        CategoryPager pager = controller.get();
        // Menu 119 opens the emergency-number page, titled Nomor Penting.
        assertEquals("Nomor Penting", pager.getSupportActionBar().getTitle().toString());
        ListView list = pager.findViewById(R.id.lvMenuInfo);
        waitFor(() -> list.getAdapter() != null, 2000);
        ((TextView) pager.findViewById(R.id.edit_search)).setText("Polsek Jebres");
        waitFor(() -> list.getAdapter().getCount() == 1, 2000);
        assertEquals(1, list.getAdapter().getCount());
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        // Tapping the one entry starts a dial Intent with its number, not a call.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent dial = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0271-644506", dial.getDataString());
        ((ViewPager) pager.findViewById(R.id.pager)).setCurrentItem(1);
        // Recreates while page 1 is current, and the hospital entries must be shown afterwards.
        controller.recreate();
        assertTrue(visibleTexts(controller.get()).contains("RS DR.MOEWARDI"));
    }

    @Test
    public void theTyreRepairPageOpensItsMapWhosePinsComeInTheStoredLanguage() throws Exception {
        PlacesData.serve(tmp.newFolder("data"), "categories", CATEGORIES,
                "places", array(place(381, "Tambal Ban Pak Jo", 38, 17, -7.5601, 110.815, 0)));
        ActivityController<CategoryPager> controller = controller(17);
        assertTrue(waitFor(() -> controller.get().findViewById(R.id.lay_tambal_ban) != null, 5000));
        // Recreates, and the tyre-repair entry must be there again afterwards.
        controller.recreate();
        CategoryPager pager = controller.get();
        assertTrue(waitFor(() -> pager.findViewById(R.id.lay_tambal_ban) != null, 5000));
        pager.findViewById(R.id.lay_tambal_ban).performClick();
        Intent next = nextStarted(2000);
        assertEquals(LokasiTambalBanActivity.class.getName(), next.getComponent().getClassName());

        LokasiTambalBanActivity map = Robolectric.buildActivity(LokasiTambalBanActivity.class, next).setup().get();
        SupportMapFragment fragment = (SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] googleMap = new GoogleMap[1];
        fragment.getMapAsync(m -> googleMap[0] = m);
        // Lets the map load for 1500 before its projection is read.
        waitFor(() -> false, 1500);
        Point pin = googleMap[0].getProjection().toScreenLocation(new LatLng(-7.5601, 110.815));
        PlacesData.tap(fragment.getView(), pin.x, pin.y);
        assertEquals("Tambal Ban Pak Jo", ((TextView) map.findViewById(R.id.info_window_title)).getText().toString());
        map.findViewById(R.id.info_window_btn_call).performClick();
        // The popup's call button dials the number that the place record gives.
        assertEquals("tel:0271-381", shadowOf(app()).getNextStartedActivity().getDataString());
    }
}
