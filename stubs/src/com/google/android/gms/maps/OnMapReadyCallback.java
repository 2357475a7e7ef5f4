// Stand-in for Google Maps' OnMapReadyCallback (Play Services can't run here): receives the map.
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
