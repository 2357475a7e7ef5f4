/*
 * Plays one video chosen in the playlist screen, using the YouTube Android Player API. onCreate
 * starts player initialization, creates the two listeners and fills the title, channel and
 * description views from the intent extras. onInitializationSuccess later keeps the player,
 * attaches the listeners and cues the video id. If initialization fails with a recoverable error,
 * the library's dialog is shown with request code 1, and onActivityResult retries initialization
 * when that code comes back. Both listener classes have empty callbacks.
 */
package com.prineria.solodestinationnew.youtube;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YoutubeVideoActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private String channelId;
    private String channelTitle;
    private String playlistId;
    private String videoId;
    private String videoTitle;
    private String videoDescription;
    private String publishedAt;
    private String thumbnailUrl;

    /**
     * Set only when initialization succeeds; null before that.
     */
    private YouTubePlayer player;
    private YouTubePlayerView playerView;
    private PlayerStateListener stateListener;
    private PlaybackListener playbackListener;
    private TextView streamTitleView;
    private TextView ownerView;
    private TextView descriptionView;

    /**
     * Replaced in onCreate by the intent's extras, which are null when the activity is started
     * without any.
     */
    Bundle extras = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube_video);
        playerView = (YouTubePlayerView) findViewById(R.id.youtube_view);
        playerView.initialize(getResources().getString(R.string.map_api_key), this);
        // The listeners are created before any player exists and attached in
        // onInitializationSuccess.
        stateListener = new PlayerStateListener();
        playbackListener = new PlaybackListener();

        streamTitleView = (TextView) findViewById(R.id.txtStream_youtube);
        ownerView = (TextView) findViewById(R.id.txtOwner_youtube);
        descriptionView = (TextView) findViewById(R.id.txtDesc_youtube);

        extras = getIntent().getExtras();
        if (extras != null) {
            channelId = extras.getString("chid");
            channelTitle = extras.getString("chtl");
            playlistId = extras.getString("playid");
            videoId = extras.getString("vid");
            videoTitle = extras.getString("vitl");
            videoDescription = extras.getString("vides");
            publishedAt = extras.getString("vpub");
            thumbnailUrl = extras.getString("vthum");
        }
        // When extras are missing, these fields stay null and the views show empty text.
        streamTitleView.setText(videoTitle);
        ownerView.setText(channelTitle);
        descriptionView.setText(videoDescription);
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player,
                                        boolean wasRestored) {
        this.player = player;
        player.setPlayerStateChangeListener(stateListener);
        player.setPlaybackEventListener(playbackListener);
        // A restored player keeps its own state, so the video is cued only on a fresh start;
        // cueVideo loads it without starting playback.
        if (!wasRestored) {
            player.cueVideo(videoId);
        }
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider,
                                        YouTubeInitializationResult errorReason) {
        // Recoverable errors get the library's own dialog; its request code 1 must match the check
        // in onActivityResult.
        if (errorReason.isUserRecoverableError()) {
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String errorMessage = errorReason.toString();
            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result for request code 1 triggers a retry, whatever its resultCode.
        if (requestCode == 1) {
            // Retry initialization if user performed a recovery action
            getPlayerProvider().initialize(getResources().getString(R.string.map_api_key), this);
        }
    }

    /**
     * Returns the same view initialized in onCreate, so a retry reinitializes that view.
     */
    protected YouTubePlayer.Provider getPlayerProvider() {
        return playerView;
    }

    /**
     * Every callback is empty; the private constructor means only this activity creates it.
     */
    final class PlayerStateListener implements YouTubePlayer.PlayerStateChangeListener {

        private PlayerStateListener() {
        }

        public void onLoading() {
        }

        public void onLoaded(String videoId) {
        }

        public void onAdStarted() {
        }

        public void onVideoStarted() {
        }

        public void onVideoEnded() {
        }

        public void onError(YouTubePlayer.ErrorReason reason) {
        }
    }

    /**
     * Every callback is empty; the private constructor means only this activity creates it.
     */
    final class PlaybackListener implements YouTubePlayer.PlaybackEventListener {

        private PlaybackListener() {
        }

        public void onPlaying() {
        }

        public void onPaused() {
        }

        public void onStopped() {
        }

        public void onBuffering(boolean isBuffering) {
        }

        public void onSeekTo(int newPositionMillis) {
        }
    }
}
