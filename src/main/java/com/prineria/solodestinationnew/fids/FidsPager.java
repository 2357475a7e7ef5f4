/*
 * Sets up a paged screen: a ViewPager filled by FidsPagerAdapter through the support fragment
 * manager, and a TitlePageIndicator bound to that pager and styled with red footer and title
 * colours.
 */
package com.prineria.solodestinationnew.fids;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.prineria.solodestinationnew.R;
import com.viewpagerindicator.TitlePageIndicator;

import unnamed.FidsPagerAdapter;
import com.viewpagerindicator.PageIndicator;

public class FidsPager extends AppCompatActivity {
    FidsPagerAdapter pagerAdapter;
    ViewPager viewPager;
    PageIndicator indicator;

    @Override
    public void onCreate(Bundle savedbundle){
        super.onCreate(savedbundle);
        setContentView(R.layout.activity_jadwal_pesawat);

        getSupportActionBar().setTitle(getResources().getString(R.string.txt_pesawat));

        this.pagerAdapter = new FidsPagerAdapter(getSupportFragmentManager());
        this.viewPager = (ViewPager)findViewById(R.id.pager);
        this.viewPager.setAdapter(this.pagerAdapter);

        this.indicator = (TitlePageIndicator)findViewById(R.id.indicator);
        ((TitlePageIndicator)this.indicator).setViewPager(this.viewPager);

        // density converts dp to pixels: on a density-2.0 screen the 1dp footer line is 2 px and
        // the 3dp underline is 6 px.
        final float density = getResources().getDisplayMetrics().density;

        ((TitlePageIndicator)this.indicator).setFooterColor(getResources().getColor(R.color.red_500));
        ((TitlePageIndicator)this.indicator).setFooterLineHeight(1 * density); //1dp
        ((TitlePageIndicator)this.indicator).setFooterIndicatorHeight(3 * density); //3dp
        ((TitlePageIndicator)this.indicator).setFooterIndicatorStyle(TitlePageIndicator.IndicatorStyle.Underline);
        ((TitlePageIndicator)this.indicator).setTextColor(0x44D61F27);
        ((TitlePageIndicator)this.indicator).setSelectedColor(0xFFD61F27);
        ((TitlePageIndicator)this.indicator).setSelectedBold(true);
    }
}
