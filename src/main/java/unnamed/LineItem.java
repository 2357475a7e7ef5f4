/*
 * Draws a line from the current canvas origin to the point held in posX and posY, so the item's
 * position doubles as the line's end point. setLine and setPosition both move that end point.
 * Width and height return the end coordinates and can be negative.
 */
package unnamed;

import android.graphics.Canvas;

public class LineItem extends PaintItem {
 
	private int color = 0;
	
	public LineItem(int color, float x, float y) {
		super();
		this.setLine(color, x, y);
	}
	 
	/** Configure the line. */
	public void setLine(int color, float x, float y) {
		this.color = color;
		this.posX = x;
		this.posY = y;
	}
	 
	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) throw new NullPointerException();
		this.setFill(false);
		this.setColor(this.color);
		this.drawLine(canvas, 0, 0, posX, posY);
	}
	 
	@Override
	public float getWidth() {
		return posX;
	}
	 
	@Override
	public float getHeight() {
		return posY;
	}
}
