package com.prineria.solodestinationnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import unnamed.EventFragment;
import unnamed.HomeFragment;
import unnamed.MoreFragment;
import unnamed.NearbyFragment;
import unnamed.PersonaliseHomeFragment2;

/**
 * The home screen: a tab bar over one container that shows the home fragments, each under its
 * own tag (EventFragment and NearbyFragment find themselves again by theirs).
 */
public class MainActivityNew extends AppCompatActivity {
    static final int[] TAB_TITLES = {R.string.tab_home, R.string.tab_city, R.string.tab_nearby,
            R.string.tab_event, R.string.tab_more};
    static final String[] TAGS = {"acm", "acc", "ace", "acb", "acd"};

    TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        tabLayout = findViewById(R.id.tab_home);
        for (int title : TAB_TITLES) {
            tabLayout.addTab(tabLayout.newTab().setText(title), false);
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        if (savedInstanceState == null) {
            tabLayout.getTabAt(0).select();
        }
    }

    /** The fragment of each tab. */
    Fragment createFragment(int position) {
        switch (position) {
            case 0:
                return new PersonaliseHomeFragment2();
            case 1:
                return new HomeFragment();
            case 2:
                return new NearbyFragment();
            case 3:
                return new EventFragment();
            case 4:
                return new MoreFragment();
            default:
                return null;
        }
    }

    void showTab(int position) {
        Fragment fragment = createFragment(position);
        if (fragment != null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container_home, fragment, TAGS[position]).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results of requests the activity itself started for a fragment (such as the location
        // settings dialog) go on to the fragment on show; fragment-started ones are routed by super.
        if ((requestCode >> 16) == 0) {
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }
}
