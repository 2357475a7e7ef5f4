// Stand-in for MPAndroidChart 3.0.3 (com.github.PhilJay:MPAndroidChart, not served): a chart here holds its
// data, axes, legend, description, formatters and listeners, and draws nothing.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.MPPointF;

public abstract class BarLineChartBase<T extends ChartData> extends Chart<T> {
    private final YAxis axisLeft = new YAxis(YAxis.AxisDependency.LEFT);
    private final YAxis axisRight = new YAxis(YAxis.AxisDependency.RIGHT);
    private boolean drawGridBackground = false;
    private boolean doubleTapToZoomEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom = false;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public YAxis getAxis(YAxis.AxisDependency dependency) {
        return dependency == YAxis.AxisDependency.LEFT ? axisLeft : axisRight;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    /**
     * No touch gestures are handled in this stub, so the zoom, drag and scale flags are only
     * stored and read back, whereas the library acts on them when handling touches.
     */
    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoomEnabled = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoomEnabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    /** With nothing drawn and no zoom, the whole data range is visible. */
    public float getLowestVisibleX() {
        return data == null || data.getEntryCount() == 0 ? 0f : data.getXMin();
    }

    public float getHighestVisibleX() {
        return data == null || data.getEntryCount() == 0 ? 0f : data.getXMax();
    }

    /** The entry's point in value coordinates (nothing is drawn, so there are no pixels). */
    public MPPointF getPosition(Entry e, YAxis.AxisDependency axis) {
        return e == null ? null : MPPointF.getInstance(e.getX(), e.getY());
    }
}
