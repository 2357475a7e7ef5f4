/*
 * Wraps a PaintItem with a position, rotation and scale and draws it through PaintItem's drawItem.
 * setItem lets one MarkerItem be reused for another point instead of a new object being created.
 */
package unnamed;

import android.graphics.Canvas;

/**
 * Draws another item at a position, rotated and scaled (the radar's points).
 */
public class MarkerItem extends PaintItem {

    private PaintItem item;
    private float x, y, degrees, scale;

    public MarkerItem(PaintItem item, float x, float y, float degrees, float scale) {
        setItem(item, x, y, degrees, scale);
    }

    public void setItem(PaintItem item, float x, float y, float degrees, float scale) {
        this.item = item;
        this.x = x;
        this.y = y;
        this.degrees = degrees;
        this.scale = scale;
    }

    @Override
    public void draw(Canvas canvas) {
        drawItem(canvas, item, x, y, degrees, scale);
    }

    /**
     * The size is the wrapped item's size times the scale; for example, a 4-wide item at scale 2
     * reports 8. The rotation does not change it.
     */
    @Override
    public float getWidth() {
        return item.getWidth() * scale;
    }

    @Override
    public float getHeight() {
        return item.getHeight() * scale;
    }
}
