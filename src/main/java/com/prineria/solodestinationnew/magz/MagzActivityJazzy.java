/*
 * Pages through a magazine stored in the local table, one zoomable image per page, with a stacked
 * transition. onCreate reads the magazine id from the "idGal" extra and collects the page ids from
 * TableHelper. Only after that does it install the adapter, which needs those ids. For each
 * position the adapter inflates a page layout, looks up that page's row and loads its image with a
 * spinner; removing a page clears the image loader's memory cache.
 */
package com.prineria.solodestinationnew.magz;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.TouchImageView;

import java.util.ArrayList;

import unnamed.AppUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import xcod.dev.mcitylibs.jazzypager.OutlineContainer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import unnamed.TableHelper;

import xcod.dev.mcitylibs.jazzypager.JazzyViewPager;

public class MagzActivityJazzy extends Activity {

    private Bundle extras;

    /**
     * Point at the most recently inflated page; instantiateItem sets them just before loadCover
     * reads them.
     */
    private TouchImageView magazineImage;
    private ProgressBar loader;

    private TableHelper dataManager;

    private String magzId;
    private JazzyViewPager pager;
    private ArrayList<String> pageIds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.pager_magazine);

        extras = getIntent().getExtras();
        if (extras != null){
            magzId = extras.getString("idGal");
        }

        pageIds = new ArrayList<>();
        dataManager = new TableHelper(this);

        // getMagazineById must return rows whose first column is a page id; pageIds must be filled
        // before setupPager because the adapter reads it by position.
        loadPageIds(dataManager.getMagazineById(magzId));
        setupPager(JazzyViewPager.TransitionEffect.Stack);
    }

    /**
     * Column 0 of each row becomes a page id, in row order; a null cell throws on toString.
     */
    private void loadPageIds(ArrayList<ArrayList<Object>> listData){
        for (int i = 0; i < listData.size(); i++){
            ArrayList<Object> rowData = listData.get(i);
            AppUtils.logMessage("initID", (rowData.get(0)).toString());

            pageIds.add((rowData.get(0)).toString());
        }
    }

    private void setupPager(JazzyViewPager.TransitionEffect effect){
        pager = (JazzyViewPager) findViewById(R.id.jazzy_pager_magazine);
        pager.setTransitionEffect(effect);
        pager.setAdapter(new MagzPagerAdapter());
    }

    private void loadCover(ArrayList<ArrayList<Object>> listData){
        // Only the first row is used, and its column 2 is taken as the image URL; an empty result
        // throws IndexOutOfBoundsException.
        ArrayList<Object> rowData = listData.get(0);
        // Captured locally because the loader field is replaced when the pager builds the next
        // page, possibly before this image finishes; the callbacks must still toggle this page's
        // spinner.
        final ProgressBar pageLoader = loader;
        ImageLoader.getInstance().displayImage( (rowData.get(2)).toString(), magazineImage, BaseApplication.getMagazineImageOptions(), new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                super.onLoadingComplete(imageUri, view, loadedImage);
                pageLoader.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                pageLoader.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
                super.onLoadingStarted(imageUri, view);
                pageLoader.setVisibility(View.VISIBLE);
            }
        });
    }

    class MagzPagerAdapter extends PagerAdapter {

        private MagzPagerAdapter() {}

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching (false) because addView below attaches it exactly once.
            View layout = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_magz_sober, container, false);

            magazineImage   = (TouchImageView) layout.findViewById(R.id.imgMagz);
            loader          = (ProgressBar) layout.findViewById(R.id.loaderMagz);

            String pageId   = pageIds.get(position);
            // The image for this page comes from its own row, looked up by page id.
            ArrayList<ArrayList<Object>> listData = dataManager.getMagazineByContentId(pageId);

            loadCover(listData);

            container.addView(layout);
            // Registers the view with JazzyViewPager so its transitions and destroyItem can find
            // it by position.
            pager.setObjectForPosition(layout, position);

            return layout;
        }

        @Override
        public int getCount() {
            // Counts rows in the table on every call; it must equal pageIds.size(), or
            // pageIds.get(position) throws for positions past the end.
            return dataManager.getMagazineCountById(magzId);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Looks the view up by position rather than using object, matching the registration in
            // instantiateItem.
            container.removeView(pager.findViewFromObject(position));
            // Clears the whole memory cache, not only this page's image, so revisited pages load
            // their image again.
            ImageLoader.getInstance().clearMemoryCache();
        }

        /**
         * JazzyViewPager may wrap a page in an OutlineContainer; in that case the page view is its
         * first child, and otherwise the view itself must be the object.
         */
        @Override
        public boolean isViewFromObject(View v, Object o) {
            if(v instanceof OutlineContainer) {
                OutlineContainer container = (OutlineContainer) v;
                if(container.getChildAt(0)!=o) return false;
            }else{
                if(v != o)  return false;
            }
            return true;
        }
    }
}
