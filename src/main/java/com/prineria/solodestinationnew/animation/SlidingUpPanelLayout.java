package com.prineria.solodestinationnew.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * A panel that slides up over the screen's content: the first child fills the layout, the second
 * is the panel, which shows only its first row (its drag header) while collapsed, rises to the
 * anchor point or to the top when expanded, and can be hidden below the bottom edge. Each move is
 * reported to the PanelSlideListener.
 */
public class SlidingUpPanelLayout extends ViewGroup {

    public interface PanelSlideListener {
        void onPanelSlide(View panel, float slideOffset);

        void onPanelOpened(View panel);

        void onPanelClosed(View panel);

        void onPanelAnchored(View panel);
    }

    private static final int DEFAULT_PANEL_HEIGHT_DP = 68;

    private float slideOffset = 0f;
    private float anchorPoint = 1f;
    private boolean hidden = false;
    private boolean dragViewTouchEvents = false;
    private PanelSlideListener listener;

    public SlidingUpPanelLayout(Context context) {
        this(context, null);
    }

    public SlidingUpPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAnchorPoint(float anchorPoint) {
        this.anchorPoint = anchorPoint;
    }

    public void setEnableDragViewTouchEvents(boolean enabled) {
        dragViewTouchEvents = enabled;
    }

    public void setPanelSlideListener(PanelSlideListener listener) {
        this.listener = listener;
    }

    public boolean isPanelExpanded() {
        return !hidden && slideOffset == 1f;
    }

    public boolean isPanelHidden() {
        return hidden;
    }

    public void expandPanel() {
        expandPanel(1f);
    }

    /** Slides the panel up to the given share (0..1) of the way between collapsed and the top. */
    public void expandPanel(float offset) {
        hidden = false;
        slideTo(offset);
    }

    public void collapsePanel() {
        slideTo(0f);
    }

    public void showPanel() {
        if (hidden) {
            hidden = false;
            requestLayout();
        }
    }

    private void slideTo(float offset) {
        slideOffset = Math.max(0f, Math.min(1f, offset));
        requestLayout();
        View panel = getPanel();
        if (listener == null || panel == null) {
            return;
        }
        listener.onPanelSlide(panel, slideOffset);
        if (slideOffset == 1f) {
            listener.onPanelOpened(panel);
        } else if (slideOffset == 0f) {
            listener.onPanelClosed(panel);
        } else if (slideOffset == anchorPoint) {
            listener.onPanelAnchored(panel);
        }
    }

    private View getPanel() {
        return getChildCount() > 1 ? getChildAt(1) : null;
    }

    private int collapsedHeight() {
        View panel = getPanel();
        if (panel instanceof ViewGroup && ((ViewGroup) panel).getChildCount() > 0
                && ((ViewGroup) panel).getChildAt(0).getMeasuredHeight() > 0) {
            return ((ViewGroup) panel).getChildAt(0).getMeasuredHeight();
        }
        return (int) (DEFAULT_PANEL_HEIGHT_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int height = b - t;
        if (getChildCount() > 0) {
            getChildAt(0).layout(0, 0, r - l, height);
        }
        View panel = getPanel();
        if (panel != null) {
            int collapsedTop = height - collapsedHeight();
            int top = hidden ? height : (int) (collapsedTop - slideOffset * collapsedTop);
            panel.layout(0, top, r - l, top + height);
        }
    }
}
