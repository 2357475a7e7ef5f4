package com.prineria.solodestinationnew.aspirasi;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdminProfileFragment;
import unnamed.AppUtils;
import unnamed.AspirasiListFragment;

/**
 * Written for the build from its callers (the class was missing): the admin area, started with no
 * extras after an admin login. Everything comes from the stored login answer (pref asp_udata): one
 * tab per unit of result[0].units listing that unit's complaints, and a profile tab whose logout
 * clears the asp_* prefs and closes the area.
 */
public class AspirasiAdminAreaActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_area_aspirasi);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Admin Area");
        getSupportActionBar().setSubtitle(AppUtils.loadString(this, "asp_groupname"));

        final List<Fragment> pages = new ArrayList<>();
        final List<String> titles = new ArrayList<>();
        try {
            JSONObject user = new JSONObject(AppUtils.loadString(this, "asp_udata")).getJSONArray("result").getJSONObject(0);
            JSONArray units = user.getJSONArray("units");
            for (int i = 0; i < units.length(); i++) {
                pages.add(AspirasiListFragment.newInstance(units.getJSONObject(i).getString("unit_id")));
                titles.add(units.getJSONObject(i).getString("unit_name"));
            }
        } catch (JSONException e) {
            AppUtils.logMessage("AdminArea", "units : " + e.getMessage());
        }
        pages.add(AdminProfileFragment.newInstance("profile"));
        titles.add("Profil");

        ViewPager pager = findViewById(R.id.view_pager_admin);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }
        });
        ((TabLayout) findViewById(R.id.tab_layout_admin)).setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
