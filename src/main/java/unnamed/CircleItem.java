/*
 * Draws a circle whose settings are stored by configure and pushed into the item's paint on every
 * draw. draw shifts the canvas by minus the radius, and PaintItem.drawCircle shifts it back by
 * plus the radius. The circle therefore ends up centered on (posX, posY), and width and height
 * both equal the diameter.
 */
package unnamed;

import android.graphics.Canvas;

public class CircleItem extends PaintItem {
	private float radius = 0;
	private float strokeWidth = 0;
	private boolean fill = false;
	private int color = 0;
	
	public CircleItem(float radius, float strokeWidth, boolean fill, int color) {
		super();
		configure(radius, strokeWidth, fill, color);
	}
 
	/** Configure the item. */ 
	public void configure(float radius, float strokeWidth, boolean fill, int color) {
		this.radius = radius;
		this.strokeWidth = strokeWidth;
		this.fill = fill;
		this.color = color;
	}
	 
	@Override
	public void draw(Canvas canvas) {
		if (canvas == null) throw new NullPointerException();
		canvas.save();
		canvas.translate(-this.radius, -this.radius);
		// The settings are applied here rather than in configure, so a later configure call takes
		// effect on the next draw.
		this.setStrokeWidth(this.strokeWidth);
		this.setFill(this.fill);
		this.setColor(this.color);
		this.drawCircle(canvas, posX, posY, this.radius);
		canvas.restore();
	}

	@Override
	public float getWidth() {
		return this.radius * 2;
	}

	@Override
	public float getHeight() {
		return this.radius * 2;
	}
}
