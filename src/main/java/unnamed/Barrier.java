/*
 * Turns a stored barrier type into a direction and pushes it onto the BarrierWidget behind this
 * view, together with the gone-widget and margin settings. readAttributes builds that widget from
 * XML attributes and installs it as mWidget. applyBarrier and updateChildLayout later work out the
 * direction, using the layout's right-to-left flag. The widget field is assigned only in
 * readAttributes, so the margin and gone-widget accessors rely on it having run first.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;

public class Barrier extends HelperView {
    /**
     * Last direction worked out; every applyDirection call overwrites it.
     */
    private int mDirection;
    /**
     * Raw type, from the barrierDirection attribute or from setType; applyDirection checks it for
     * the 5 and 6 cases.
     */
    private int mType;
    private BarrierWidget mHelper ;

    public int getType() { return mType;}

    public void setType(int type) {
        mType = type;
    }

    /**
     * Starts from the given direction and replaces it only when the stored type, not the argument,
     * is 5 or 6. Below API 17 isInRtl is ignored, so type 5 always gives 0 and type 6 gives 1.
     */
    private void applyDirection(LayoutWidget widget, int barrierDirection, boolean isInRtl) {
        mDirection = barrierDirection;
        // Types 5 and 6 are turned into directions 0 and 1, mirrored for right-to-left layouts
        if (Build.VERSION.SDK_INT < 17) {

            if (mType == 5) {
                mDirection = 0;
            } else if (mType == 6) {
                mDirection = 1;
            }
        } else {
            if (isInRtl) {
                if (mType == 5) {
                    mDirection = 1;
                } else if (mType == 6) {
                    mDirection = 0;
                }
            } else {
                if (mType == 5) {
                    mDirection = 0;
                } else if (mType == 6) {
                    mDirection = 1;
                }
            }
        }
        // A widget of any other kind is left untouched; only mDirection changes.
        if (widget instanceof BarrierWidget) {
            ((BarrierWidget) widget).setBarrierType(mDirection);
        }
    }

    @Override
    public void applyBarrier(LayoutWidget widget, boolean isInRtl) {
        // Passes the stored type as the starting direction, so a type other than 5 or 6 is used as
        // the direction as it is.
        applyDirection(widget, mType, isInRtl);
    }

    public Barrier(Context context) {
        super(context);
        super.setVisibility(View.GONE);
    }

    @Override
    protected void readAttributes(AttributeSet attrs) {
        super.readAttributes(attrs);
        // A new widget is made on every call, so settings on an earlier widget are dropped; with
        // null attrs the new widget keeps its own defaults.
        mHelper = new BarrierWidget();
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, ConstraintR.styleable.ConstraintLayout_Layout);
            final int N = a.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = a.getIndex(i);
                if (attr == ConstraintR.styleable.ConstraintLayout_Layout_barrierDirection) {
                    setType(a.getInt(attr, 0));
                } else if (attr == ConstraintR.styleable.ConstraintLayout_Layout_barrierAllowsGoneWidgets) {
                    mHelper.setAllowsGoneWidget(a.getBoolean(attr, true));
                } else if (attr == ConstraintR.styleable.ConstraintLayout_Layout_barrierMargin) {
                    int margin = a.getDimensionPixelSize(attr, 0);
                    mHelper.setMargin(margin);
                }
            }
            // Returns the TypedArray to the system; it must not be read after this.
            a.recycle();
        }
        // Installed only after all attributes are read, so the widget already carries the margin
        // and gone-widget values.
        mWidget = mHelper;
        validateParams();

    }

    public void setAllowsGoneWidget(boolean allowsGoneWidget) {
        mHelper.setAllowsGoneWidget(allowsGoneWidget);
    }
    public boolean isAllowsGoneWidget() {
        return mHelper.allowsGoneWidget();
    }

    public void setDpMargin(int margin) {
        // Converts dp to pixels, rounding to the nearest pixel: 8 dp at density 2.75 is 22.0 +
        // 0.5, cast to 22; 5 dp at density 1.5 is 7.5 + 0.5, cast to 8.
        int m = (int) (((float) margin) * getResources().getDisplayMetrics().density + 0.5f);
        mHelper.setMargin(m);
    }

    public int getMargin() {
        return mHelper.getMargin();
    }

    /**
     * Takes pixels directly, with no density scaling, unlike setDpMargin.
     */
    public void setMargin(int m) {
        mHelper.setMargin(m);
    }
    @Override
    public void updateChildLayout(ConstraintSetData.Constraint layout, HelperWidget child, ConstraintLayout.LayoutParams params, SparseArray<LayoutWidget> idMap) {
        super.updateChildLayout(layout, child, params, idMap);
        if (child instanceof BarrierWidget) {
            BarrierWidget barrier = (BarrierWidget) child;
            // Assumes the child's parent is a WidgetContainer; the cast throws for any other
            // parent.
            boolean rtl = ((WidgetContainer) child.getParent()).isRtl();
            // Here the direction comes from the constraint-set data, but the mapping for 5 and 6
            // still keys on mType.
            applyDirection(barrier, layout.layout.barrierDirection, rtl);
            barrier.setAllowsGoneWidget(layout.layout.barrierAllowsGoneWidgets);
            barrier.setMargin(layout.layout.barrierMargin);
        }
    }
}
