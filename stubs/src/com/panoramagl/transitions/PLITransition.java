// Stand-in for PanoramaGL's PLITransition.
package com.panoramagl.transitions;

public interface PLITransition {
}
