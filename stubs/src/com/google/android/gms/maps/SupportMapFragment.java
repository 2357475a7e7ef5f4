// Stand-in for Google Maps' SupportMapFragment: a plain view (no tiles) whose taps go to its map;
// getMapAsync hands the map to the callback on the main looper.
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;
    private FrameLayout view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = new FrameLayout(inflater.getContext());
        view.setBackgroundColor(0xFFE8E4D8);
        // Only a lifted touch counts, as a tap even after a drag; drags and pinches neither pan
        // nor zoom, unlike the real map.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return event.getAction() != MotionEvent.ACTION_UP || map == null
                        || map.onTap((int) event.getX(), (int) event.getY());
            }
        });
        map = new GoogleMap(view);
        return view;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (map == null) {
                    map = new GoogleMap(view != null ? view : new View(getActivity()));
                }
                callback.onMapReady(map);
            }
        });
    }
}
