/*
 * Shows a panorama through the PLView base class. onCreate reads the "id", "img" and "title"
 * extras, loads the raw resource named from the id, then installs a listener that switches the
 * controls on and off as loads and transitions start and end. onContentViewCreated wraps the base
 * view in the activity_panorama layout and connects the zoom buttons to the camera.
 * setControlsEnabled posts those enable changes to the UI thread, whatever thread the listener
 * callback runs on.
 */
package com.prineria.solodestinationnew.vr;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ZoomControls;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.CoreNative;
import com.panoramagl.PLView;

import com.panoramagl.PLICamera;
import com.panoramagl.PLViewListener;
import com.panoramagl.loaders.PLILoader;
import com.panoramagl.PLIView;
import unnamed.PanoramaProgress;
import com.panoramagl.transitions.PLTransitionBlend;
import com.panoramagl.loaders.PLJSONLoader;
import unnamed.PanoramaTexture;
import unnamed.PanoramaTileInfo;
import com.panoramagl.transitions.PLITransition;

public class VRPanoActivity extends PLView {

    TextView titleLocation;
    private Spinner spinner;
    private ZoomControls zoomControls;
    // Initializing from Intent
    private int itemId;
    private String imageName;
    private String title;
    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        extras = getIntent().getExtras();
        // Dapatkan data intent dari activity lain
        if (extras != null) {
            // itemId stays 0 when there are no extras, so loadPanorama then asks for json_pano_0.
            itemId = extras.getInt("id");
            imageName = extras.getString("img");
            title = extras.getString("title");
        }
        // Load panoramanya
        loadPanorama(itemId);
        setListener(new PLViewListener() {
            @Override
            public void onDidBeginLoader(PLIView node, PLILoader load) {
                // Controls are disabled while a panorama loads and re-enabled on finish or
                // failure, so a failed load does not leave them locked.
                VRPanoActivity.this.setControlsEnabled(false);
            }

            @Override
            public void onDidCompleteLoader(PLIView node, PLILoader load) {
                VRPanoActivity.this.setControlsEnabled(true);
            }

            @Override
            public void onDidErrorLoader(PLIView node, PLILoader load, String message) {
                VRPanoActivity.this.setControlsEnabled(true);
            }

            @Override
            public void onDidBeginTransition(PLIView node, PLITransition transition) {
                VRPanoActivity.this.setControlsEnabled(false);
            }

            @Override
            public void onDidStopTransition(PLIView node, PLITransition transition, int progress) {
                VRPanoActivity.this.setControlsEnabled(true);
            }

            @Override
            public void onDidEndTransition(PLIView node, PLITransition transition) {
                VRPanoActivity.this.setControlsEnabled(true);
            }

            @Override
            public void onTileUpdated(PLIView node, PanoramaTileInfo tileInfo, PanoramaTexture texture, PanoramaProgress progress) {
            }
        });
    }

    @Override
    public View onContentViewCreated(View view) {
        // Inflated without a parent. The base view is added at index 0, so it comes first in
        // drawing order beneath the title and zoom controls.
        ViewGroup panoramaView = (ViewGroup) getLayoutInflater().inflate(R.layout.activity_panorama, null);
        panoramaView.addView(view, 0);
        titleLocation = (TextView) panoramaView.findViewById(R.id.title_location);
        zoomControls = (ZoomControls) panoramaView.findViewById(R.id.zoom_controls);
        zoomControls.setOnZoomInClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PLICamera camera = VRPanoActivity.this.getCamera();
                // The camera is checked for null, so a tap while no camera exists does nothing.
                if (camera != null) {
                    camera.zoomIn(true);
                }
            }
        });

        zoomControls.setOnZoomOutClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                PLICamera camera = VRPanoActivity.this.getCamera();
                if (camera != null) {
                    camera.zoomOut(true);
                }
            }
        });
        // The wrapping layout, not the bare view, is handed back to the base class as the content.
        return super.onContentViewCreated(panoramaView);

    }

    private void setControlsEnabled(final boolean enabled) {
        // Widget state is changed on the UI thread, so the update is posted there; the flag is
        // final so the Runnable can capture it.
        runOnUiThread(new Runnable() {
            public void run() {
                if (spinner != null) {
                    spinner.setEnabled(enabled);
                }
                if (zoomControls != null) {
                    zoomControls.setIsZoomInEnabled(enabled);
                    zoomControls.setIsZoomOutEnabled(enabled);
                }
            }
        });
    }

    private void loadPanorama(int id) {
        try {
            PLJSONLoader source = new PLJSONLoader("res://raw/json_pano_"+id, CoreNative.b(""));
            load(source, true, new PLTransitionBlend(2.0F));
        } catch (Throwable ex) {
            // Every Throwable, errors included, is caught and shown as a short toast with its
            // description instead of ending the activity.
            Toast.makeText(this.getApplicationContext(), "Error: " + ex.toString(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onBackPressed() {
        // Requests a garbage collection before leaving; the JVM may ignore the request.
        System.gc();
        super.onBackPressed();
    }
}
