/*
 * Shows two tabs for re-delegating a complaint: a response tab and a history tab. onCreate takes
 * the intent extras and gives that same Bundle to both fragments as their arguments. The
 * TabPagerAdapter pages between the fragments, and the TabLayout takes its labels from the
 * adapter's page titles.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DelegationHistoryFragment;
import unnamed.DelegationResponseFragment;

public class FormPendelegasianUlangActivity extends AppCompatActivity{

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private Bundle extras;
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_form_pendelegasian_ulang);
        getSupportActionBar().setTitle("Pendelegasian Ulang Aduan");
        extras = new Bundle();
        // Replaces the empty Bundle; it is null if the activity was started without extras, and
        // both fragments then get null arguments.
        extras = getIntent().getExtras();

        tabLayout = (TabLayout) findViewById(R.id.tab_layout_delegasi_ulang);
        viewPager = (ViewPager) findViewById(R.id.view_pager_delegasi_ulang);
        setupViewPager(viewPager, extras);
        // Called after the adapter is set, so the tabs are built from the adapter's count and
        // titles.
        tabLayout.setupWithViewPager(viewPager);

    }

    private void setupViewPager(ViewPager viewPager, Bundle extras) {
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        Fragment tanggaiFragment = new DelegationResponseFragment();
        // Both fragments are given the same extras object as their arguments.
        tanggaiFragment.setArguments(extras);

        Fragment riwayatFragment = new DelegationHistoryFragment();
        riwayatFragment.setArguments(extras);

        // The order of the addFragment calls sets the tab order: position 0 is the response tab
        // and position 1 the history tab.
        adapter.addFragment(tanggaiFragment, "Data Tanggapan");
        adapter.addFragment(riwayatFragment, "Data Riwayat");

        viewPager.setAdapter(adapter);
    }

    class TabPagerAdapter extends FragmentPagerAdapter {
        /**
         * fragmentList and titleList are parallel: addFragment appends to both, so one index maps
         * a fragment to its tab title.
         */
        private final List<Fragment> fragmentList = new ArrayList<>();
        private final List<String> titleList = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragmentList.add(fragment);
            titleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }
    }

}
