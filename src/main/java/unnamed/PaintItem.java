package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;

/**
 * The class PaintItem can be used to draw elements of any type to a canvas with a single paint.
 * Create your own PaintItem for each rectangle, circle, text, line, bitmap and other elements you want to draw.
 */
public abstract class PaintItem {
 
	/** Used paint.*/
	private Paint paint;
	 
	/** Used rect. */
	private RectF rect = new RectF();
	 
	/** X position of the item in pixels. */
	protected float posX = 0f;
	 
	/** Y position of the item in pixels. */
	protected float posY = 0f;
	 
	/** Receives the canvas transformation matrix whenever an element is drawn. */
	public Matrix matrix = new Matrix();
	 
	public PaintItem() {
		// Initialize the paint
		if (this.paint == null) {
			paint = new Paint();
			paint.setTextSize(16);
			paint.setAntiAlias(true);
			paint.setColor(Color.BLUE);
			paint.setStyle(Style.STROKE);
		}
	}
 
	/** Implement this method to draw the item.*/
	public abstract void draw(Canvas canvas);
	 
	/** Set the position of the item in pixels.*/
	public void setPosition(float x, float y) {
		this.posX = x;
		this.posY = y;
	}
	 
	/** Return the x position of the item in pixels.*/
	public float getPosX() {
		return this.posX;
	}
	 
	/** Return the y position of the item in pixels.*/
	public float getPosY() {
		return this.posY;
	}
	 
	/** Set if elements should be filled out or only the border should be drawn.*/
	public void setFill(boolean fill) {
		// Setters change this item's single paint for every later draw, so each draw sets its own
		// style first.
		if (fill) paint.setStyle(Style.FILL);
		else paint.setStyle(Style.STROKE);
	}
	 
	/** Set the color which should be used to draw an element.*/
	public void setColor(int color) {
		paint.setColor(color);
	}
	 
	/** Set the width of the border of the elements in pixels.*/
	public void setStrokeWidth(float strokeWidth) {
		paint.setStrokeWidth(strokeWidth);
	}
	 
	/** Measure text size.*/
	public float measureText(CharSequence text, int start, int end) {
		if (text == null) throw new NullPointerException();
		// Measures with the paint's current text size; call setTextSize first to measure at
		// another size.
		return paint.measureText(text, start, end);		
	}
	 
	/** Returns the ascent used to draw text.*/
	public float getTextAscent() {
		// Change sign
		return -paint.ascent();
	}
	 
	/** Returns the descent used to draw text.*/
	public float getTextDescent() {
		return paint.descent();
	}
	 
	/** Set the text size.*/
	public void setTextSize(float size) {
		paint.setTextSize(size);
	}
	 
	/** Draw a line to the canvas.*/
	public void drawLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
		// Each draw helper captures the canvas matrix just before drawing, so matrix holds the
		// transform of the last element drawn.
		if (canvas == null) throw new NullPointerException();
		// Get matrix
		canvas.getMatrix(matrix);
		canvas.drawLine(startX, startY, stopX, stopY, this.paint);
	}
 
	/** Draw a rectangle to the canvas.*/
	public void drawRect(Canvas canvas, float left, float top, float width, float height) {
		if (canvas == null) throw new NullPointerException();
		// Get matrix
		canvas.getMatrix(matrix);
		// Width and height become right and bottom edges: left 10, width 20 gives right 30.
		canvas.drawRect(left, top, left + width, top + height, this.paint);
	}
	 
	/** Draw a round rectangle to the canvas.*/
	public void drawRoundRect(Canvas canvas, float left, float top, float width, float height) {
		if (canvas == null) throw new NullPointerException();
		// Get matrix
		canvas.getMatrix(matrix);
		// rect is reused instead of allocated per call; corner radii are fixed at 15 pixels.
		rect.set(left, top, left + width, top + height);
		canvas.drawRoundRect(rect, 15.0f, 15.0f, this.paint);
	}
	 
	/** Draw a bitmap to the canvas.*/
	public void drawBitmap(Canvas canvas, Bitmap bitmap, float left, float top) {
		if (canvas == null || bitmap == null) throw new NullPointerException();
		// Get matrix
		canvas.getMatrix(matrix);
		canvas.drawBitmap(bitmap, left, top, this.paint);
	}
	 
	/** Draw a circle to the canvas.*/
	public void drawCircle(Canvas canvas, float x, float y, float r) {
		if (canvas == null) throw new NullPointerException();
		// Offset the position of the circle by its radius
		canvas.save();
		// x and y thus mark the top-left of the circle's bounds, not its centre; the matrix is
		// captured after the shift.
		canvas.translate(r, r);
		// Get matrix
		canvas.getMatrix(matrix);
		canvas.drawCircle(x, y, r, this.paint);
		canvas.restore();
	}
	 
	/** Draw a text to the canvas.*/
	public void drawText(Canvas canvas, float left, float bottom, CharSequence text, int start, int end) {
		if (canvas == null || text == null) throw new NullPointerException();
		// Get matrix
		canvas.getMatrix(matrix);
		canvas.drawText(text, start, end, left, bottom, this.paint);
	}
	 
	/** Draw another item translated, rotated and scaled to the canvas.*/
	public void drawItem(Canvas canvas, PaintItem item, float left, float top, float degrees, float scale) {
		if (canvas == null || item == null) throw new NullPointerException();
		canvas.save();
		// Translate first so rotation and scale pivot about left, top; save and restore keep them
		// out of later draws.
		canvas.translate(left, top);
		canvas.rotate(degrees);
		canvas.scale(scale, scale);
		item.draw(canvas);
		// This item's matrix takes the transform the child captured last, including the translate,
		// rotate and scale above.
		matrix.set(item.matrix);
		canvas.restore();
	}
	 
	/** Returns the width of the item in pixels.*/
	public abstract float getWidth();
	 
	/** Returns the height of the item in pixels.*/
	public abstract float getHeight();
}
