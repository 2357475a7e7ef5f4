/*
 * Runs a swipeable walkthrough with four pages, each page a fragment built from one title string.
 * onCreate sets the fragment adapter on the ViewPager and then hands that pager to a circle
 * indicator, so the dots follow the current page. The adapter has to be set first, because the
 * indicator library rejects a pager that has no adapter.
 */
package com.prineria.solodestinationnew.showcase;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.prineria.solodestinationnew.R;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import unnamed.ShowcaseFragment;

public class ShowCasePager extends FragmentActivity {
    /**
     * The page count, each page's title and each page's content all come from this array, so
     * adding an entry adds a page.
     */
    private static final String[] pageTitles = new String[]{"Welcome", "Deskripsi",
            "360", "Finish"};

    ShowCaseFragmentAdapter pagerAdapter;
    ViewPager viewPager;
    PageIndicator pageIndicator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pager_showcase);
        pagerAdapter = new ShowCaseFragmentAdapter(getSupportFragmentManager());
        viewPager = (ViewPager)findViewById(R.id.pager);
        viewPager.setAdapter(pagerAdapter);
        pageIndicator = (CirclePageIndicator)findViewById(R.id.indicator);
        pageIndicator.setViewPager(viewPager);
    }

    class ShowCaseFragmentAdapter extends FragmentPagerAdapter {

        /**
         * The count is read once, when the adapter is created, and not re-read from the array
         * later.
         */
        private int count = pageTitles.length;

        public ShowCaseFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // The modulo keeps the index inside the array; with four titles, position 5 would map
            // to index 1, "Deskripsi".
            return ShowcaseFragment.newInstance(pageTitles[position % pageTitles.length]);
        }

        @Override
        public int getCount() {
            return count;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return pageTitles[position % pageTitles.length];
        }
    }
}
