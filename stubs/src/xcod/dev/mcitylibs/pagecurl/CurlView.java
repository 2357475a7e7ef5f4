// Stand-in for the maker's helper library xcod.dev.mcitylibs (page-curl CurlView), a plain renderer: it holds its
// page provider, current page, view mode and margins and tells the size observer its size; it draws no curl.
package xcod.dev.mcitylibs.pagecurl;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

public class CurlView extends View {

    public interface BitmapProvider {
        Bitmap getBitmap(int width, int height, int index);

        int getBitmapCount();
    }

    public interface SizeChangedObserver {
        void onSizeChanged(int width, int height);
    }

    public static final int SHOW_ONE_PAGE = 1;
    public static final int SHOW_TWO_PAGES = 2;

    private BitmapProvider provider;
    private SizeChangedObserver observer;
    private int currentIndex;
    private int viewMode = SHOW_ONE_PAGE;
    private boolean touchPressure;
    private boolean twoPagesLandscape;
    private final float[] margins = new float[4];
    private boolean paused;

    public CurlView(Context context) {
        super(context);
    }

    public CurlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmapProvider(BitmapProvider provider) {
        this.provider = provider;
    }

    public BitmapProvider getBitmapProvider() {
        return provider;
    }

    public void setSizeChangedObserver(SizeChangedObserver observer) {
        this.observer = observer;
    }

    public void setCurrentIndex(int index) {
        currentIndex = provider == null || index < 0 ? 0 : Math.min(index, Math.max(0, provider.getBitmapCount() - 1));
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public void setEnableTouchPressure(boolean enabled) {
        touchPressure = enabled;
    }

    public void set2PagesLandscape(boolean twoPages) {
        twoPagesLandscape = twoPages;
    }

    public void setViewMode(int mode) {
        viewMode = mode;
    }

    public int getViewMode() {
        return viewMode;
    }

    public void setMargins(float left, float top, float right, float bottom) {
        margins[0] = left;
        margins[1] = top;
        margins[2] = right;
        margins[3] = bottom;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (observer != null) {
            observer.onSizeChanged(w, h);
        }
    }
}
