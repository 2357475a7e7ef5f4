// Stand-in for PanoramaGL's PLViewListener: callbacks with empty defaults.
package com.panoramagl;

import com.panoramagl.loaders.PLILoader;
import com.panoramagl.transitions.PLITransition;

import unnamed.PanoramaProgress;
import unnamed.PanoramaTexture;
import unnamed.PanoramaTileInfo;

public abstract class PLViewListener {
    public void onDidBeginLoader(PLIView view, PLILoader loader) {
    }

    public void onDidCompleteLoader(PLIView view, PLILoader loader) {
    }

    public void onDidErrorLoader(PLIView view, PLILoader loader, String message) {
    }

    public void onDidBeginTransition(PLIView view, PLITransition transition) {
    }

    public void onDidStopTransition(PLIView view, PLITransition transition, int progress) {
    }

    public void onDidEndTransition(PLIView view, PLITransition transition) {
    }

    public void onTileUpdated(PLIView view, PanoramaTileInfo tileInfo, PanoramaTexture texture, PanoramaProgress progress) {
    }
}
