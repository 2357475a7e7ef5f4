/*
 * Crops a bitmap to its centred square, then paints that square into a circle through a shader, so
 * Picasso can cache and show the round result in place of the loaded image.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that crops an image to the largest centred circle (user and journal thumbnails).
 */
public class CircleCropTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // Falls back to ARGB_8888 when the source reports no config, which keeps an alpha channel
        // for the transparent corners outside the circle.
        Bitmap.Config config = source.getConfig() != null ? source.getConfig() : Bitmap.Config.ARGB_8888;
        // For a 200×100 source, size is 100 and the crop starts at x=50, y=0; a square source can
        // come back as the same bitmap, hence the identity check before recycling.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        if (squared != source) {
            source.recycle();
        }
        Bitmap circle = Bitmap.createBitmap(size, size, config);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // Picasso expects the input to be recycled when a different bitmap is returned; squared is
        // recycled only after it has been drawn into circle.
        squared.recycle();
        return circle;
    }

    @Override
    public String key() {
        // Picasso adds this key to its cache key, so it must change if the crop's output ever
        // changes.
        return "circle";
    }
}
