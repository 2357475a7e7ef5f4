/*
 * Streams a radio station with the platform MediaPlayer inside a foreground service. Each start
 * command puts the service in the foreground, resets the player, sets the stream as data source,
 * broadcasts buffering "1" and prepares asynchronously; onPrepared broadcasts "0" and starts
 * playback. A phone-state listener pauses playback during calls and resumes it when the phone goes
 * idle, and the pausedByCall flag it shares with onPrepared decides whether playback may start.
 * Player errors go to handleError, which shows a toast and clears HomeFragment's streaming state
 * and the stored "stream" flag. onDestroy releases the player, the listener and the media session,
 * and cancels the notification.
 */
package com.prineria.solodestinationnew.radioanak;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.session.MediaButtonReceiver;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.View;

import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.R;

import java.io.IOException;

import unnamed.HomeFragment;
import unnamed.AppUtils;

/**
 * The four listener interfaces are all registered on the single MediaPlayer in onCreate, so this
 * service receives every callback from that player.
 */
public class RadioStreamService extends Service implements
        MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnPreparedListener{

    /**
     * The toast text that handleError shows.
     */
    private static String serverOfflineMessage = "Radio Server Sedang Tidak Aktif";

    private PhoneStateListener phoneStateListener;
    private TelephonyManager telephonyManager;

    /**
     * Set when a call pauses playback. Idle clears it and resumes, and while it is true onPrepared
     * does not start a stream that finishes buffering.
     */
    private boolean pausedByCall = false;

    private NotificationCompat.Builder notificationBuilder;

    private MediaSessionCompat mMediaSession;

    /**
     * Created with the service and reused across start commands through reset; it is released only
     * in onDestroy.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();

    /**
     * One intent is reused for every buffering broadcast, and each send overwrites its "buffering"
     * extra with "1" or "0".
     */
    private Intent bufferIntent;

    public RadioStreamService(){}

    @Override
    public void onCreate() {
        super.onCreate();

        bufferIntent = new Intent("com.prineria.solodestinationnew.broadcastbuffer");

        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);

        // The reset puts the fresh player in the idle state before any data source is set.
        mediaPlayer.reset();
        // The builder is kept as a field so that startForegroundNotification and
        // cancelNotification work on the same notification.
        notificationBuilder = new NotificationCompat.Builder(this, "my_channel_id_01");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification's cancel button comes back through MediaButtonReceiver and stops the radio.
        if (intent != null && Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            // START_NOT_STICKY stops the system from recreating the service after this deliberate
            // stop.
            stopSelf();
            return START_NOT_STICKY;
        }
        // A new listener is created and registered on every start command. The earlier listener is
        // unregistered first, and the latest one is removed in onDestroy.
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        //Handle incoming phone calls
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    //if at least one call exists or the phone is ringing
                    //pause the MediaPlayer
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                    case TelephonyManager.CALL_STATE_RINGING:
                        if (mediaPlayer != null) {
                            pausePlayback();
                            pausedByCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // Phone idle. Resume if paused by a call.
                        if (mediaPlayer != null) {
                            if (pausedByCall) {
                                pausedByCall = false;
                                startPlayback();
                            }
                        }
                        break;
                }
            }
        };
        // Register the listener with the telephony manager
        // Listen for changes to the device call state.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

        // The service goes foreground on every start command, before playback setup, and reuses
        // notification id 2.
        startForegroundNotification();

        // The reset stops any current playback and returns the player to idle, which setDataSource
        // requires, so a repeated start command reconnects to the stream from scratch.
        mediaPlayer.reset();

        if(!mediaPlayer.isPlaying()) {
            try {
                // Any failure here clears the buffering indicator and shows the offline message.
                mediaPlayer.setDataSource("http://radio-stream.example:7000/;?type=http&nocache=3");
                //We have to prepare the MediaPlayer asynchronously due to the network buffering
                sendBufferingStarted();
                // prepareAsync returns at once; the outcome arrives later through onPrepared or
                // onError.
                mediaPlayer.prepareAsync();
            } catch (IllegalArgumentException | IllegalStateException| IOException e) {
                //stream cannot be played
                sendBufferingFinished();
                handleError();
            }
        }

        // START_STICKY lets the system recreate the service after killing it. The redelivered
        // intent is then null, which the null check at the top allows for.
        return START_STICKY;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // For a live stream, completion means playback ended; stopSelf then leads to onDestroy.
        // This also runs after an error, because onError returns false.
        stopPlayback();
        stopSelf();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Three error codes lead to handleError. Codes outside the switch only fall through to the
        // same false return.
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                //handle media error
                handleError();
                break;
            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                //handle server error
                handleError();
                break;
            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                handleError();
                break;
            default:
                break;
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call
        // onCompletion, which stops playback and the service.
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        //Playback can begin now that the MediaPlayer is ready
        sendBufferingFinished();
        // If a call started while the stream was buffering, playback waits until the listener sees
        // the idle state.
        if (!pausedByCall)
            startPlayback();
    }

    /**
     * Only updates UI and shared state; HomeFragment's icon is null-checked because that view may
     * not exist while the service runs.
     */
    private void handleError(){
        AppUtils.showLongToast(getApplicationContext(), serverOfflineMessage);
        if (HomeFragment.streamStatusIcon != null) HomeFragment.streamStatusIcon.setVisibility(View.GONE);
        HomeFragment.isStreaming = false;
        AppUtils.saveBoolean(getApplicationContext(), "stream", false);
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Each helper checks isPlaying first, so calling it twice in a row has no extra effect.
     */
    private void pausePlayback() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.pause();
    }

    private void startPlayback() {
        if (!mediaPlayer.isPlaying())
            mediaPlayer.start();
    }

    private void stopPlayback() {
        if (mediaPlayer.isPlaying())
            mediaPlayer.stop();
    }

    /**
     * Receivers listening for the buffer action get "1" while preparation is under way.
     */
    private void sendBufferingStarted() {
        bufferIntent.putExtra("buffering", "1");
        sendBroadcast(bufferIntent);
    }

    /**
     * Sent on successful preparation and on setup failure, so the indicator is cleared on both
     * paths.
     */
    private void sendBufferingFinished() {
        bufferIntent.putExtra("buffering", "0");
        sendBroadcast(bufferIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The player is stopped only if it is playing and then released. The latest phone listener
        // is unregistered so that calls no longer reach a destroyed service.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying())
                mediaPlayer.stop();
            mediaPlayer.release();
        }
        if (phoneStateListener != null) {
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (mMediaSession != null) {
            mMediaSession.release();
        }

        // Removes notification id 2, the same id used by startForeground.
        cancelNotification();
    }

    /**
     * Builds the media-style notification and puts the service in the foreground with id 2. The
     * int returned is not used by the only caller.
     */
    private int startForegroundNotification(){

        // The media session is created once and reused on later start commands; its token links
        // the media-style notification to it.
        if (mMediaSession == null)
            mMediaSession = new MediaSessionCompat(this, "RadioAnak");
        Intent it = new Intent(this, MainActivityNew.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Tapping the notification brings MainActivityNew forward through the CLEAR_TOP and
        // SINGLE_TOP flags instead of stacking a new copy.
        PendingIntent pIt = PendingIntent.getActivity(this, 0, it, 0);

        NotificationManager mNM =(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);

        // Notication Channel
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel channel = new NotificationChannel("my_channel_id_01", "Radio Anak Notification",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel description");
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.setVibrationPattern(new long[]{0, 1000, 500, 1000});
            channel.enableVibration(true);
            mNM.createNotificationChannel(channel);
        }

        if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.O ) {
            notificationBuilder.setSmallIcon(R.drawable.ic_radio_black);
        }else{
            notificationBuilder.setSmallIcon(R.drawable.ic_radio_black);
        }

        MediaSessionCompat.Token mediaSession = mMediaSession.getSessionToken();

        notificationBuilder.setStyle(new android.support.v4.media.app.NotificationCompat.MediaStyle()
                .setMediaSession(mediaSession)
                .setShowCancelButton(true)
                .setCancelButtonIntent(MediaButtonReceiver.buildMediaButtonPendingIntent(this, PlaybackStateCompat.ACTION_STOP))
        ).setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

        notificationBuilder.setOnlyAlertOnce(true); //Required to prevent multiple notifications begin added

        notificationBuilder.setContentIntent(pIt);
        notificationBuilder.setWhen(System.currentTimeMillis());
        notificationBuilder.setContentTitle("Solo Destination");
        notificationBuilder.setContentText("Radio Anak");

        notificationBuilder.setAutoCancel(false);
        // Ongoing makes the notification non-dismissible while playback runs.
        notificationBuilder.setOngoing(true);
        notificationBuilder.setContentInfo("Anda sedang mendengarkan Radio Anak");

        // Id 2 keeps this notification separate from RadioStreamExo's id 1.
        startForeground(2, notificationBuilder.build());

        return START_NOT_STICKY;
    }

    private void cancelNotification(){
        NotificationManager mNM = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        mNM.cancel(2);
        // This changes only the stored builder, so it affects only notifications built from it
        // later.
        notificationBuilder.setOngoing(false);
    }
}
