// Stand-in for PanoramaGL's PLView, a plain renderer: an Activity whose content is a blank surface view passed
// through onContentViewCreated; load() runs the loader on the main looper (after onCreate returns, as the
// library loads in the background), telling the listener when loading and the transition begin and end.
// Once a panorama loaded, getCamera() gives its camera. Nothing is drawn.
package com.panoramagl;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.panoramagl.loaders.PLILoader;
import com.panoramagl.transitions.PLITransition;

public class PLView extends Activity implements PLIView {
    private PLViewListener listener;
    private PLCamera camera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(onContentViewCreated(new View(this)));
    }

    public View onContentViewCreated(View view) {
        return view;
    }

    public void setListener(PLViewListener listener) {
        this.listener = listener;
    }

    public PLViewListener getListener() {
        return listener;
    }

    @Override
    public PLICamera getCamera() {
        return camera;
    }

    public void load(final PLILoader loader, boolean cleanTextures, final PLITransition transition) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onDidBeginLoader(this, loader);
            }
            try {
                loader.load(this);
            } catch (Exception e) {
                if (listener != null) {
                    listener.onDidErrorLoader(this, loader, e.getMessage());
                }
                return;
            }
            camera = new PLCamera(loader.getZoomLevels());
            if (listener != null) {
                listener.onDidCompleteLoader(this, loader);
                if (transition != null) {
                    listener.onDidBeginTransition(this, transition);
                    listener.onDidEndTransition(this, transition);
                }
            }
        });
    }
}
