/*
 * Tests that the playlist screen loads two video records from the test server into its ListView
 * and that tapping a row starts the video screen with that video's id and channel title. Unlike
 * the other server tests, this one starts the server inside the test method after writing
 * "playlist_items". tearDown still stops the server after every test.
 */
package com.prineria.solodestinationnew.media;

import static com.prineria.solodestinationnew.AppRunner.app;
import static com.prineria.solodestinationnew.AppRunner.nextStarted;
import static com.prineria.solodestinationnew.AppRunner.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.youtube.PlayListActivity;
import com.prineria.solodestinationnew.youtube.YoutubeVideoActivity;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        TestServer.stop();
    }

    /**
     * Each record carries the same channel fields and differs only in its id, title and thumbnail
     * URL. The channel title is what the video Intent is checked for in "chtl".
     */
    static String video(String id, String title) {
        return "{\"playlistId\":\"YOUR_PLAYLIST_ID\",\"videoId\":\"" + id + "\",\"title\":\"" + title + "\",\"description\":\"Liputan\","
                + "\"channelId\":\"UC1\",\"channelTitle\":\"Batik Solo TV\",\"publishedAt\":\"2026-12-01T08:00:00Z\",\"thumbnail\":\"http://img.example/" + id + ".jpg\"}";
    }

    @Test
    public void playlistListsTheChannelsVideosAndOpensOne() throws Exception {
        TestServer.start(TestServer.writeData(tmp.newFolder("data"), "playlist_items",
                "[" + video("v1", "Kirab Budaya") + "," + video("v2", "Grebeg Maulud") + "]"));
        PlayListActivity screen = Robolectric.buildActivity(PlayListActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.listVideo);
        // The adapter may still be null until the load finishes, so the null check must come
        // before getCount. The wait allows up to 10000 ms.
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2, 10000));
        assertTrue(AppRunner.visibleTexts(screen).contains("Grebeg Maulud"));

        // getView with a null convertView inflates a fresh row for position 1, the second record.
        // Clicking that row should therefore start the video screen with "v2".
        list.getAdapter().getView(1, null, list).performClick();
        Intent video = nextStarted(2000);
        assertEquals(YoutubeVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("v2", video.getStringExtra("vid"));
        assertEquals("Batik Solo TV", video.getStringExtra("chtl"));
    }
}
