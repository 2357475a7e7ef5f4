// Stand-in for ExoPlayer 2.9's DataSource: only its Factory, which here names the user agent for HTTP.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
        String getUserAgent();
    }
}
