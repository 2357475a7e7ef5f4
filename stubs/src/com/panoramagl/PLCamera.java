// Stand-in for PanoramaGL's PLCamera, plain: a zoom level between 0 and its maximum, changed one step at a time.
package com.panoramagl;

public class PLCamera implements PLICamera {
    private final int maxZoom;
    private int zoom;

    public PLCamera(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    public int getZoomLevel() {
        return zoom;
    }

    @Override
    public boolean zoomIn(boolean animated) {
        if (zoom >= maxZoom) {
            return false;
        }
        zoom++;
        return true;
    }

    @Override
    public boolean zoomOut(boolean animated) {
        if (zoom <= 0) {
            return false;
        }
        zoom--;
        return true;
    }
}
