/*
 * Checks PIHPSActivity's card grid against a StubServer that TestServer starts with three board
 * records: a price rise, a fall and no change. The server handle is kept in a field so a test can
 * add a record after the first load and check that a reload picks it up.
 */
package com.prineria.solodestinationnew.pihps;

import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.GridView;

import com.google.gson.JsonParser;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import stubserver.StubServer;
import unnamed.AppUtils;

/** PIHPSActivity: the price board as cards, from the price API's board (the URL a setting gives, else its default). */
@RunWith(RobolectricTestRunner.class)
public class PriceBoardTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Handle to the running server, used to change its data in the middle of a test.
     */
    private StubServer server;

    /**
     * Builds one board record; commodity_prices holds the older price then the newer one, and
     * updated is a number the screen formats with AppUtils.formatTimestamp. For 10000 then 12500
     * the card reads a 25.0% rise of 2500, for 50000 then 40000 a 20.0% fall of 10000, and equal
     * prices read Harga Stabil.
     */
    static String board(int id, String name, int oldPrice, int newPrice, long updated) {
        return "{\"id\":" + id + ",\"name\":\"" + name + "\",\"denomination\":\"kg\",\"commodity_img\":\"http://prices.example/img/"
                + id + ".png\",\"commodity_prices\":[" + oldPrice + "," + newPrice + "],\"updated\":" + updated + "}";
    }

    @Before
    public void setUp() throws Exception {
        // Record 2 has the largest updated value, which the date line must show.
        server = TestServer.start(TestServer.writeData(tmp.newFolder("data"), "pihps_board", "[" + board(1, "Beras", 10000, 12500, 1767139200L)
                + "," + board(2, "Cabai Merah", 50000, 40000, 1767225600L) + "," + board(3, "Gula Pasir", 14000, 14000, 1767139200L) + "]"));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static List<String> cardTexts(GridView grid) {
        return PihpsData.texts(grid);
    }

    @Test
    public void boardShowsEachCommodityWithItsChangeAndTheLatestUpdate() throws Exception {
        PIHPSActivity screen = Robolectric.buildActivity(PIHPSActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.card_grid_view);
        // Waits until the adapter is set and all three card views exist as grid children.
        assertTrue(waitFor(() -> grid.getAdapter() != null && grid.getChildCount() == 3, 10000));
        List<String> texts = cardTexts(grid);
        assertTrue(texts.toString(), texts.contains("Naik 25.0% - " + AppUtils.formatCurrencyPlain(2500)));
        assertTrue(texts.toString(), texts.contains("Turun 20.0% - " + AppUtils.formatCurrencyPlain(10000)));
        assertTrue(texts.toString(), texts.contains("Harga Stabil"));
        assertTrue(texts.contains("per KG"));
        // 1767225600 is the larger of the two updated values, so the date line shows it, not the
        // first record's.
        assertEquals("Terakhir diperbaharui: " + AppUtils.formatTimestamp(1767225600L, "yyyy-MM-dd"),
                ((android.widget.TextView) screen.findViewById(R.id.date)).getText().toString());
    }

    @Test
    public void swipeReloadsTheBoard() throws Exception {
        PIHPSActivity screen = Robolectric.buildActivity(PIHPSActivity.class).setup().get();
        GridView grid = screen.findViewById(R.id.card_grid_view);
        assertTrue(waitFor(() -> grid.getChildCount() == 3, 10000));
        // Adds a fourth record to the running server's data, so only a new request can show it.
        server.data().add("pihps_board", new JsonParser().parse(board(4, "Telur Ayam", 25000, 26000, 1767225600L)).getAsJsonObject());
        SwipeRefreshLayout swipe = screen.findViewById(R.id.swipe);
        // No swipe gesture is simulated; the listener held in SwipeRefreshLayout's private
        // mListener field is called directly.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        assertTrue(waitFor(() -> grid.getChildCount() == 4, 10000));
        assertTrue(cardTexts(grid).contains("Telur Ayam"));
        // After a reload that returns records, the no-data view stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.no_data).getVisibility());
    }
}
