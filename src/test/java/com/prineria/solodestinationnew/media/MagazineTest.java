/*
 * Tests the magazine screens: the grid of issues, keyword search, and the two page readers. setUp
 * serves three issues, two named Solo Berseri and one named Solo Kuliner, so a keyword can match
 * by name or by edition. The grid and search tests wait for the asynchronous load and compare card
 * text built by cardTitle. The jazzy reader test writes page rows straight into the app database,
 * and the readers look up pages by the magazine id in the idGal extra.
 */
package com.prineria.solodestinationnew.media;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.GridView;
import android.widget.SearchView;
import android.widget.TextView;

import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.magz.ListMagzActivity;
import com.prineria.solodestinationnew.magz.SearchResultMagzActivity;
import com.prineria.solodestinationnew.magz.MagzActivityCurlEffect;
import com.prineria.solodestinationnew.magz.MagzActivityJazzy;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppDatabase;
import xcod.dev.mcitylibs.jazzypager.JazzyViewPager;
import xcod.dev.mcitylibs.pagecurl.CurlView;

@RunWith(RobolectricTestRunner.class)
public class MagazineTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        TestServer.start(TestServer.writeData(tmp.newFolder("data"), "magazine", "["
                + magazine("1", "Solo Berseri", "Edisi Oktober 2026") + "," + magazine("2", "Solo Berseri", "Edisi November 2026")
                + "," + magazine("3", "Solo Kuliner", "Edisi Khusus Imlek") + "]"));
    }

    static String magazine(String id, String name, String edition) {
        // Builds one issue record whose content file and cover are named from the id, so issue 2's
        // content is m2.pdf.
        return "{\"id\":\"" + id + "\",\"mag_id\":\"1\",\"name\":\"" + name + "\",\"content\":\"m" + id + ".pdf\","
                + "\"upload_time\":\"2026-11-01 09:00:00\",\"publishing\":\"Diskominfo\",\"edition\":\"" + edition + "\",\"cover\":\"m" + id + ".jpg\"}";
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static String cardTitle(GridView grid, int position) {
        // Renders the card at a position and joins its title and edition with " / ", so one string
        // comparison checks both.
        View card = grid.getAdapter().getView(position, null, grid);
        return ((TextView) card.findViewById(R.id.magz_title)).getText() + " / " + ((TextView) card.findViewById(R.id.magz_edition)).getText();
    }

    @Test
    public void magazineGridOpensAnIssueAndSearchesByKeyword() throws Exception {
        ListMagzActivity list = Robolectric.buildActivity(ListMagzActivity.class).setup().get();
        GridView grid = list.findViewById(R.id.grid);
        assertTrue(AppRunner.waitFor(() -> grid.getAdapter().getCount() == 3, 5000));
        assertEquals("Solo Berseri / Edisi November 2026", cardTitle(grid, 1));
        // Clicking card 1 starts an ACTION_VIEW intent whose data is the server's content path
        // followed by m2.pdf.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://api.magazine-portal.example/files/content/m2.pdf", open.getDataString());

        // The search box is held in the private searchView field and is reached by reflection.
        // Calling setQuery with submit set to true runs the same submit path as the keyboard.
        Field menuSearch = ListMagzActivity.class.getDeclaredField("searchView");
        menuSearch.setAccessible(true);
        SearchView search = (SearchView) menuSearch.get(list);
        search.setQuery("november", true);
        Intent results = shadowOf(list).getNextStartedActivity();
        // The submit starts SearchResultMagzActivity with the query as the keyword extra, and that
        // intent is then used to build the results screen.
        assertEquals("november", results.getStringExtra("keyword"));
        SearchResultMagzActivity found = Robolectric.buildActivity(SearchResultMagzActivity.class, results).setup().get();
        GridView resultGrid = found.findViewById(R.id.grid);
        // The keyword "november" matches only the edition of issue 2.
        assertTrue(AppRunner.waitFor(() -> resultGrid.getAdapter().getCount() == 1, 5000));
        assertEquals("Solo Berseri / Edisi November 2026", cardTitle(resultGrid, 0));
    }

    @Test
    public void searchMatchesNamesAndEditionsInAnyCase() throws Exception {
        SearchResultMagzActivity found = Robolectric.buildActivity(SearchResultMagzActivity.class,
                new Intent(app(), SearchResultMagzActivity.class).putExtra("keyword", "SOLO")).setup().get();
        GridView grid = found.findViewById(R.id.grid);
        // "SOLO" in capitals still matches all three names, so matching ignores case.
        assertTrue(AppRunner.waitFor(() -> grid.getAdapter().getCount() == 3, 5000));
        SearchResultMagzActivity none = Robolectric.buildActivity(SearchResultMagzActivity.class,
                new Intent(app(), SearchResultMagzActivity.class).putExtra("keyword", "imlek")).setup().get();
        GridView one = none.findViewById(R.id.grid);
        // "imlek" appears only in issue 3's edition, so it yields a single card.
        assertTrue(AppRunner.waitFor(() -> one.getAdapter().getCount() == 1, 5000));
        assertEquals("Solo Kuliner / Edisi Khusus Imlek", cardTitle(one, 0));
    }

    @Test
    public void jazzyReaderPagesThroughTheStoredPagesOfItsMagazine() {
        SQLiteDatabase db = AppDatabase.getInstance(app()).getWritableDatabase();
        String[][] pages = {{"7-1", "7", "http://api.magazine-portal.example/files/content/7-1.jpg"},
                {"7-2", "7", "http://api.magazine-portal.example/files/content/7-2.jpg"},
                {"8-1", "8", "http://api.magazine-portal.example/files/content/8-1.jpg"}};
        for (String[] page : pages) {
            // Two pages belong to magazine 7 and one to magazine 8, so the reader has to filter by
            // id.
            db.execSQL("INSERT INTO tb_sober_magz_content (id_con, id, content) VALUES (?, ?, ?)", page);
        }
        MagzActivityJazzy reader = Robolectric.buildActivity(MagzActivityJazzy.class,
                new Intent(app(), MagzActivityJazzy.class).putExtra("idGal", "7")).setup().get();
        JazzyViewPager pager = reader.findViewById(R.id.jazzy_pager_magazine);
        // Opened with idGal 7, the pager holds two pages, because the single row for magazine 8 is
        // left out.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(JazzyViewPager.TransitionEffect.Stack, pager.getTransitionEffect());
        pager.setCurrentItem(1);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void curlReaderOpensWithItsMagazine() {
        MagzActivityCurlEffect reader = Robolectric.buildActivity(MagzActivityCurlEffect.class,
                new Intent(app(), MagzActivityCurlEffect.class).putExtra("idGal", "7")).setup().get();
        CurlView curl = reader.findViewById(R.id.magz);
        // This test stores no pages for magazine 7, so the curl reader starts with zero bitmaps.
        assertEquals(0, curl.getBitmapProvider().getBitmapCount());
    }
}
