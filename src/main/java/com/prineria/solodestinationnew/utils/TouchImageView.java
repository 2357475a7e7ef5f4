/*
 * Pinch zoom for an image. Every touch event goes to a ScaleGestureDetector. Its scale callback
 * clamps the running zoom, applies the step to a matrix around the pinch focus, and switches the
 * view to matrix scaling. getCurrentZoom reads back the running scale.
 */
package com.prineria.solodestinationnew.utils;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Written for the build from its callers (the class was missing): an ImageView that the user zooms with a
 * pinch, between 1x and 4x around the pinch point.
 */
public class TouchImageView extends ImageView {
    private final Matrix zoom = new Matrix();
    private float scale = 1f;
    private final ScaleGestureDetector detector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector d) {
                // Clamps the total zoom into 1..4, then divides by the current scale to get this
                // step. For example, at 3.5 a gesture factor of 1.5 gives min(4, 5.25) = 4, so the
                // step is 4 / 3.5 ≈ 1.143.
                float factor = Math.max(1f, Math.min(4f, scale * d.getScaleFactor())) / scale;
                scale *= factor;
                if (getScaleType() != ScaleType.MATRIX) {
                    // On the first zoom, starts from the matrix the previous scale type produced
                    // instead of from identity.
                    zoom.set(getImageMatrix());
                }
                zoom.postScale(factor, factor, d.getFocusX(), d.getFocusY());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(zoom);
                return true;
            }
        });
    }

    public float getCurrentZoom() {
        return scale;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        detector.onTouchEvent(event);
        // Claims every event so the detector keeps receiving the rest of each gesture.
        return true;
    }
}
