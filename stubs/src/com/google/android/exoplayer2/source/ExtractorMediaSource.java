// Stand-in for ExoPlayer 2.9's ExtractorMediaSource and its Factory: one URI read through a data source.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

import java.util.Collections;
import java.util.List;

public final class ExtractorMediaSource implements MediaSource {
    private final Stream stream;

    private ExtractorMediaSource(Stream stream) {
        this.stream = stream;
    }

    @Override
    public List<Stream> streams() {
        return Collections.singletonList(stream);
    }

    public static final class Factory {
        private final DataSource.Factory dataSourceFactory;

        public Factory(DataSource.Factory dataSourceFactory) {
            this.dataSourceFactory = dataSourceFactory;
        }

        /**
         * Only the factory's user agent is kept; unlike ExoPlayer, only HTTP or HTTPS URIs can be
         * read.
         */
        public ExtractorMediaSource createMediaSource(Uri uri) {
            return new ExtractorMediaSource(new Stream(uri, dataSourceFactory.getUserAgent()));
        }
    }
}
