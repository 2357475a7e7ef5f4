// Stand-in for PanoramaGL's PLICamera: the camera's zoom steps.
package com.panoramagl;

public interface PLICamera {
    boolean zoomIn(boolean animated);

    boolean zoomOut(boolean animated);
}
