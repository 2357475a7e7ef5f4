/*
 * Draws a gauge sized from the view's current width and height on every draw: a thick arc over the
 * top half of a circle, and a needle from the circle's center. The needle's direction is the last
 * angle passed to setRotateDegree, which stores it and asks for a redraw. Both stroke widths are
 * fractions of the radius, so the gauge keeps its proportions at any size.
 */
package com.prineria.solodestinationnew.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A half-circle gauge whose needle points at the angle it is given (degrees clockwise from the
 * gauge's left end, as on a canvas: 180 is the left end, 270 the top, 360 the right end).
 */
public class GaugeView extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Starts at 180, so until an angle is set the needle lies along the gauge's left end.
     */
    private float rotateDegree = 180f;

    public GaugeView(Context context) {
        this(context, null);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(Color.rgb(34, 166, 179));
        needlePaint.setColor(Color.rgb(33, 33, 33));
    }

    public void setRotateDegree(float rotateDegree) {
        this.rotateDegree = rotateDegree;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the top half is drawn, so the radius is bounded by half the width but by the full
        // height. For example, a 400x150 view gives min(200, 150) * 0.9 = 135.
        float radius = Math.min(getWidth() / 2f, getHeight()) * 0.9f;
        float cx = getWidth() / 2f;
        float cy = getHeight() * 0.95f;
        arcPaint.setStrokeWidth(radius / 6f);
        needlePaint.setStrokeWidth(radius / 20f);
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Canvas angles run clockwise with y growing downward, so a start of 180 and a sweep of
        // 180 trace the upper half.
        canvas.drawArc(oval, 180f, 180f, false, arcPaint);
        double angle = Math.toRadians(rotateDegree);
        // The needle is 80% of the radius. At 270 degrees cos is 0 and sin is -1, so the tip sits
        // straight above the center.
        canvas.drawLine(cx, cy, cx + (float) (Math.cos(angle) * radius * 0.8f),
                cy + (float) (Math.sin(angle) * radius * 0.8f), needlePaint);
    }
}
