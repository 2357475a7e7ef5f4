/*
 * Draws a filled or outlined rectangle centered on the item's position. width and height are
 * static and taken from MapConfig.SPACING, so every RectItem shares one size. setSize changes only
 * the color and the fill.
 */
package unnamed;

import android.graphics.Canvas;


public class RectItem extends PaintItem {
	private static int width = MapConfig.SPACING;
	private static int height = MapConfig.SPACING;
	private int color = 0;
	private boolean fill = false;
	
	public RectItem(int color, boolean fill) {
		super();
		this.setSize(color, fill);
	}
	 
	/** Configure the rectangle. */
	public void setSize(int color, boolean fill) {
		this.color = color;
		this.fill = fill;
	}
	 
	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) throw new NullPointerException();
		canvas.save();
		// This is integer division: with a SPACING of 5 the shift is -2, so odd sizes round toward
		// zero.
		canvas.translate(-this.width / 2, -this.height / 2);	
		this.setFill(this.fill);
		this.setColor(this.color);
		this.drawRect(canvas, posX, posY, this.width, this.height);
		canvas.restore();
	}
	 
	@Override
	public float getWidth() {
		return width;
	}
	 
	@Override
	public float getHeight() {
		return height;
	}
}
