/*
 * Robolectric tests of the home screen's nearby and event tabs, and of the event screen. Each test
 * writes JSON records into a temporary folder, has the test server serve them, builds the activity
 * and waits for its list to fill. It then checks which rows appear, their order and their text.
 * Two of the tests also click a row and inspect the intent that was started. The @After step stops
 * the server so the next test can serve its own data.
 */
package com.prineria.solodestinationnew.places;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.visibleTexts;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static com.prineria.solodestinationnew.places.PlacesData.array;
import static com.prineria.solodestinationnew.places.PlacesData.place;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.widget.ListView;

import com.prineria.solodestinationnew.EventActivity;
import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.PlaceItem;

@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Builds one event record as a JSON object string. The day, in yyyy-MM-dd, becomes the start
     * (19:00) and end (22:00) date and both Idn dates, and the name is repeated as a paragraph in
     * the description. Values are pasted in unescaped, so a name holding a quote would give broken
     * JSON.
     */
    static String event(int id, String name, String day) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"description\":\"<p>" + name + "</p>\",\"lat\":\"-7.568\",\"lng\":\"110.82\","
                + "\"startDate\":\"" + day + " 19:00:00\",\"endDate\":\"" + day + " 22:00:00\",\"images\":\"e" + id + ".jpg\",\"category\":\"Festival\","
                + "\"district_id\":1,\"district\":\"Laweyan\",\"IdnStartDate\":\"" + day + "\",\"IdnEndDate\":\"" + day + "\",\"lang\":\"id\"}";
    }

    /**
     * Sets up MainActivityNew, selects the tab at the given position on tab_home and waits up to
     * 2000 ms for at least one fragment. The result of waitFor is ignored, so a tab that never
     * attaches a fragment still returns after the timeout and the test fails later, at the list
     * lookup.
     */
    private static MainActivityNew homeOnTab(int position) throws Exception {
        MainActivityNew home = Robolectric.buildActivity(MainActivityNew.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tab_home)).getTabAt(position).select();
        waitFor(() -> home.getSupportFragmentManager().getFragments().size() > 0, 2000);
        return home;
    }

    @Test
    public void theNearbyTabListsPlacesNearestFirstAndOpensOne() throws Exception {
        // The location saved by serve is (-7.5666, 110.8166). Dekat is about 0.0004° away on each
        // axis, Tengah about 0.033° and 0.013°, Jauh about 0.13° and 0.08°, so the expected order
        // is Dekat, Tengah, Jauh, which is not their rating order (0, 3, 4). Berita sits exactly
        // on the location but has menu_id 20 instead of 4, and the count of 3 shows it is left
        // out.
        PlacesData.serve(tmp.newFolder("data"), "content", array(place(1, "Jauh", 0, 4, -7.70, 110.90, 4),
                place(2, "Dekat", 0, 4, -7.567, 110.817, 0), place(3, "Tengah", 0, 4, -7.60, 110.83, 3), place(4, "Berita", 0, 20, -7.5666, 110.8166, 0)));
        MainActivityNew home = homeOnTab(2);
        ListView list = home.findViewById(R.id.list_near);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3, 5000));
        assertEquals("Dekat", ((PlaceItem) list.getAdapter().getItem(0)).getTitle());
        assertEquals("Tengah", ((PlaceItem) list.getAdapter().getItem(1)).getTitle());
        assertEquals("Jauh", ((PlaceItem) list.getAdapter().getItem(2)).getTitle());

        // Position 1 is Tengah, so the detail intent carries id "3" as a string and cat 4, which
        // equals the record's menu_id and not its cat_id of 0.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
        Intent detail = nextStarted(2000);
        assertEquals("3", detail.getStringExtra("id"));
        assertEquals(4, detail.getIntExtra("cat", 0));
    }

    @Test
    public void theEventTabListsTodaysEventsAndOpensOneAsAnEvent() throws Exception {
        // Today is formatted with the same pattern the event dates use, so the first event falls
        // on the current day while the 2099-01-15 one does not, and the list is expected to hold
        // only one row.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PlacesData.serve(tmp.newFolder("data"), "events", array(event(801, "Solo Batik Carnival", today), event(802, "Festival Payung", "2099-01-15")));
        MainActivityNew home = homeOnTab(3);
        ListView list = home.findViewById(R.id.eventlist);
        assertTrue(waitFor(() -> visibleTexts(home).contains("Solo Batik Carnival"), 5000));
        assertEquals(1, list.getAdapter().getCount());
        // The eTgl field of the row shows the start day exactly as served.
        assertEquals(today, ((android.widget.TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.eTgl)).getText().toString());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent detail = nextStarted(2000);
        assertEquals("801", detail.getStringExtra("id"));
        // An opened event carries cat 88, not a menu id from the record.
        assertEquals(88, detail.getIntExtra("cat", 0));
    }

    @Test
    public void theEventScreenHostsTheCalendar() throws Exception {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
        PlacesData.serve(tmp.newFolder("data"), "events", array(event(801, "Solo Batik Carnival", today)));
        // EventActivity is built directly with the extras the home screen would pass; only the
        // appearance of today's event is checked.
        Intent intent = new Intent(app(), EventActivity.class).putExtra("lat", -7.5666).putExtra("lng", 110.8166).putExtra("category", 88);
        EventActivity events = Robolectric.buildActivity(EventActivity.class, intent).setup().get();
        assertTrue(waitFor(() -> visibleTexts(events).contains("Solo Batik Carnival"), 5000));
    }
}
