/*
 * Sets up services the whole process shares once the app starts. onCreate records the instance for
 * static access, installs the image loader with the default display options and starts analytics.
 * Screens reach the one Volley queue through getInstance().addToRequestQueue, which creates the
 * queue on first use. The static option getters all start from the same cached base, and most of
 * them add the same placeholder image.
 */
package com.prineria.solodestinationnew;

import android.app.Application;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import unnamed.Analytics;

/**
 * The application object: one Volley request queue for the whole app, the image loader's set-up
 * and its display options, and the analytics tracker.
 */
public class BaseApplication extends Application {
    public static final String TAG = BaseApplication.class.getSimpleName();

    private static BaseApplication instance;
    private RequestQueue requestQueue;
    private Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so that getInstance returns this object from here on; before this line
        // runs it returns null.
        instance = this;
        ImageLoader.getInstance().init(new ImageLoaderConfiguration.Builder(this)
                .defaultDisplayImageOptions(getDefaultImageOptions()).build());
        Analytics.initTracker(this);
    }

    public static synchronized BaseApplication getInstance() {
        return instance;
    }

    public RequestQueue getRequestQueue() {
        // Built on the first call and reused afterwards, with its response cache in a volley
        // folder under the app's cache directory.
        if (requestQueue == null) {
            // Built like Volley.newRequestQueue on API 9+, without the Apache HttpClient stack that
            // class also links to.
            requestQueue = new RequestQueue(new DiskBasedCache(new File(getCacheDir(), "volley")),
                    new BasicNetwork(new HurlStack()));
            requestQueue.start();
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // A null or empty tag falls back to TAG, so every request carries a tag that cancelAll can
        // match.
        request.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(request);
    }

    public void cancelAllRequests() {
        getRequestQueue().cancelAll(new RequestQueue.RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Matching every request cancels all pending requests, whatever their tag.
                return true;
            }
        });
    }

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    /**
     * The common base of each option set is memory and disk caching plus EXIF-based rotation. Each
     * getter builds a new builder, so settings never carry over from one set to another.
     */
    private static DisplayImageOptions.Builder cached() {
        return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true);
    }

    private static DisplayImageOptions withPlaceholder(DisplayImageOptions.Builder builder) {
        // One placeholder covers loading, a null or empty URI and a failed load.
        return builder.showImageOnLoading(R.drawable.img_placeholder).showImageForEmptyUri(R.drawable.img_placeholder)
                .showImageOnFail(R.drawable.img_placeholder).build();
    }

    public static DisplayImageOptions getDefaultImageOptions() {
        return withPlaceholder(cached());
    }

    public static DisplayImageOptions getDisplayImageOptions() {
        // RGB_565 stores 2 bytes per pixel instead of 4, halving bitmap memory but dropping alpha.
        return withPlaceholder(cached().imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565));
    }

    public static DisplayImageOptions getImageOptions() {
        return withPlaceholder(cached().imageScaleType(ImageScaleType.EXACTLY_STRETCHED));
    }

    public static DisplayImageOptions getMagazineImageOptions() {
        return withPlaceholder(cached().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2).bitmapConfig(Bitmap.Config.RGB_565));
    }

    public static DisplayImageOptions getImageOptionsNoPlaceholder() {
        return cached().build();
    }
}
