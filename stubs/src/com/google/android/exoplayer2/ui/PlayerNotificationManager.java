// Stand-in for ExoPlayer 2.9's PlayerNotificationManager (exoplayer-ui), plain: while its player is not idle it
// posts one notification on its channel with the adapter's title, text and content intent (updated on each
// state change), telling the listener when it is first posted and when it is cancelled (player idle or
// detached).
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.android.exoplayer2.Player;

public class PlayerNotificationManager {

    public interface MediaDescriptionAdapter {
        String getCurrentContentTitle(Player player);

        PendingIntent createCurrentContentIntent(Player player);

        String getCurrentContentText(Player player);

        Bitmap getCurrentLargeIcon(Player player, BitmapCallback callback);
    }

    public interface NotificationListener {
        void onNotificationStarted(int notificationId, Notification notification);

        void onNotificationCancelled(int notificationId);
    }

    public final class BitmapCallback {
        /**
         * The notification is posted at once on the calling thread, even for a stale request or
         * after it was cancelled. The library moves the bitmap to the main thread and drops it
         * unless that request is still current.
         */
        public void onBitmap(Bitmap bitmap) {
            if (player != null) {
                post(bitmap);
            }
        }
    }

    private final Context context;
    private final String channelId;
    private final int notificationId;
    private final MediaDescriptionAdapter adapter;
    private final NotificationManager manager;
    private final Player.EventListener stateListener = (playWhenReady, state) -> update();
    private NotificationListener listener;
    private Player player;
    private boolean started;

    public PlayerNotificationManager(Context context, String channelId, int notificationId, MediaDescriptionAdapter adapter) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
        this.notificationId = notificationId;
        this.adapter = adapter;
        this.manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static PlayerNotificationManager createWithNotificationChannel(Context context, String channelId, int channelName,
                                                                         int notificationId, MediaDescriptionAdapter adapter) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(new NotificationChannel(channelId, context.getString(channelName), NotificationManager.IMPORTANCE_LOW));
        }
        return new PlayerNotificationManager(context, channelId, notificationId, adapter);
    }

    public void setNotificationListener(NotificationListener listener) {
        this.listener = listener;
    }

    public void setPlayer(Player player) {
        if (this.player != null) {
            this.player.removeListener(stateListener);
        }
        this.player = player;
        if (player != null) {
            player.addListener(stateListener);
        }
        update();
    }

    private void update() {
        if (player != null && player.getPlaybackState() != Player.STATE_IDLE) {
            post(adapter.getCurrentLargeIcon(player, new BitmapCallback()));
        } else if (started) {
            started = false;
            manager.cancel(notificationId);
            if (listener != null) {
                listener.onNotificationCancelled(notificationId);
            }
        }
    }

    /**
     * The notification is plain, with a fixed small icon and no media style or actions; the
     * library also adds play, pause and skip buttons.
     */
    private void post(Bitmap largeIcon) {
        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(adapter.getCurrentContentTitle(player))
                .setContentText(adapter.getCurrentContentText(player))
                .setContentIntent(adapter.createCurrentContentIntent(player))
                .setLargeIcon(largeIcon)
                .setOngoing(player.getPlayWhenReady())
                .build();
        manager.notify(notificationId, notification);
        if (!started) {
            started = true;
            if (listener != null) {
                listener.onNotificationStarted(notificationId, notification);
            }
        }
    }
}
