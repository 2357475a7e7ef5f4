// Stand-in for Play Services' Place (play-services-places, a host program that can't run here):
// the picked place's address and position.
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getAddress();

    LatLng getLatLng();
}
