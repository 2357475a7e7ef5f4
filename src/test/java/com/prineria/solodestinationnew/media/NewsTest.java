/*
 * Tests the public-service news flow under Robolectric against a local test server seeded with
 * three article records. The source menu starts the article list for one feed, and that list shows
 * only the feed's articles. A row opens the detail screen, and the detail screen's button opens
 * the web screen on the article's link. Each screen is built from the Intent the previous screen
 * actually started, read through its shadow, so the test follows the app's own extras. setUp
 * writes fresh data into the temporary folder and starts the server before each test, and tearDown
 * stops it.
 */
package com.prineria.solodestinationnew.media;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.BeritaArticleActivity;
import com.prineria.solodestinationnew.DetailBeritaActivity;
import com.prineria.solodestinationnew.MenuLayananPublicActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // Two records share the first feed and one belongs to a second feed. The later check for
        // exactly two rows therefore depends on the list leaving out the third record.
        TestServer.start(TestServer.writeData(tmp.newFolder("data"), "rss", "["
                + article("www.solopos.com/soloraya/solo/feed", "Car Free Day kembali digelar", "https://www.solopos.com/cfd-1", "Thu, 05 Nov 2026 07:30:00 +0700")
                + "," + article("www.solopos.com/soloraya/solo/feed", "Pasar Gede direnovasi", "https://www.solopos.com/pasar-2", "Fri, 06 Nov 2026 09:00:00 +0700")
                + "," + article("surakarta.go.id/?feed=rss2", "Wali Kota meresmikan taman", "https://surakarta.go.id/taman", "Fri, 06 Nov 2026 10:00:00 +0700")
                + "]"));
    }

    /**
     * Builds the JSON by plain concatenation with no escaping, so titles and links must not
     * contain quotes or backslashes. The content field wraps the title in a paragraph tag, which
     * the test later compares with the detail Intent's "content" extra.
     */
    static String article(String feed, String title, String link, String date) {
        return "{\"feed\":\"" + feed + "\",\"title\":\"" + title + "\",\"link\":\"" + link + "\",\"pubDate\":\"" + date
                + "\",\"description\":\"Ringkasan\",\"content\":\"<p>Isi " + title + "</p>\"}";
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * A RecyclerView creates view holders only after measure and layout; without these two calls
     * findViewHolderForAdapterPosition returns null. The 1080 by 1920 box leaves room for every
     * row.
     */
    private static RecyclerView list(android.app.Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void aSourceListsItsFeedAndAnArticleOpensWithItsOriginalPage() throws Exception {
        MenuLayananPublicActivity menu = Robolectric.buildActivity(MenuLayananPublicActivity.class).setup().get();
        RecyclerView sources = list(menu, R.id.lv_sub_menu);
        assertEquals(4, sources.getAdapter().getItemCount());
        // The assertion below pins source position 1 to the first feed's URL, passed in the "rss"
        // extra.
        sources.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent feed = shadowOf(menu).getNextStartedActivity();
        assertEquals("https://www.solopos.com/soloraya/solo/feed", feed.getStringExtra("rss"));

        BeritaArticleActivity articles = Robolectric.buildActivity(BeritaArticleActivity.class, feed).setup().get();
        RecyclerView rows = articles.findViewById(R.id.rv_berita);
        // Articles arrive asynchronously from the server, so the test polls for up to 5000 ms
        // before laying out. Laying out first would create holders for an empty adapter.
        assertTrue(AppRunner.waitFor(() -> rows.getAdapter().getItemCount() == 2, 5000));
        list(articles, R.id.rv_berita);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Car Free Day kembali digelar", ((TextView) first.findViewById(R.id.text_title_berita)).getText().toString());
        // The channel label is not one of the record's fields; it is expected to follow from the
        // feed. The date row shows only day, month and year, dropping the weekday, time and offset
        // of the pubDate string.
        assertEquals("Solopos", ((TextView) first.findViewById(R.id.news_kanal)).getText().toString());
        assertEquals("05 Nov 2026", ((TextView) first.findViewById(R.id.txt_tgl_berita)).getText().toString());

        first.performClick();
        Intent detail = shadowOf(articles).getNextStartedActivity();
        assertEquals(DetailBeritaActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("<p>Isi Car Free Day kembali digelar</p>", detail.getStringExtra("content"));
        DetailBeritaActivity page = Robolectric.buildActivity(DetailBeritaActivity.class, detail).setup().get();
        assertTrue(AppRunner.visibleTexts(page).contains("Car Free Day kembali digelar"));
        // The original article opens in the app's web screen with the record's link in
        // "link_berita", not in the detail screen itself.
        page.findViewById(R.id.btn_baca_berita).performClick();
        Intent original = shadowOf(page).getNextStartedActivity();
        assertEquals(ShowWebActivity.class.getName(), original.getComponent().getClassName());
        assertEquals("https://www.solopos.com/cfd-1", original.getStringExtra("link_berita"));
    }
}
