/*
 * Tests the video, panorama and timeline screens without a server. Each screen is built from an
 * Intent carrying the extras its callers pass, then checked for what it shows: the cued video id
 * and its texts, the gallery grid and its preview screen, the raw panorama's zoom, the VR view's
 * bitmap, and the timeline's screen name. The tests are independent and share no state.
 */
package com.prineria.solodestinationnew.media;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ListView;
import android.widget.ZoomControls;

import com.google.android.youtube.player.YouTubePlayerView;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;
import com.panoramagl.PLCamera;
import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.helper.UnderBuildActivity;
import com.prineria.solodestinationnew.rri.RRITweetActivity;
import com.prineria.solodestinationnew.vr.VRGalleryActivity;
import com.prineria.solodestinationnew.vr.PanoVRActivity;
import com.prineria.solodestinationnew.vr.VRPanoActivity;
import com.prineria.solodestinationnew.youtube.YoutubeVideoActivity;
import com.twitter.sdk.android.tweetui.TweetTimelineListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VideoAndTourTest {

    @Test
    public void videoScreenCuesTheVideoAndShowsItsTexts() throws Exception {
        // These extra keys are the ones the video screen reads; "vid" is the id expected to be
        // cued, and the title, channel and description extras must appear as visible texts.
        Intent intent = new Intent(app(), YoutubeVideoActivity.class).putExtra("chid", "UC1").putExtra("chtl", "Batik Solo TV")
                .putExtra("vid", "vid-42").putExtra("vitl", "Kirab Budaya").putExtra("vides", "Kirab di Jalan Slamet Riyadi")
                .putExtra("vpub", "2026-11-01T08:00:00Z").putExtra("vthum", "http://i.example/vid-42.jpg").putExtra("playid", "PL1");
        YoutubeVideoActivity video = Robolectric.buildActivity(YoutubeVideoActivity.class, intent).setup().get();
        YouTubePlayerView player = video.findViewById(R.id.youtube_view);
        // The player cues the video asynchronously, so the test polls for up to 2000 ms.
        assertTrue(AppRunner.waitFor(() -> "vid-42".equals(player.getCuedVideoId()), 2000));
        assertTrue(AppRunner.visibleTexts(video).containsAll(java.util.Arrays.asList("Kirab Budaya", "Batik Solo TV", "Kirab di Jalan Slamet Riyadi")));
    }

    @Test
    public void tourGalleryListsTheBundledPanoramasAndOpensThePreview() throws Exception {
        VRGalleryActivity gallery = Robolectric.buildActivity(VRGalleryActivity.class).setup().get();
        GridView grid = gallery.findViewById(R.id.grid);
        // The grid lists the two bundled panoramas. Clicking a card currently starts
        // UnderBuildActivity rather than a panorama screen.
        assertEquals(2, grid.getAdapter().getCount());
        View card = grid.getAdapter().getView(1, null, grid);
        assertEquals("Keraton Kasunanan", ((TextView) card.findViewById(R.id.pano_title)).getText().toString());
        card.performClick();
        Intent preview = shadowOf(gallery).getNextStartedActivity();
        assertEquals(UnderBuildActivity.class.getName(), preview.getComponent().getClassName());
        UnderBuildActivity underBuild = Robolectric.buildActivity(UnderBuildActivity.class, preview).setup().get();
        underBuild.findViewById(R.id.btn_kembali).performClick();
        // The back button is expected to finish the screen, not start another one.
        assertTrue(underBuild.isFinishing());
    }

    @Test
    public void panoramaScreenLoadsItsRawPanoramaAndZooms() throws Exception {
        // "img" names the bundled raw panorama resource to load; "id" and "title" are passed as
        // callers pass them.
        Intent intent = new Intent(app(), VRPanoActivity.class).putExtra("id", 1).putExtra("img", "pano1").putExtra("title", "Balai Kota");
        VRPanoActivity pano = Robolectric.buildActivity(VRPanoActivity.class, intent).setup().get();
        // The camera exists only once the panorama has loaded, so the test waits for it before
        // touching the zoom controls.
        assertTrue(AppRunner.waitFor(() -> pano.getCamera() != null, 2000));
        ZoomControls zoom = pano.findViewById(R.id.zoom_controls);
        ((ViewGroup) zoom).getChildAt(1).performClick();
        assertEquals(1, ((PLCamera) pano.getCamera()).getZoomLevel());
    }

    @Test
    public void vrScreenShowsTheBundledPanorama() {
        Intent intent = new Intent(app(), PanoVRActivity.class).putExtra("id", 1).putExtra("img", "pano1").putExtra("title", "Balai Kota");
        PanoVRActivity pano = Robolectric.buildActivity(PanoVRActivity.class, intent).setup().get();
        VrPanoramaView view = pano.findViewById(R.id.pano_view);
        // Expects the panorama view's first child to be an ImageView holding a decoded bitmap of
        // the bundled image.
        ImageView image = (ImageView) view.getChildAt(0);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void tweetScreenOpensTheRadiosTimeline() {
        RRITweetActivity tweets = Robolectric.buildActivity(RRITweetActivity.class).setup().get();
        ListView list = tweets.findViewById(android.R.id.list);
        // The list adapter is a timeline adapter; its screen name shows which account's tweets the
        // screen opens.
        assertEquals("dialog_rriska", ((TweetTimelineListAdapter) list.getAdapter()).getTimeline().getScreenName());
    }
}
