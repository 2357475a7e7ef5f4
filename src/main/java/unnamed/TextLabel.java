package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;

/**
 * The class TextLabel draws text, optionally inside a framed box.
 */
public class TextLabel extends PaintItem {
 	private CharSequence text = null;
 	private int textColor = 0;
 	private int textSize = 0;
 	private float boxWidth = 0;
 	private float boxHeight = 0;
 	private boolean hasBackground = false;
 	 
 	public TextLabel(CharSequence text, int color, int textSize, boolean bgColor) {
 		super();
 		this.setText(text, color, textSize, bgColor);
 	}
 	 
 	/** Set the text which should be displayed. */
 	public void setText(CharSequence text, int color, int textSize, boolean bgColor) {
 		if (text == null) throw new NullPointerException();
 		this.text = text;
 		this.hasBackground = bgColor;
 		this.textColor = color;
 		this.textSize = textSize;
 		this.setTextSize(textSize);
 		// Calculate bounds
 		boxWidth = this.measureText(text, 0, text.length()) + 8; // 4px Left, Right border
 		boxHeight = this.getTextAscent() + this.getTextDescent() + 4; // 2px Top, Bottom border
 	}
 	 
 	@Override
 	public void draw(Canvas canvas) {
 		// With boxWidth 108, ascent 12 and descent 3, boxHeight is 19, so the text below starts at
 		// x -50 with its baseline at y 4.5, around the origin.
 		if (canvas == null || this.text == null) throw new NullPointerException();
 		// Set text attributes
 		this.setColor(textColor);
 		this.setTextSize(textSize);
 		// Draw the box positioned over the center of the text
 		if (hasBackground) {
 			canvas.save();
 			// Half-box shift centres the box on posX, posY.
 			canvas.translate(-this.boxWidth / 2f, -this.boxHeight / 2f);
 			// Black fill first, then a white outline on the same rect so the border sits on top.
 			this.setColor(Color.rgb(0, 0, 0));
 			this.setFill(true);
 			this.drawRect(canvas, posX, posY, boxWidth, boxHeight);
 			this.setColor(Color.rgb(255, 255, 255));
 			this.setFill(false);
 			this.drawRect(canvas, posX, posY, boxWidth, boxHeight);
 			canvas.restore();
 		}
 		this.setColor(textColor);
 		this.setFill(true);
 		// Draw the text positioned over the center of the box
 		// 4px correction for borders + 2px correction for top border of box
 		this.drawText(canvas, 4 - boxWidth / 2f, 2 + this.getTextAscent() - boxHeight / 2f, text, 0, text.length());
 	}
 	 
 	@Override
 	public float getWidth() {
 		return this.boxWidth;
 	}
 	 
 	@Override
 	public float getHeight() {
 		return this.boxHeight;
 	}
}
