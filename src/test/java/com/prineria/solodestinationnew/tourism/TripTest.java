/*
 * Tests the trip-plan screens under Robolectric against a stub server that setUp seeds with three
 * categories and four packages, one of them inactive. The tests check the list, a package's detail
 * and its order link, the per-category list with its empty state, and keyword search, passing
 * intents from one screen to the next. The row and count helpers are shared with CatalogTest.
 */
package com.prineria.solodestinationnew.tourism;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.tripplan.InputTripActivity;
import com.prineria.solodestinationnew.tripplan.KategoriTripsActivity;
import com.prineria.solodestinationnew.tripplan.TimelineTripActivity;
import com.prineria.solodestinationnew.tripplan.TripSearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class TripTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Builds one package's JSON. The price is id × 100000 (id 3 gives "300000"), and desc is
     * wrapped in a paragraph tag. Every package has the same two itinerary stops and one agent
     * whose phone is agentPhone. Passing active "0" marks the package inactive.
     */
    static String trip(int id, int cat, String catName, String name, String desc, String active, String agentPhone) {
        return "{\"is_active\":\"" + active + "\",\"paket_id\":\"" + id + "\",\"paket_name\":\"" + name + "\",\"paket_cat_id\":\"" + cat
                + "\",\"paket_cat_name\":\"" + catName + "\",\"paket_desc\":\"<p>" + desc + "</p>\",\"paket_image\":\"t.jpg\","
                + "\"paket_image_url\":\"http://trip-api.example/solonew/files/t" + id + ".jpg\",\"paket_price\":\"" + (id * 100000) + "\","
                + "\"paket_include\":\"Makan siang\",\"paket_exclude\":\"Tiket pesawat\",\"tour_guide\":\"Ada\",\"trip_transport\":\"Bus\","
                + "\"trip_duration\":\"2 hari\",\"fotografer\":\"Tidak\",\"minimum_participant\":\"4 orang\",\"paket_with_hotel\":\"1\","
                + "\"paket_hotel_id\":\"7\",\"insert_timestamp\":\"2021-03-01\","
                + "\"initerary\":[{\"id\":\"11\",\"en_name\":\"Palace\",\"id_name\":\"Keraton Kasunanan\",\"id_desc\":\"Istana\",\"en_desc\":\"Palace\","
                + "\"telp\":\"0271\",\"type\":\"1\",\"lat\":\"-7.57\",\"lon\":\"110.82\",\"image\":\"k.jpg\"},"
                + "{\"id\":\"12\",\"en_name\":\"Market\",\"id_name\":\"Pasar Gede\",\"id_desc\":\"Pasar\",\"en_desc\":\"Market\","
                + "\"telp\":\"0271\",\"type\":\"1\",\"lat\":\"-7.56\",\"lon\":\"110.83\",\"image\":\"p.jpg\"}],"
                + "\"include_event\":[],\"travel_agent\":[{\"id\":\"21\",\"en_name\":\"Solo Tour\",\"id_name\":\"Solo Tour\",\"id_desc\":\"Agen\","
                + "\"en_desc\":\"Agent\",\"telp\":\"" + agentPhone + "\",\"lat\":\"-7.55\",\"lon\":\"110.81\",\"image\":\"a.jpg\"}],"
                + "\"paket_hotel_name\":[]}";
    }

    @Before
    public void setUp() throws Exception {
        File dir = tmp.newFolder("data");
        // Category 3 has no packages, which gives the empty state tested below.
        TestServer.writeData(dir, "trip_categories", "[{\"id\":\"1\",\"name\":\"Budaya\",\"logo_url\":\"http://trip-api.example/b.png\"},"
                + "{\"id\":\"2\",\"name\":\"Kuliner\",\"logo_url\":\"http://trip-api.example/k.png\"},"
                + "{\"id\":\"3\",\"name\":\"Outdoor\",\"logo_url\":\"http://trip-api.example/o.png\"}]");
        // Package 4 is inactive and should never be listed; package 2's agent has an empty phone.
        TestServer.writeData(dir, "trip_packages", "[" + trip(1, 1, "Budaya", "Jelajah Keraton", "Wisata istana", "1", "081234567")
                + "," + trip(2, 2, "Kuliner", "Kuliner Malam", "Makan di Galabo", "1", "")
                + "," + trip(3, 1, "Budaya", "Batik Laweyan", "Kampung batik", "1", "0811")
                + "," + trip(4, 1, "Budaya", "Paket Lama", "Tidak aktif", "0", "0811") + "]");
        TestServer.start(dir);
        AppUtils.saveString(app(), "latitude", "-7.5666");
        AppUtils.saveString(app(), "longitude", "110.8166");
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Measures and lays out the list at a fixed 2000×4000 so that view holders are bound. Without
     * this, findViewHolderForAdapterPosition returns null for an unlaid list, and it still does
     * for a position that does not fit.
     */
    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 2000, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Counts adapter items rather than child views, so the result does not depend on layout having
     * run.
     */
    static int count(RecyclerView list) {
        return list.getAdapter().getItemCount();
    }

    @Test
    public void tripsListOpensThePackageAndItsOrder() throws Exception {
        InputTripActivity input = Robolectric.buildActivity(InputTripActivity.class).setup().get();
        RecyclerView trips = input.findViewById(R.id.rv_trip), cats = input.findViewById(R.id.rv_kategori_trip);
        // Three trips means the inactive package 4 is left out; all three categories are listed.
        assertTrue(waitFor(() -> count(trips) == 3 && count(cats) == 3, 10000));
        row(trips, 0).findViewById(R.id.card_item_trip).performClick();
        Intent intent = nextStarted(2000);
        assertEquals(TimelineTripActivity.class.getName(), intent.getComponent().getClassName());
        // Package 1 has both id 1 and category 1, so this extra's value alone does not show which
        // of the two it carries.
        assertEquals("1", intent.getStringExtra("idKategori"));

        // Registers a package with the shadow package manager before the detail screen is built,
        // so the screen sees it as installed.
        shadowOf(app().getPackageManager()).installPackage(pkg("com.whatsapp"));
        TimelineTripActivity detail = Robolectric.buildActivity(TimelineTripActivity.class, intent).setup().get();
        assertEquals("Jelajah Keraton", ((TextView) detail.findViewById(R.id.title_paket)).getText().toString());
        assertEquals("Wisata istana", ((TextView) detail.findViewById(R.id.detail_deskripsi)).getText().toString().trim());
        assertEquals("Solo Tour", ((TextView) detail.findViewById(R.id.text_tour_travel)).getText().toString());
        // Both itinerary stops built by trip() are listed.
        assertEquals(2, count(detail.findViewById(R.id.rv_itinerary)));
        // the similar trips: every other active package
        RecyclerView similar = detail.findViewById(R.id.rv_similar_trip);
        // Two similar trips are expected: packages 2 and 3, which excludes package 1 itself and
        // the inactive package 4.
        assertTrue(waitFor(() -> count(similar) == 2, 10000));
        detail.findViewById(R.id.btn_pesan).performClick();
        Intent order = shadowOf(detail).getNextStartedActivity();
        // The agent phone 081234567 loses its leading 0 and gains +62, giving +6281234567 in the
        // order link.
        assertTrue(order.getDataString().startsWith("https://api.whatsapp.com/send?phone=+6281234567&text=Salam"));
    }

    @Test
    public void categoryShowsOnlyItsTripsOrTheEmptyState() throws Exception {
        InputTripActivity input = Robolectric.buildActivity(InputTripActivity.class).setup().get();
        RecyclerView cats = input.findViewById(R.id.rv_kategori_trip);
        assertTrue(waitFor(() -> count(cats) == 3, 10000));
        // The first category row starts the category screen with idKat "1".
        row(cats, 0).performClick();
        Intent intent = nextStarted(2000);
        assertEquals("1", intent.getStringExtra("idKat"));
        KategoriTripsActivity budaya = Robolectric.buildActivity(KategoriTripsActivity.class, intent).setup().get();
        RecyclerView list = budaya.findViewById(R.id.rv_kat_trip);
        // Category 1 has active packages 1 and 3 (4 is inactive), so row 1 is package 3.
        assertTrue(waitFor(() -> count(list) == 2, 10000));
        assertEquals("Batik Laweyan", ((TextView) row(list, 1).findViewById(R.id.title_trip)).getText().toString());

        // Category 3 is opened directly with its extras, since it has no packages to show.
        Intent outdoor = new Intent(app(), KategoriTripsActivity.class).putExtra("idKat", "3").putExtra("namaKat", "Outdoor");
        KategoriTripsActivity empty = Robolectric.buildActivity(KategoriTripsActivity.class, outdoor).setup().get();
        assertTrue(waitFor(() -> empty.findViewById(R.id.lay_no_data).getVisibility() == View.VISIBLE, 10000));
        // In the empty state the list itself is hidden.
        assertEquals(View.GONE, empty.findViewById(R.id.rv_kat_trip).getVisibility());
    }

    @Test
    public void searchFindsTripsByKeyword() throws Exception {
        Intent intent = new Intent(app(), TripSearchActivity.class).putExtra("keyword", "batik");
        TripSearchActivity search = Robolectric.buildActivity(TripSearchActivity.class, intent).setup().get();
        RecyclerView list = search.findViewById(R.id.rv_trip);
        // "batik" matches only package 3.
        assertTrue(waitFor(() -> count(list) == 1, 10000));
        row(list, 0).findViewById(R.id.card_item_trip).performClick();
        // The search result passes the package name as namaPaket when clicked.
        assertEquals("Batik Laweyan", nextStarted(2000).getStringExtra("namaPaket"));

        Intent none = new Intent(app(), TripSearchActivity.class).putExtra("keyword", "pantai");
        TripSearchActivity nothing = Robolectric.buildActivity(TripSearchActivity.class, none).setup().get();
        // A keyword matching no package shows the no-trip text.
        assertTrue(waitFor(() -> nothing.findViewById(R.id.text_no_trip).getVisibility() == View.VISIBLE, 10000));
    }

    /**
     * Builds a PackageInfo with only its package name set, which is all the install call here
     * needs.
     */
    private static PackageInfo pkg(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }
}
