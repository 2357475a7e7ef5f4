// Stand-in for ExoPlayer 2.9's SimpleExoPlayer, a plain player: prepare() opens the source's stream over HTTP
// (with the data source's user agent) on a worker thread and reads it, decoding nothing. The state goes
// IDLE -> BUFFERING (prepare) -> READY (first bytes came) -> ENDED (the stream closed); a failed
// connection goes back to IDLE. Listeners hear each change on the main looper; release() closes the stream.
package com.google.android.exoplayer2;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements Player {
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile int state = STATE_IDLE;
    private volatile boolean released;
    private boolean playWhenReady;
    private Thread reader;
    private volatile long bytesRead;

    public void prepare(MediaSource mediaSource) {
        final List<MediaSource.Stream> streams = mediaSource.streams();
        setState(STATE_BUFFERING);
        reader = new Thread(() -> {
            int end = STATE_ENDED;
            try {
                for (MediaSource.Stream stream : streams) {
                    HttpURLConnection connection = (HttpURLConnection) new URL(stream.uri.toString()).openConnection();
                    connection.setRequestProperty("User-Agent", stream.userAgent);
                    try (InputStream in = connection.getInputStream()) {
                        byte[] buffer = new byte[4096];
                        for (int n = in.read(buffer); n >= 0 && !released; n = in.read(buffer)) {
                            bytesRead += n;
                            post(STATE_READY);
                        }
                    }
                }
            } catch (Exception e) {
                end = STATE_IDLE;
            }
            if (!released) {
                post(end);
            }
        }, "exoplayer-stand-in");
        reader.setDaemon(true);
        reader.start();
    }

    /** Bytes of the stream read so far. */
    public long getBytesRead() {
        return bytesRead;
    }

    private void post(final int newState) {
        main.post(() -> {
            if (!released && state != newState) {
                setState(newState);
            }
        });
    }

    private void setState(int newState) {
        state = newState;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, newState);
        }
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void release() {
        released = true;
        if (reader != null) {
            reader.interrupt();
        }
        state = STATE_IDLE;
        listeners.clear();
    }

    public boolean isReleased() {
        return released;
    }
}
