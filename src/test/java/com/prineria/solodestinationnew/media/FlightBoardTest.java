/*
 * Checks the flight information pager, whose first page lists arrivals and whose second lists
 * departures. The flights come from a StubServer that the test holds so it can change the data
 * mid-run. setUp writes an account record and three flights: two arrivals and one departure.
 * page() fetches a page's fragment from the ViewPager adapter, and rows() returns the layout that
 * fragment fills with one child per flight.
 */
package com.prineria.solodestinationnew.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.fids.FidsPager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;

import stubserver.StubServer;


@RunWith(RobolectricTestRunner.class)
public class FlightBoardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    static String flight(String board, String no, String fromTo, String time) {
        // Builds one flight record. Its board, "arr" or "dept", decides which page shows it, and
        // the time is used for both schedule and estimate.
        return "{\"board\":\"" + board + "\",\"flightno\":\"" + no + "\",\"terminal\":\"T1\",\"operator\":\"GA\","
                + "\"fromto\":\"" + fromTo + "\",\"schedule\":\"" + time + "\",\"estimate\":\"" + time + "\",\"flightstat\":\"On Schedule\"}";
    }

    @Before
    public void setUp() throws Exception {
        File data = TestServer.writeData(tmp.newFolder("data"), "fids_account",
                "[{\"username\":\"YOUR_FIDS_USERNAME\",\"password\":\"YOUR_FIDS_PASSWORD\"}]");
        server = TestServer.start(TestServer.writeData(data, "flights", "[" + flight("arr", "GA 220", "Jakarta", "08:10")
                + "," + flight("arr", "ID 6540", "Balikpapan", "09:30") + "," + flight("dept", "QG 121", "Denpasar", "10:00") + "]"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static LinearLayout rows(Fragment page) {
        return page.getView().findViewById(R.id.row_wrapper);
    }

    private static Fragment page(FidsPager pager, int position) {
        ViewPager viewPager = pager.findViewById(R.id.pager);
        // instantiateItem hands back the fragment for that position, so both pages exist and can
        // be inspected even though only one is on screen.
        return (Fragment) viewPager.getAdapter().instantiateItem(viewPager, position);
    }

    @Test
    public void arrivalsAndDeparturesShowTheirFlights() throws Exception {
        FidsPager pager = Robolectric.buildActivity(FidsPager.class).setup().get();
        Fragment arrivals = page(pager, 0);
        Fragment departures = page(pager, 1);
        // Worked split: GA 220 and ID 6540 are "arr" and give two arrival rows, while QG 121 is
        // "dept" and gives one departure row.
        assertTrue(AppRunner.waitFor(() -> rows(arrivals).getChildCount() == 2 && rows(departures).getChildCount() == 1, 5000));
        View first = rows(arrivals).getChildAt(0);
        assertEquals("GA 220", ((TextView) first.findViewById(R.id.colFlight)).getText().toString());
        // Both kinds of row use the same colLabelHeadingFrom column, with the label "Dari" on
        // arrivals and "Tujuan" on departures.
        assertEquals("Dari", ((TextView) first.findViewById(R.id.colLabelHeadingFrom)).getText().toString());
        assertEquals("Jakarta", ((TextView) first.findViewById(R.id.colHeadingFrom)).getText().toString());
        View departure = rows(departures).getChildAt(0);
        assertEquals("Tujuan", ((TextView) departure.findViewById(R.id.colLabelHeadingFrom)).getText().toString());
        assertEquals("Denpasar", ((TextView) departure.findViewById(R.id.colHeadingFrom)).getText().toString());
    }

    @Test
    public void swipeRefreshReplacesTheRowsWithTheBoardNow() throws Exception {
        FidsPager pager = Robolectric.buildActivity(FidsPager.class).setup().get();
        Fragment arrivals = page(pager, 0);
        assertTrue(AppRunner.waitFor(() -> rows(arrivals).getChildCount() == 2, 5000));
        // A fourth arrival is added to the server's data after the first load, so only a fresh
        // request can bring it onto the page.
        server.data().add("flights", new JsonParser().parse(flight("arr", "JT 560", "Medan", "11:45")).getAsJsonObject());

        SwipeRefreshLayout swipe = arrivals.getView().findViewById(R.id.swipe_refresh_layout);
        // Refreshing is switched on first so that the wait below only succeeds once the reload
        // turns it off.
        swipe.setRefreshing(true);
        // SwipeRefreshLayout keeps its listener in the private mListener field, so reflection is
        // used to run the same callback a swipe would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        assertTrue(AppRunner.waitFor(() -> !swipe.isRefreshing(), 5000));
        // Three rows rather than five shows that the refresh replaces the earlier rows instead of
        // appending to them, and the new flight comes last.
        assertEquals(3, rows(arrivals).getChildCount());
        assertEquals("JT 560", ((TextView) rows(arrivals).getChildAt(2).findViewById(R.id.colFlight)).getText().toString());
    }
}
