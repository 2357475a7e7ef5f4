// Stand-in for StickyHeaders (org.zakariya.stickyheaders 0.7.x, not served): a small working replacement. The
// adapter lays its sections out as header, items, footer rows; the layout manager lists them (headers do not stick).
package org.zakariya.stickyheaders;

import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

/** Lists a SectioningAdapter's rows top to bottom; headers scroll with their sections. */
public class StickyHeaderLayoutManager extends LinearLayoutManager {
    public enum HeaderPosition {
        NONE, NATURAL, STICKY, TRAILING
    }

    public interface HeaderPositionChangedCallback {
        void onHeaderPositionChanged(int sectionIndex, View header, HeaderPosition oldPosition, HeaderPosition newPosition);
    }

    private HeaderPositionChangedCallback headerPositionChangedCallback;

    public StickyHeaderLayoutManager() {
        super(null);
    }

    public void setHeaderPositionChangedCallback(HeaderPositionChangedCallback callback) {
        headerPositionChangedCallback = callback;
    }
}
