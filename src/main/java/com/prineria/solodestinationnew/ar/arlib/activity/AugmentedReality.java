package com.prineria.solodestinationnew.ar.arlib.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.Locale;

import unnamed.CircleItem;
import unnamed.Destination;
import unnamed.LocationProvider;
import unnamed.MapConfig;
import unnamed.RadarOverlay;

/**
 * Base of the AR screen: a camera area (plain here: no camera or orientation sensors run, so the
 * view faces north) with one label per destination placed by its bearing and distance, a radar of
 * the destinations around the user and a zoom bar that sets the radius. A tap on a label calls
 * onMarkerTouched; the user's location comes from the device's last fix.
 */
public class AugmentedReality extends AppCompatActivity {

    private static final float FIELD_OF_VIEW = 60f;

    protected boolean radarVisible = true;
    protected boolean zoomBarVisible = false;
    protected View zoomLayout;

    private FrameLayout markerLayer;
    private RadarView radarView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.DKGRAY);
        markerLayer = new FrameLayout(this);
        root.addView(markerLayer, new FrameLayout.LayoutParams(-1, -1));
        radarView = new RadarView(this);
        int side = (int) (MapConfig.radarRadius * 2);
        root.addView(radarView, new FrameLayout.LayoutParams(side, side, Gravity.TOP | Gravity.START));
        LinearLayout zoomBar = new LinearLayout(this);
        SeekBar seekBar = new SeekBar(this);
        seekBar.setMax(100);
        seekBar.setProgress((int) LocationProvider.getRadius());
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                LocationProvider.setRadius(Math.max(1, progress));
                updateData();
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        zoomBar.addView(seekBar, new LinearLayout.LayoutParams(-1, -2));
        zoomLayout = zoomBar;
        zoomLayout.setVisibility(zoomBarVisible ? View.VISIBLE : View.GONE);
        root.addView(zoomLayout, new FrameLayout.LayoutParams(-1, -2, Gravity.BOTTOM));
        setContentView(root);
    }

    @Override
    public void onStart() {
        super.onStart();
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location last = null;
        try {
            last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
            // without the location permission the last location stays
        }
        if (last != null) {
            onLocationChanged(last);
        } else {
            updateData();
        }
    }

    public void onLocationChanged(Location location) {
        LocationProvider.setCurrentLocation(location);
        updateData();
    }

    /** Called with the destination whose label was tapped. */
    public void onMarkerTouched(Destination destination) {
    }

    /** Lays the labels out again from the current destinations and redraws the radar. */
    public void updateData() {
        if (markerLayer == null) {
            return;
        }
        markerLayer.removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        float radius = LocationProvider.getRadius() * 1000;
        for (final Destination destination : LocationProvider.getDestinations()) {
            float[] position = new float[3];
            destination.getPosition().copyTo(position);
            float bearing = (float) Math.toDegrees(Math.atan2(position[0], -position[2]));
            TextView label = new TextView(this);
            label.setText(String.format(Locale.getDefault(), "%s (%.0f m)", destination.getTitle(), destination.getDistance()));
            label.setTextColor(Color.WHITE);
            label.setBackgroundColor(destination.getColor());
            label.setVisibility(Math.abs(bearing) <= FIELD_OF_VIEW / 2 ? View.VISIBLE : View.INVISIBLE);
            label.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMarkerTouched(destination);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-2, -2);
            params.leftMargin = (int) (width / 2f + bearing / (FIELD_OF_VIEW / 2) * width / 2f) - width / 8;
            params.topMargin = (int) (height / 2f * (1 - destination.getDistance() / Math.max(radius, 1)));
            markerLayer.addView(label, params);
        }
        radarView.setVisibility(radarVisible ? View.VISIBLE : View.GONE);
        radarView.invalidate();
    }

    /** The radar: a disc with a point for each destination within the radar's range. */
    private static class RadarView extends View {
        private final CircleItem disc = new CircleItem(MapConfig.radarRadius, 1, true, 0x80000000);
        private final RadarOverlay points = new RadarOverlay();

        RadarView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.save();
            canvas.translate(MapConfig.radarRadius, MapConfig.radarRadius);
            disc.draw(canvas);
            canvas.restore();
            points.draw(canvas);
        }
    }
}
