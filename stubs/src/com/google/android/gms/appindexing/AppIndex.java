// Stand-in for Play Services' App Indexing entry point (a host program that can't run here): the API token
// GoogleApiClient.Builder.addApi takes.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api API = new Api("AppIndex.API");

    private AppIndex() {
    }
}
