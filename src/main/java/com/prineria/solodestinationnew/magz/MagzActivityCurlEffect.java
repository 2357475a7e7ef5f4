/*
 * Displays magazine pages in a page-curl view. onCreate reads the magazine id from the "idGal"
 * extra and wires the CurlView to a bitmap provider, which renders page content, and to a size
 * observer, which switches between one and two pages when the view changes shape. loadPages
 * fetches the first three page images synchronously into pageDrawables and reapplies the curl view
 * settings; PagesResponseListener calls it after parsing a page list. Pause and resume are passed
 * through to the curl view.
 */
package com.prineria.solodestinationnew.magz;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.Magazine;

import xcod.dev.mcitylibs.pagecurl.CurlView;

public class MagzActivityCurlEffect extends Activity {

    private CurlView curlView;

    ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Filled by loadPages with one drawable per fetched page, in page order.
     */
    List<Drawable> pageDrawables = new ArrayList<>();

    List<Magazine> magzList;

    Bundle extras;

    String magzId;

    /**
     * Dismissed by PagesResponseListener when a response arrives.
     */
    ProgressDialog progressDialog;

    int pageIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_magz_curl);

        extras = getIntent().getExtras();
        if (extras != null){
            magzId = extras.getString("idGal");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading...");

        pageIndex = 0;

        curlView = (CurlView)findViewById(R.id.magz);

        curlView.setBitmapProvider(new PageBitmapProvider());
        curlView.setSizeChangedObserver(new PageSizeObserver());
        // Starts at the first page; pageIndex stays 0 in the code here.
        curlView.setCurrentIndex(pageIndex);
        curlView.setEnableTouchPressure(true);
        curlView.set2PagesLandscape(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Keeps the curl view's pause and resume in step with the activity's lifecycle.
        curlView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        curlView.onResume();
    }

    /**
     * Requires at least three magazines in the list, since indices 0 to 2 are read
     * unconditionally; a shorter list throws IndexOutOfBoundsException.
     */
    final void loadPages(List<Magazine> magzList){
        Bitmap bitmap;

        for (int i = 0; i < 3; i++){
            AppUtils.logMessage("Init Bitmap", magzList.get(i).getImageUrl());
            // loadImageSync blocks the calling thread until the image is fetched and decoded, so
            // the three pages load one after another.
            bitmap = imageLoader.loadImageSync(magzList.get(i).getImageUrl());
            BitmapDrawable background = new BitmapDrawable(getResources(), bitmap);
            pageDrawables.add(background);

            // Each pass installs a fresh provider and observer and reapplies the index, background
            // colour and touch settings on the curl view.
            curlView.setBitmapProvider(new PageBitmapProvider());
            curlView.setSizeChangedObserver(new PageSizeObserver());
            curlView.setCurrentIndex(pageIndex);
            // Opaque ARGB colour, with alpha FF.
            curlView.setBackgroundColor(0xFFD61F27);
            curlView.setEnableTouchPressure(true);
            curlView.set2PagesLandscape(false);
        }
    }

    /**
     * Bitmap provider.
     */
    class PageBitmapProvider implements CurlView.BitmapProvider {

        /**
         * Resource ids of the page drawables, indexed by page; the array is empty, so
         * getBitmapCount reports zero pages.
         */
        private int[] pageRes = new int[]{};

        private PageBitmapProvider() {}

        /**
         * Renders page index into a width by height bitmap: the drawable is scaled to fit inside a
         * 7-pixel margin while keeping its aspect ratio, centred, and framed by a 3-pixel grey
         * border on white.
         */
        @Override
        public Bitmap getBitmap(int width, int height, int index) {
            // Construct a bitmap for the content of the curl view.
            Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            b.eraseColor(0xFFFFFFFF);

            Canvas c = new Canvas(b);

            // index must lie within pageRes, or the array access throws.
            Drawable d = ContextCompat.getDrawable(MagzActivityCurlEffect.this, pageRes[index]);

            //Preserve the border
            final Rect bounds = new Rect(7, 7, width - 7, height - 7);
            // Example: a 400x600 view gives bounds of 386x586 and a start width of 380; a 100x200
            // drawable would then need a height of 760, above the 580 limit, so height becomes 580
            // and width 290.
            int bitmapWidth = bounds.width() - 6;
            int bitmapHeight = bitmapWidth * d.getIntrinsicHeight()
                    / d.getIntrinsicWidth();
            if (bitmapHeight > bounds.height() - 6) {
                bitmapHeight = bounds.height() - 6;
                bitmapWidth = bitmapHeight * d.getIntrinsicWidth()
                        / d.getIntrinsicHeight();
            }

            // Centres the frame. In the example, left = 7 + (386-290)/2 - 3 = 52 and right = 52 +
            // 296 = 348, while top = 7 + 3 - 3 = 7 and bottom = 593.
            bounds.left += (bounds.width() - bitmapWidth) / 2 - 3;
            bounds.right = bounds.left + bitmapWidth + 3 + 3;
            bounds.top += (bounds.height() - bitmapHeight) / 2 - 3;
            bounds.bottom = bounds.top + bitmapHeight + 3 + 3;


            final Paint paint = new Paint();
            paint.setColor(0xFFc0c0c0);
            c.drawRect(bounds, paint);


            //draw the content
            bounds.left += 3;
            bounds.right -= 3;
            bounds.top += 3;
            bounds.bottom -= 3;
            // After the four 3-pixel insets, the bounds are exactly the fitted area inside the
            // grey frame, 55..345 by 10..590 in the example.
            d.setBounds(bounds);
            d.draw(c);

            return b;
        }

        @Override
        public int getBitmapCount() {
            return pageRes.length;
        }

    }

    // Two pages side by side when wider than tall, otherwise a single page.
    class PageSizeObserver implements CurlView.SizeChangedObserver  {

        private PageSizeObserver() {}

        /**
         * Called with the view's new size; a square view (w == h) counts as portrait and gets one
         * page.
         */
        @Override
        public void onSizeChanged(int w, int h) {
            if (w > h) {
                curlView.setViewMode(2);
                // Both modes use the same 0.02 margin on every edge.
                curlView.setMargins(0.02f, 0.02f, 0.02f, 0.02f);
            } else {
                curlView.setViewMode(1);
                curlView.setMargins(0.02f, 0.02f, 0.02f, 0.02f);
            }
        }

    }

}
