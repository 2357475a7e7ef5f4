// Stand-in for PanoramaGL's PLILoader: loads a panorama description into a view.
package com.panoramagl.loaders;

import android.app.Activity;

public interface PLILoader {
    void load(Activity view) throws Exception;

    /** Zoom steps the loaded panorama's camera allows. */
    int getZoomLevels();
}
