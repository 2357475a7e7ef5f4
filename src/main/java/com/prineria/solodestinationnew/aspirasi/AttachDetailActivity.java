/*
 * Shows a list of attachments as a swipeable full-screen image pager. onCreate reads the title and
 * attachment list from the launching intent, shows a "1 of N" indicator, and builds the pager with
 * either the RotateUp effect or the effect name saved under "trans_effect". The inner adapter
 * inflates one page per attachment, points the shared imageView field at that page's image, and
 * asks ImageLoader to fetch a URL built from the attachment's unit name while toggling a single
 * shared spinner. A page-change listener, added once, rewrites the indicator as the user swipes.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.TouchImageView;

import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.ApiUrls2;
import unnamed.AspirasiUnit;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import xcod.dev.mcitylibs.jazzypager.OutlineContainer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import xcod.dev.mcitylibs.jazzypager.JazzyViewPager;

public class AttachDetailActivity extends AppCompatActivity{

    Bundle extras;
    /**
     * Points at the image view of the most recently instantiated page; loadImage reads it, so it
     * only refers to the intended page right after instantiateItem assigns it.
     */
    TouchImageView imageView;
    /**
     * One spinner is shared by every page: any page's load start shows it, and any page's
     * completion or failure hides it.
     */
    ProgressBar progressBar;
    JazzyViewPager.TransitionEffect transitionEffect;
    String title;
    private JazzyViewPager pager;
    private TextView pageIndicator;
    private ArrayList<AspirasiUnit> attachList;
    private int attachCount;
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Must run before setupPager and the findViewById calls, because they look views up in
        // this inflated layout.
        setContentView(R.layout.activity_attach_detail);
        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.activity_open_scale, android.R.anim.fade_out);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_spinner);
        pageIndicator = (TextView) findViewById(R.id.textData);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(0);
        getSupportActionBar().setDisplayOptions(12);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_clear_white);

        extras = getIntent().getExtras();

        if (extras != null) {
            title = extras.getString("title");
            attachList = extras.getParcelableArrayList("attach_list");
            AppUtils.logMessage("Attach M", "" + attachList.size());
            // attachCount and the indicator are set only when extras exist; the adapter's getCount
            // reads attachList directly.
            attachCount = attachList.size();
            pageIndicator.setText("1 of " + attachList.size());
        }

        // User Transition Effect from Setting
        if (TextUtils.isEmpty(AppUtils.loadString(this, "trans_effect"))) {
            // An empty or absent saved name falls back to RotateUp.
            setupPager(JazzyViewPager.TransitionEffect.RotateUp);
        } else {
            loadTransitionEffect();
        }
    }

    private void setupPager(JazzyViewPager.TransitionEffect effect) {
        pager = (JazzyViewPager) findViewById(R.id.jazzy_pager_magazine);
        pager.setTransitionEffect(effect);
        pager.setAdapter(new ImagePagerAdapter());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        // Returns true for every item, so any menu selection counts as handled, but only the home
        // item triggers back navigation.
        return true;
    }

    private void loadTransitionEffect() {
        // valueOf needs the stored string to match a TransitionEffect constant name exactly,
        // including case; any other value throws IllegalArgumentException.
        this.transitionEffect = JazzyViewPager.TransitionEffect.valueOf(AppUtils.loadString(getApplicationContext(), "trans_effect"));
        setupPager(this.transitionEffect);
        // Repeats the initial indicator text, so attachList must already have been loaded by
        // onCreate.
        pageIndicator.setText("1 of " + attachList.size());
    }

    public void onPause() {
        super.onPause();
    }

    class ImagePagerAdapter extends PagerAdapter {
        private ImagePagerAdapter() {
        }

        /**
         * Called by the pager for each position it wants ready, which can include neighbours of
         * the visible page, so imageView is reassigned on every call.
         */
        public Object instantiateItem(ViewGroup viewGroup, final int position) {
            View inflate = LayoutInflater.from(getApplicationContext()).inflate(R.layout.activity_image_detail, viewGroup, false);
            imageView = (TouchImageView) inflate.findViewById(R.id.image);

            // Must follow the imageView assignment, because loadImage passes the field's current
            // value to the image loader.
            loadImage(attachList.get(position));

            viewGroup.addView(inflate);
            // Registers the page with the JazzyViewPager so destroyItem can later find it again by
            // position through findViewFromObject.
            pager.setObjectForPosition(inflate, position);
            // A single listener is added with the first instantiated page and keeps the
            // indicator text current.
            if (pageChangeListener == null) {
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                public void onPageScrollStateChanged(int i) {
                }

                public void onPageScrolled(int i, float f, int i2) {
                }

                // Index i is zero-based, so selecting index 2 of five attachments shows "3 of 5".
                public void onPageSelected(int i) {
                    AppUtils.logMessage("Current Item", "" + i);
                    pageIndicator.setText((i+1) + " of " + attachList.size());
                }
            };
            pager.addOnPageChangeListener(pageChangeListener);
            }
            return inflate;
        }

        private void loadImage(AspirasiUnit aspirasiUnit) {
            AppUtils.logMessage("listAttachs", "Init " + aspirasiUnit);
            // The request URL is built from the attachment's unit name, and the display options
            // come from the application-wide settings.
            ImageLoader.getInstance().displayImage(ApiUrls2.getSiteUrl(aspirasiUnit.getUnitName()), imageView, BaseApplication.getDisplayImageOptions(), new SimpleImageLoadingListener() {
                public void onLoadingStarted(String str, View view) {
                    super.onLoadingStarted(str, view);
                    progressBar.setVisibility(View.VISIBLE);
                }

                public void onLoadingComplete(String str, View view, Bitmap bitmap) {
                    super.onLoadingComplete(str, view, bitmap);
                    progressBar.setVisibility(View.GONE);
                }

                // Failure only hides the spinner; no message is shown to the user.
                public void onLoadingFailed(String str, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }

        public int getCount() {
            return attachList.size();
        }

        public void destroyItem(ViewGroup viewGroup, int i, Object obj) {
            // Looks the page up by position rather than using obj, relying on the earlier
            // setObjectForPosition call.
            viewGroup.removeView(pager.findViewFromObject(i));
        }

        public boolean isViewFromObject(View view, Object obj) {
            // A page may be wrapped in a container whose first child is the page view
            if (view instanceof OutlineContainer) {
                // If the pager wrapped page P in an OutlineContainer, isViewFromObject(container,
                // P) is true; isViewFromObject(P, P) goes through the else branch and is also
                // true.
                if (((OutlineContainer) view).getChildAt(0) != obj) {
                    return false;
                }
                return true;
            } else if (view != obj) {
                return false;
            } else {
                return true;
            }
        }
    }

}
