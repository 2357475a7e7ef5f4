// Stand-in for ExoPlayer 2.9's MediaSource: here it only tells the stand-in player which streams to open.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import java.util.List;

public interface MediaSource {
    /** One stream to open: its URI and the user agent of its data source. */
    final class Stream {
        public final Uri uri;
        public final String userAgent;

        public Stream(Uri uri, String userAgent) {
            this.uri = uri;
            this.userAgent = userAgent;
        }
    }

    List<Stream> streams();
}
