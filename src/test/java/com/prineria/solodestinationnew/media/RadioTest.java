/*
 * Tests two radio playback services. One is built on ExoPlayer and streams from the local test
 * server. The other is built on MediaPlayer and plays a URL registered with Robolectric's media
 * shadow. The tests cover foreground notifications, buffering broadcasts, pausing for a phone
 * call, release on destroy, the media-button stop action, and how the two services share
 * notification id 1. setUp seeds the stream and registers the MediaPlayer data source before each
 * test; tearDown stops the server.
 */
package com.prineria.solodestinationnew.media;

import static com.prineria.solodestinationnew.AppRunner.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.TelephonyManager;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.prineria.solodestinationnew.AppRunner;
import com.prineria.solodestinationnew.TestServer;
import com.prineria.solodestinationnew.radioanak.RadioStreamExo;
import com.prineria.solodestinationnew.radioanak.RadioStreamService;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * Robolectric's MediaPlayer shadow can prepare only data sources registered through
     * addMediaInfo. Without the registration in setUp, the MediaPlayer service could not start
     * this stream.
     */
    static final String SERVICE_STREAM = "http://radio-stream.example:7000/;?type=http&nocache=3";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() throws Exception {
        // The server answers at mount "/" with a single audio/mpeg body made from this base64
        // payload. The byte count asserted in the playback test must match this payload.
        TestServer.start(TestServer.writeData(tmp.newFolder("data"), "stream",
                "[{\"mount\":\"/\",\"type\":\"audio/mpeg\",\"bytes\":\"SUQzBAAAAAAAI1RTU0UAAAAPAAADTGF2ZjU4LjI5LjEwMAAAAAAAAAAAAAAA\"}]"));
        // MediaInfo takes a 60000 ms duration and a 0 ms preparation delay, so prepare completes
        // without waiting.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SERVICE_STREAM), new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    @After
    public void tearDown() {
        TestServer.stop();
    }

    private static ServiceController<RadioStreamExo> startExo() {
        // Sets the "stream" flag true first, so the destroy test can show that stopping the
        // service clears it.
        AppUtils.saveBoolean(app(), "stream", true);
        return Robolectric.buildService(RadioStreamExo.class, new Intent(app(), RadioStreamExo.class)).create().startCommand(0, 1);
    }

    /**
     * Reads the private "player" field by reflection; renaming that field breaks every ExoPlayer
     * test.
     */
    private static SimpleExoPlayer player(RadioStreamExo service) throws Exception {
        Field field = RadioStreamExo.class.getDeclaredField("player");
        field.setAccessible(true);
        return (SimpleExoPlayer) field.get(service);
    }

    @Test
    public void exoServicePlaysTheStreamInTheForeground() throws Exception {
        RadioStreamExo service = startExo().get();
        SimpleExoPlayer player = player(service);
        // The payload is finite, so the player reaches STATE_ENDED. Waiting for that state ensures
        // the whole body has been read before the byte count is checked.
        assertTrue(AppRunner.waitFor(() -> player.getPlaybackState() == Player.STATE_ENDED, 5000));
        assertEquals(45, player.getBytesRead());
        assertTrue(player.getPlayWhenReady());
        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertEquals("Konata", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Radio Anak Surakarta", notification.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void stoppingTheExoServiceReleasesThePlayerAndClearsTheState() throws Exception {
        ServiceController<RadioStreamExo> controller = startExo();
        SimpleExoPlayer player = player(controller.get());
        // destroy runs onDestroy. The assertions below expect it to release the player, reset the
        // flag and leave no notification under id 1.
        controller.destroy();
        assertTrue(player.isReleased());
        assertFalse(AppUtils.loadBoolean(app(), "stream"));
        assertNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1));
    }

    @Test
    public void mediaPlayerServiceBuffersThenPlaysAndPausesForACall() throws Exception {
        List<String> buffering = new ArrayList<>();
        // Collects the "buffering" extra of each broadcast in arrival order. "[1, 0]" means
        // buffering began and then ended before playback.
        app().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                buffering.add(intent.getStringExtra("buffering"));
            }
        }, new IntentFilter("com.prineria.solodestinationnew.broadcastbuffer"));
        MediaPlayer[] created = new MediaPlayer[1];
        // The service does not expose its MediaPlayer, so the create listener captures it as the
        // service builds it.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        RadioStreamService service = Robolectric.buildService(RadioStreamService.class, new Intent(app(), RadioStreamService.class))
                .create().startCommand(0, 1).get();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(AppRunner.waitFor(() -> created[0].isPlaying(), 3000));
        assertEquals("[1, 0]", buffering.toString());

        TelephonyManager phone = app().getSystemService(TelephonyManager.class);
        // The call-state changes are checked right after they are set, so pausing on ringing and
        // resuming on idle must happen synchronously.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(created[0].isPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(created[0].isPlaying());
    }

    @Test
    public void aCallAfterTheServiceWasStartedTwiceAndStoppedDoesNotReachThePlayer() throws Exception {
        // as on a device, a released player throws on every call
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        // Two start commands followed by destroy. With EMULATE, any later call on the released
        // player throws, so the test passes only if the call-state changes below do not reach the
        // player.
        Robolectric.buildService(RadioStreamService.class, new Intent(app(), RadioStreamService.class))
                .create().startCommand(0, 1).startCommand(0, 2).destroy();
        TelephonyManager phone = app().getSystemService(TelephonyManager.class);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void theNotificationsStopButtonStopsTheMediaPlayerService() throws Exception {
        ServiceController<RadioStreamService> controller = Robolectric.buildService(RadioStreamService.class,
                new Intent(app(), RadioStreamService.class)).create().startCommand(0, 1);
        // Builds the stop media-button PendingIntent. Passing its saved Intent to
        // MediaButtonReceiver makes the receiver start the service, which getNextStartedService
        // then captures.
        PendingIntent stop = MediaButtonReceiver.buildMediaButtonPendingIntent(app(), PlaybackStateCompat.ACTION_STOP);
        new MediaButtonReceiver().onReceive(app(), shadowOf(stop).getSavedIntent());
        Intent delivered = shadowOf(app()).getNextStartedService();
        assertEquals(RadioStreamService.class.getName(), delivered.getComponent().getClassName());
        // Feeds that Intent back to the same running service as start id 2; the service should
        // then stop itself.
        controller.withIntent(delivered).startCommand(0, 2);
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }

    @Test
    public void stoppingOneRadioServiceLeavesTheOthersNotification() throws Exception {
        // The ExoPlayer service keeps running. Destroying the MediaPlayer service must not cancel
        // notification id 1, which the ExoPlayer service still uses.
        startExo();
        ServiceController<RadioStreamService> other = Robolectric.buildService(RadioStreamService.class,
                new Intent(app(), RadioStreamService.class)).create().startCommand(0, 1);
        other.destroy();
        assertNotNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1));
    }
}
