// Stand-in for Google Maps' Projection: Web Mercator between coordinates and the map view's pixels.
package com.google.android.gms.maps;

import android.graphics.Point;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class Projection {
    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    static double x(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    static double y(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    public Point toScreenLocation(LatLng location) {
        double dx = x(location.longitude, camera.zoom) - x(camera.target.longitude, camera.zoom);
        double dy = y(location.latitude, camera.zoom) - y(camera.target.latitude, camera.zoom);
        // The camera target sits at the view's centre; the real projection centres it within any
        // padding set on the map.
        return new Point((int) Math.round(width / 2.0 + dx), (int) Math.round(height / 2.0 + dy));
    }

    public LatLng fromScreenLocation(Point point) {
        double world = 256 * Math.pow(2, camera.zoom);
        double px = x(camera.target.longitude, camera.zoom) + point.x - width / 2.0;
        double py = y(camera.target.latitude, camera.zoom) + point.y - height / 2.0;
        double n = Math.PI - 2 * Math.PI * py / world;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), px / world * 360 - 180);
    }
}
