// Stand-in for TimelineView (com.github.vipulasri:timelineview, not on Maven Central): a timeline
// row's marker with the line above and below it; only the members the project calls.
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    public static final int NORMAL = 0, START = 1, END = 2, ONLYONE = 3;

    private final Paint line = new Paint();
    private Drawable marker;
    private int lineType = NORMAL;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kind of row at position among total rows: the first has no line above, the last none below. */
    public static int getTimeLineViewType(int position, int total) {
        if (total == 1) {
            return ONLYONE;
        } else if (position == 0) {
            return START;
        } else if (position == total - 1) {
            return END;
        }
        return NORMAL;
    }

    public void initLine(int viewType) {
        lineType = viewType;
        invalidate();
    }

    public int getLineType() {
        return lineType;
    }

    public void setMarker(Drawable marker, int color) {
        this.marker = marker;
        line.setColor(color);
        invalidate();
    }

    public Drawable getMarker() {
        return marker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2, cy = getHeight() / 2, r = Math.min(getWidth(), getHeight()) / 4;
        if (lineType == NORMAL || lineType == END) {
            canvas.drawRect(cx - 1, 0, cx + 1, cy, line);
        }
        if (lineType == NORMAL || lineType == START) {
            canvas.drawRect(cx - 1, cy, cx + 1, getHeight(), line);
        }
        if (marker != null) {
            marker.setBounds(cx - r, cy - r, cx + r, cy + r);
            marker.draw(canvas);
        }
    }
}
