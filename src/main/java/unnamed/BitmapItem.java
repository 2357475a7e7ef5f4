/*
 * Draws a bitmap centered on the item's position. The bitmap is scaled once, when it is set. draw
 * shifts the canvas back by half the scaled size before calling PaintItem.drawBitmap, and width
 * and height report that scaled size.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class BitmapItem extends PaintItem {
 
	private Bitmap bitmap = null;
	 
	public BitmapItem(Bitmap bitmap, int width, int height) {
		super();
		this.setBitmap(bitmap, width, height);
	}
	 
	/** Set the bitmap which should be displayed. */
	public void setBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null) throw new NullPointerException();
		// For example, a 200x100 source with width 50 and height 50 becomes 50x50, so the aspect
		// ratio is not kept.
		this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
	 
	@Override
	public void draw(Canvas canvas) {
		if (canvas == null || bitmap == null) throw new NullPointerException();
		canvas.save();
		canvas.translate(-this.getWidth() / 2f, -this.getHeight() / 2f);
		this.drawBitmap(canvas, bitmap, posX, posY);
		canvas.restore();
	}
 
	@Override
	public float getWidth() {
		return this.bitmap.getWidth();
	}
 
	@Override
	public float getHeight() {
		return this.bitmap.getHeight();
	}
}
