// Stand-in for PanoramaGL's PLTransitionBlend: a blend of the given duration (nothing is drawn).
package com.panoramagl.transitions;

public class PLTransitionBlend implements PLITransition {
    private final float duration;

    public PLTransitionBlend(float duration) {
        this.duration = duration;
    }
}
