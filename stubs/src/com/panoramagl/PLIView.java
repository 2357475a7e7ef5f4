// Stand-in for PanoramaGL's PLIView: the panorama view the listener callbacks name.
package com.panoramagl;

public interface PLIView {
    PLICamera getCamera();
}
