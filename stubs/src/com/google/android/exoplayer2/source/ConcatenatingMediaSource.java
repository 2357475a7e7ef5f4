// Stand-in for ExoPlayer 2.9's ConcatenatingMediaSource: its sources played one after another.
package com.google.android.exoplayer2.source;

import java.util.ArrayList;
import java.util.List;

public final class ConcatenatingMediaSource implements MediaSource {
    private final List<MediaSource> sources = new ArrayList<>();

    /**
     * Sources added after the player's prepare() are never played here, unlike ExoPlayer.
     */
    public void addMediaSource(MediaSource source) {
        sources.add(source);
    }

    @Override
    public List<Stream> streams() {
        List<Stream> streams = new ArrayList<>();
        for (MediaSource source : sources) {
            streams.addAll(source.streams());
        }
        return streams;
    }
}
