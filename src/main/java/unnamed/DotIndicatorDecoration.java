/*
 * Draws a row of page-indicator dots beneath a horizontally scrolled RecyclerView. Each item is
 * given bottom space, and a short line is drawn in that strip for every adapter item. A
 * highlighted dot is then drawn over the row, split between the first visible item and the next
 * one in proportion to how far that item has scrolled off to the left. A single Paint is shared by
 * both drawing passes and is recoloured before each one. The inactive pass runs first so that the
 * highlight lands on top.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class DotIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Dimensions below are in dp multiplied by the system density: at density 2, the 16 dp bottom
     * strip is 32 px.
     */
    private static final float displayDensity = Resources.getSystem().getDisplayMetrics().density;

    private final Interpolator interpolator;
    private final int bottomSpacing = (int) (16 * displayDensity);
    private final float dotWidth = displayDensity * 8;
    private final float dotSpacing = displayDensity * 8;
    /**
     * With the round cap set in the constructor, each line extends half this stroke past both
     * ends, so a dot looks longer than dotWidth.
     */
    private final float dotStrokeWidth = displayDensity * 4;
    private int highlightColor = 0xFFFF3932;
    private int dotColor = 0xFFFF9987;

    private final Paint paint;

    public DotIndicatorDecoration() {
        interpolator = new AccelerateDecelerateInterpolator();
        paint = new Paint();
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(dotStrokeWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // super clears outRect first, so only the bottom offset is non-zero, and the indicator
        // strip is reserved under every item view.
        outRect.bottom = bottomSpacing;
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);

        final int itemCount = parent.getAdapter().getItemCount();

        // center horizontally, calculate width and subtract half from center
        final float totalLength = dotWidth * itemCount;
        // Math.max keeps the gap count at zero for an empty adapter. With 3 items at density 1 the
        // width is 3*8 + 2*8 = 40, so on a 360 px wide list the row starts at x = 160.
        final float paddingBetweenItems = Math.max(0, itemCount - 1) * dotSpacing;
        final float indicatorTotalWidth = totalLength + paddingBetweenItems;
        final float indicatorStartX = (parent.getWidth() - indicatorTotalWidth) / 2F;

        // center vertically in the allotted space
        final float indicatorPosY = parent.getHeight() - bottomSpacing / 2F;

        // Inactive dots go first; the active dot is painted over its slot afterwards.
        drawInactiveDots(canvas, indicatorStartX, indicatorPosY, itemCount);

        final LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();

        // NO_POSITION means no child is laid out; in that case only the inactive row is drawn.
        final int activePosition = layoutManager.findFirstVisibleItemPosition();
        if (activePosition == RecyclerView.NO_POSITION) {
            return;
        }

        final View firstChildView = layoutManager.findViewByPosition(activePosition);
        final int left = firstChildView.getLeft();
        final int width = firstChildView.getWidth();
        // left is 0 when the item is aligned and negative as it scrolls left. For example, left =
        // -180 with width 360 gives 0.5, and the accelerate-decelerate curve maps 0.5 to 0.5.
        final float progress = interpolator.getInterpolation(left * -1 / (float) width);

        drawActiveDot(canvas, indicatorStartX, indicatorPosY, activePosition, progress, itemCount);
    }

    private void drawInactiveDots(final Canvas canvas,
                                  float indicatorStartX,
                                  final float indicatorPosY,
                                  final int itemCount) {

        // width of item indicator including padding
        final float itemWidth = dotWidth + dotSpacing;

        paint.setColor(dotColor);
        for (int i = 0; i < itemCount; i++) {
            canvas.drawLine(
                    indicatorStartX,
                    indicatorPosY,
                    indicatorStartX + dotWidth,
                    indicatorPosY,
                    paint
            );
            // Steps to the next slot, one dot plus one gap to the right.
            indicatorStartX += itemWidth;
        }
    }

    private void drawActiveDot(final Canvas canvas,
                               final float indicatorStartX,
                               final float indicatorPosY,
                               final int highlightPosition,
                               final float progress,
                               final int itemCount) {

        // width of item indicator including padding
        final float itemWidth = dotWidth + dotSpacing;
        paint.setColor(highlightColor);

        // A progress of exactly 0 draws the full highlight on the active slot.
        if (progress == 0F) {
            final float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            canvas.drawLine(
                    highlightStart,
                    indicatorPosY,
                    highlightStart + dotWidth,
                    indicatorPosY,
                    paint
            );
        } else {
            float highlightStart = indicatorStartX + itemWidth * highlightPosition;
            // At progress 0.5 with an 8 px dot, the leading 4 px are cut from the current slot and
            // the same 4 px are drawn at the start of the next slot.
            float partialLength = dotWidth * progress;

            // draw the cut off highlight
            canvas.drawLine(
                    highlightStart + partialLength,
                    indicatorPosY,
                    highlightStart + dotWidth,
                    indicatorPosY,
                    paint
            );

            // draw the highlight overlapping to the next item as well
            if (highlightPosition < (itemCount - 1)) {
                // The last item has no following slot, so at the end of the list only the
                // shrinking part is drawn.
                highlightStart += itemWidth;
                canvas.drawLine(
                        highlightStart,
                        indicatorPosY,
                        highlightStart + partialLength,
                        indicatorPosY,
                        paint
                );
            }
        }
    }
}
