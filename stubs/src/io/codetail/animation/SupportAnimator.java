// Stand-in for ozodrukh's CircularReveal SupportAnimator (pre-Lollipop reveal; not served): a
// reveal of a view between two radii with the listener the code adds; it has no clip to draw, so
// start() runs the listener's start and end at once.
package io.codetail.animation;

import android.view.View;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

public class SupportAnimator {
    public interface AnimatorListener {
        void onAnimationStart();

        void onAnimationEnd();

        void onAnimationCancel();

        void onAnimationRepeat();
    }

    private final View target;
    private final int centerX, centerY;
    private final float startRadius, endRadius;
    private final List<AnimatorListener> listeners = new ArrayList<>();
    private Interpolator interpolator;
    private int duration;

    SupportAnimator(View target, int centerX, int centerY, float startRadius, float endRadius) {
        this.target = target;
        this.centerX = centerX;
        this.centerY = centerY;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void addListener(AnimatorListener listener) {
        listeners.add(listener);
    }

    /** The same reveal run backwards (a conceal). */
    public SupportAnimator reverse() {
        SupportAnimator reverse = new SupportAnimator(target, centerX, centerY, endRadius, startRadius);
        reverse.setInterpolator(interpolator);
        reverse.setDuration(duration);
        return reverse;
    }

    public void start() {
        for (AnimatorListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationStart();
        }
        target.invalidate();
        for (AnimatorListener listener : new ArrayList<>(listeners)) {
            listener.onAnimationEnd();
        }
    }
}
