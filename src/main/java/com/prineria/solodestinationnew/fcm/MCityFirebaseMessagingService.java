/*
 * Turns incoming Firebase Cloud Messaging messages into system notifications. onMessageReceived
 * routes each message by its sender topic: the two general topics go to showBlastNotification and
 * the pihps-* topics go to showPihpsNotification, and both read the data payload. Any message that
 * also carries a notification payload is passed to showNotificationMessage as well. Each show
 * method builds a PendingIntent to a target activity, creates its notification channel on Android
 * O and later, and posts the notification through NotificationManager. The blast path downloads an
 * optional image with downloadBitmap to show as a big picture, and getNotificationIcon picks the
 * small icon.
 */
package com.prineria.solodestinationnew.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.Log;

import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.membership.NotificationListActivity;
import com.prineria.solodestinationnew.pihps.PihpsSoloActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class MCityFirebaseMessagingService extends FirebaseMessagingService {
    /**
     * Set once per service instance from the current time, truncated to int. Every blast and pihps
     * notification from the same instance uses this id, so a newer one replaces the previous one
     * in the shade.
     */
    private int notificationId = (int) System.currentTimeMillis();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("MyFirebaseMsgService", "From: " + remoteMessage.getFrom());
        String blast = "/topics/general";
        String blastDev = "/topics/general_dev";
        String pihpsSurakarta = "/topics/pihps-surakarta";
        String pihpsKaranganyar = "/topics/pihps-karanganyar";
        String pihpsWonogiri = "/topics/pihps-wonogiri";
        String pihpsSragen = "/topics/pihps-sragen";
        String pihpsBoyolali = "/topics/pihps-boyolali";
        String pihpsSukoharjo = "/topics/pihps-sukoharjo";
        String pihpsKlaten = "/topics/pihps-klaten";
        String pihpsAll = "/topics/pihps-all";

        // The topic strings are all distinct, so at most one of these topic branches runs for a
        // message. A sender that matches none of them skips them all.
        if (remoteMessage.getFrom().equalsIgnoreCase(blast)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showBlastNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(blastDev)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showBlastNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(pihpsSurakarta)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showPihpsNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(pihpsKaranganyar)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showPihpsNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(pihpsWonogiri)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showPihpsNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(pihpsSragen)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showPihpsNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(pihpsBoyolali)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showPihpsNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(pihpsSukoharjo)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showPihpsNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(pihpsKlaten)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showPihpsNotification(remoteMessage.getData());
        }
        if (remoteMessage.getFrom().equalsIgnoreCase(pihpsAll)){
            Log.d("MyFirebaseMsgService", "From data: " + remoteMessage.getData().toString());
            showPihpsNotification(remoteMessage.getData());
        }

        // This check is independent of the topic branches, so a topic message that carries both a
        // data and a notification payload produces two notifications.
        if (remoteMessage.getNotification() != null) {
            Log.d("MyFirebaseMsgService", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            showNotificationMessage(remoteMessage);

        }

    }

    private void showPihpsNotification(Map<String, String> data){
        String title = data.get("title");
        String message = data.get("body");

        Intent resultIntent = new Intent(this, PihpsSoloActivity.class);
        resultIntent.putExtra("title", title);
        // NEW_TASK combined with CLEAR_TASK makes the tap discard the app's existing task and
        // start it fresh with PihpsSoloActivity on top.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // FLAG_ONE_SHOT lets this pending intent be sent only once, so the tap action works a
        // single time.
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from Android O (API 26); below that, the builder's own sound and
        // priority apply. Re-creating an existing channel only updates its name and description,
        // so the sound, lights and vibration set here take effect only when the channel is first
        // created. The pattern waits 0 ms, vibrates 1000 ms, pauses 500 ms, then vibrates 1000 ms
        // again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("my_channel_id_3000", "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            channel.setDescription("Stream News");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            channel.setSound(notificationSound, audioAttributes);
            notificationManager.createNotificationChannel(channel);
        }

        // The builder uses the channel id created above, which showBlastNotification shares.
        // Priority 2 is NotificationCompat.PRIORITY_MAX, and it matters only on versions without
        // channels.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_id_3000");
        builder.setSmallIcon(getNotificationIcon())
                .setContentTitle(title)
                .setContentText(message)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setPriority(2)
                .setColor(ContextCompat.getColor(getApplicationContext(), R.color.primary))
                .setContentIntent(resultPendingIntent);

        notificationManager.notify(notificationId, builder.build());

    }

    /**
     * Shows the notification payload's title and body unchanged and opens MainActivityNew on tap.
     * It uses its own channel with default settings and always posts under id 0, so each such
     * notification replaces the previous one.
     */
    private void showNotificationMessage(RemoteMessage remoteMessage) {

        Intent resultIntent = new Intent(this, MainActivityNew.class);
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        final PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);

        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default_notification_channel_id_1000");
        builder.setSmallIcon(R.drawable.ic_notifications_black)
                .setContentTitle(remoteMessage.getNotification().getTitle())
                .setContentText(remoteMessage.getNotification().getBody())
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setContentIntent(resultPendingIntent);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The builder above already names this channel id. The channel is created here, before
        // notify, so that it exists when the notification is posted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String channel_id = "default_notification_channel_id_1000";
            String channel_name = "Channel human readable title";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            NotificationChannel notificationChannel = new NotificationChannel(channel_id, channel_name, importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        notificationManager.notify(0, builder.build());
    }

    /**
     * Builds the general broadcast notification from the data keys "title", "body", "photo_url"
     * and "type". A missing key leaves that value null.
     */
    private void showBlastNotification(Map<String, String> data) {
        String title = data.get("title");
        String description = data.get("body");
        // Html.fromHtml parses the body as HTML, and String.valueOf keeps only the plain
        // characters, e.g. "<b>Promo</b> today" becomes "Promo today". A missing body stays null.
        description = description == null ? null : String.valueOf(Html.fromHtml(description));
        String image = data.get("photo_url");
        String type = data.get("type");

        // The download runs synchronously before the notification is built. A null or malformed
        // URL makes downloadBitmap return null instead of throwing.
        Bitmap bitmap = downloadBitmap(image);

        Intent resultIntent;

        // Type "STREAM" opens the notification list; any other type opens the home screen.
        switch (type == null ? "" : type) {
            // Switching on a null String would throw NullPointerException, which is why a null
            // type is mapped to "" and falls through to default.
            case "STREAM":
                resultIntent = new Intent(this, NotificationListActivity.class);
                break;
            default:
                resultIntent = new Intent(this, MainActivityNew.class);
        }

        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        final PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_ONE_SHOT);
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("my_channel_id_3000", "My Notifications", NotificationManager.IMPORTANCE_DEFAULT);

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                    .build();

            channel.setDescription("Message Blast");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            channel.setSound(notificationSound, audioAttributes);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "my_channel_id_3000");
        // The image branch is taken only for a non-empty URL that is not the literal text "null";
        // bitmap can still be null here if the download failed. bigLargeIcon(null) hides the large
        // icon while the notification is expanded, so the picture is not shown twice.
        if (image != null && !image.equalsIgnoreCase("") && !image.equalsIgnoreCase("null") && !image.isEmpty()) {
            builder.setSmallIcon(getNotificationIcon())
                    .setLargeIcon(bitmap)
                    .setContentTitle(title)
                    .setContentText(description)
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setPriority(2)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.primary))
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .setSummaryText(description)
                            .bigPicture(bitmap)
                            .bigLargeIcon(null))
                    .setContentIntent(resultPendingIntent);
        } else {
            builder.setSmallIcon(getNotificationIcon())
                    .setContentTitle(title)
                    .setContentText(description)
                    .setAutoCancel(true)
                    .setSound(notificationSound)
                    .setPriority(2)
                    .setColor(ContextCompat.getColor(getApplicationContext(), R.color.primary))
                    .setStyle(new NotificationCompat.BigTextStyle()
                            .setSummaryText(description))
                    .setContentIntent(resultPendingIntent);
        }

        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Opens a connection and decodes the response body into a Bitmap. Any exception, such as a bad
     * URL, a network error or a non-HTTP URL failing the cast, is printed and null is returned.
     * The finally block closes the stream and disconnects even after the successful return.
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection urlConnection = null;
        InputStream input = null;
        try {
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            urlConnection.setDoInput(true);
            urlConnection.connect();
            input = urlConnection.getInputStream();
            return BitmapFactory.decodeStream(input);

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return null;
    }


    /**
     * From Lollipop (API 21) on, small icons are drawn as a single-colour mask, so the white icon
     * is used there. Older versions get the launcher icon.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.ic_asp_notif_white : R.mipmap.ic_launcher;
    }
}
