/*
 * Plays one HTTP radio stream in a service through ExoPlayer and keeps the service in the
 * foreground with ExoPlayer's PlayerNotificationManager. onCreate builds the player, wraps the
 * stream URL in a one-entry concatenating source, prepares it and starts playback straight away.
 * It then attaches a notification manager whose listener ties the service's lifetime to the
 * notification: posting it promotes the service to the foreground, and cancelling it stops the
 * service. onDestroy detaches the notification, releases the player and clears the shared
 * "playing" state that other screens read.
 */
package com.prineria.solodestinationnew.radioanak;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.R;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerNotificationManager;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import unnamed.PersonaliseHomeFragment2;
import unnamed.AppUtils;

public class RadioStreamExo extends Service {

    private final String streamUrl = "http://radio-stream.example:7000/";

    private SimpleExoPlayer player;

    private static String serverOfflineMessage = "Radio Server Sedang Tidak Aktif";

    PlayerNotificationManager notificationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        this.player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector());
        // Util.getUserAgent combines the given name with the app's version and device details to
        // form the HTTP User-Agent sent with each stream request.
        DefaultDataSourceFactory dataSourceFactory = new DefaultDataSourceFactory(this, Util.getUserAgent(this, "MagelangFM"));
        // The concatenating source holds exactly one child, so the player has a single item, the
        // live stream.
        ConcatenatingMediaSource mediaSource =
                new ConcatenatingMediaSource();
        mediaSource.addMediaSource(
                new ExtractorMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(Uri.parse(this.streamUrl))
        );
        player.prepare(mediaSource);
        // With play-when-ready set, audio begins as soon as enough data is buffered, with no
        // separate start call.
        player.setPlayWhenReady(true);

        // The channel id "my_channel_id_01" is also used by RadioStreamService.
        notificationManager =
                PlayerNotificationManager.createWithNotificationChannel(
                        this,
                        "my_channel_id_01",
                        R.string.playback_name,
                        1,
                        new PlayerNotificationManager.MediaDescriptionAdapter() {
                            // Tapping the notification opens MainActivityNew; FLAG_UPDATE_CURRENT
                            // reuses any existing pending intent with request code 0 and replaces
                            // its extras.
                            @Nullable
                            @Override
                            public PendingIntent createCurrentContentIntent(Player player) {
                                Intent intent = new Intent(RadioStreamExo.this, MainActivityNew.class);
                                PendingIntent pendingIntent = PendingIntent.getActivity(RadioStreamExo.this, 0,
                                        intent, PendingIntent.FLAG_UPDATE_CURRENT);
                                return pendingIntent;
                            }

                            @Nullable
                            @Override
                            public String getCurrentContentText(Player player) {
                                // Fixed text, returned whatever the player's state is.
                                return "Radio Anak Surakarta";
                            }

                            @Override
                            public String getCurrentContentTitle(Player player) {
                                return "Konata";
                            }

                            @Nullable
                            @Override
                            public Bitmap getCurrentLargeIcon(Player player, PlayerNotificationManager.BitmapCallback callback) {
                                // Null, with the callback left unused, means the notification
                                // shows no large icon.
                                return null;
                            }
                        });

        notificationManager.setNotificationListener(new PlayerNotificationManager.NotificationListener() {
            @Override
            public void onNotificationStarted(int notificationId, Notification notification) {
                // The id is the one passed to createWithNotificationChannel (1); going foreground
                // keeps the service alive while audio plays in the background.
                startForeground(notificationId, notification);
            }

            @Override
            public void onNotificationCancelled(int notificationId) {
                // Stopping the service here leads to onDestroy, which releases the player.
                stopSelf();
            }
        });

        // The player is attached last, so the first notification is posted only after the adapter
        // and listener are in place.
        notificationManager.setPlayer(player);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Playback is set up once in onCreate, so later start commands only keep the service
        // sticky and do not restart the stream.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // The shared "playing" flag is reset before teardown, so the UI does not report the
        // radio as playing once the service is gone.
        this.clearStreamStatus();
        // The notification manager is detached before release so that it stops observing a player
        // that is about to be torn down.
        notificationManager.setPlayer(null);
        player.release();
        player = null;
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Clears both the in-memory static flag and the stored "stream" boolean, so state read later,
     * even after a restart, shows the radio as stopped.
     */
    private void clearStreamStatus()
    {
        PersonaliseHomeFragment2.radioPlaying = false;
        AppUtils.saveBoolean(getApplicationContext(), "stream", false);
    }
}
