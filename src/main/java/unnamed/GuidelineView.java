/*
 * Acts as a ConstraintLayout guideline: the view stays GONE, measures to zero and draws nothing,
 * so only its guideBegin, guideEnd or guidePercent layout params affect the parent.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.support.constraint.ConstraintLayout;
import android.view.View;

/**
 * Invisible, zero-sized view whose position is driven by its ConstraintLayout guideline layout params.
 */

public class GuidelineView extends View {

    public GuidelineView(Context context) {
        super(context);
        // Goes to the superclass directly because this class's own setVisibility ignores every
        // call, which keeps the view GONE for its whole life.
        super.setVisibility(GONE);
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public void setVisibility(int visibility) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(0, 0);
    }

    public void setGuidelineBegin(int margin) {
        // The view must already hold ConstraintLayout params, meaning it has been added to a
        // ConstraintLayout, or this cast fails. Passing the params back through setLayoutParams
        // makes the parent lay out again with the new offset.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.guideBegin = margin;
        setLayoutParams(params);
    }


    public void setGuidelineEnd(int margin) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.guideEnd = margin;
        setLayoutParams(params);
    }


    public void setGuidelinePercent(float ratio) {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        params.guidePercent = ratio;
        setLayoutParams(params);
    }


}
