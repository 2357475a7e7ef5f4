// Stand-in for Play Services' Api token that GoogleApiClient.Builder.addApi takes.
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
