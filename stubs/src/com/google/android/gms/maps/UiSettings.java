// Stand-in for Google Maps' UiSettings: holds the control switches the code sets.
package com.google.android.gms.maps;

/**
 * The switches are only stored; unlike the real map, they show, hide or block nothing.
 */
public final class UiSettings {
    boolean zoomControls = true, mapToolbar = true, zoomGestures = true, compass = true, myLocationButton = true, rotateGestures = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setMapToolbarEnabled(boolean enabled) {
        mapToolbar = enabled;
    }

    public void setZoomGesturesEnabled(boolean enabled) {
        zoomGestures = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }
}
