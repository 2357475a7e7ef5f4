/*
 * Shows the price history of one commodity from the intent extras: the commodity title, a readable
 * price-type label, the market, the regency and two tabs. Both tab fragments get the same extras
 * Bundle as arguments. Two buttons pass the commodity and both Series lists to the comparison
 * chart and the single chart screens. onCreate reads every value before it uses it, so the extras
 * must carry the keys read there.
 */
package com.prineria.solodestinationnew.pihps;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.PriceHistoryAdapter2;
import unnamed.PriceHistoryListAdapter;
import unnamed.Series;
import unnamed.TraditionalMarketFragment;
import unnamed.WholesaleMerchantFragment;

public class SeriesHargaActivity extends AppCompatActivity {
  ArrayList<Series> series;
  ArrayList<Series> seriesMerchant;

  String commodityId;
  String commodity;
  String date;
  String priceTypeKey;
  String market;
  String regency;
  String priceTypeLabel;

  TextView titleText;
  TextView priceTypeText;
  TextView marketText;
  TextView regencyText;
  LinearLayout chartButton;
  LinearLayout singleChartButton;

  PriceHistoryListAdapter seriesAdapter;
  PriceHistoryAdapter2 merchantAdapter;

  Bundle extras;

  private ViewPager viewPager;
  private TabLayout tabLayout;
  private final String logTag = SeriesHargaActivity.class.getSimpleName();

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_series_harga);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);

    extras = new Bundle();
    // The new Bundle is replaced at once by the intent extras, which must not be null or the
    // getInt call below throws.
    extras = getIntent().getExtras();
    series = new ArrayList<Series>();
    seriesMerchant = new ArrayList<Series>();

    // The id arrives as an int and is kept as a String; if the key is absent Bundle.getInt returns
    // 0, giving "0".
    commodityId = String.valueOf(extras.getInt("id"));
    commodity = extras.getString("commodity");
    date = extras.getString("date");
    priceTypeKey = extras.getString("tipe");
    market = extras.getString("market");
    regency = extras.getString("regency");
    // These replace the empty lists made above and are null if the key is missing.
    series = extras.getParcelableArrayList("series");
    seriesMerchant = extras.getParcelableArrayList("seriesMerchant");

    seriesAdapter = new PriceHistoryListAdapter(SeriesHargaActivity.this, series);
    merchantAdapter = new PriceHistoryAdapter2(SeriesHargaActivity.this, seriesMerchant);

    titleText = (TextView) findViewById(R.id.title);
    priceTypeText = (TextView) findViewById(R.id.m_text_tipe_harga);
    marketText = (TextView) findViewById(R.id.m_txt_market);
    tabLayout = (TabLayout) findViewById(R.id.tab_layout);
    viewPager = (ViewPager) findViewById(R.id.view_pager);
    regencyText = (TextView) findViewById(R.id.m_txt_regency);
    chartButton = (LinearLayout) findViewById(R.id.m_btn_show_chart);
    singleChartButton = (LinearLayout) findViewById(R.id.m_btn_show_chart_single);

    titleText.setText(commodity);
    // Must run after priceTypeText is found, because it sets that view's text.
    setPriceTypeLabel(priceTypeKey);
    // "x" marks no specific market, so the regency-average caption is shown; a null market would
    // throw here.
    if (market.equalsIgnoreCase("x")) {
      marketText.setText("Harga Rata-rata Kota / Kabupaten");
    } else {
      marketText.setText(market);
    }
    regencyText.setText(regency);

    chartButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("commodity", commodity);
        bundle.putParcelableArrayList("series", series);
        bundle.putParcelableArrayList("seriesMerchant", seriesMerchant);
        Intent intent = new Intent(SeriesHargaActivity.this, GrafikKomparasiActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });

    singleChartButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("commodity", commodity);
        bundle.putString("market", market);
        // Passes the readable label set by setPriceTypeLabel, not the raw key read from "tipe".
        bundle.putString("tipe", priceTypeLabel);
        bundle.putParcelableArrayList("series", series);
        bundle.putParcelableArrayList("seriesMerchant", seriesMerchant);
        Intent intent = new Intent(SeriesHargaActivity.this, GrafikHargaActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
      }
    });

    // Both tabs receive the whole extras Bundle, so each fragment reads the same keys this
    // activity read.
    setupViewPager(viewPager, extras);
    tabLayout.setupWithViewPager(viewPager);
  }

  /**
   * Turns a report key into its label; for example, "wtw" gives "Harga Minggu ke minggu". Any
   * other key leaves the label empty, and a null key throws because switch on a null String fails.
   */
  private void setPriceTypeLabel(String tipe) {
    priceTypeLabel = "";
    switch (tipe) {
      case "daily":
        priceTypeLabel = "Laporan Harian";
        break;
      case "weekly":
        priceTypeLabel = "Laporan Mingguan";
        break;
      case "monthly":
        priceTypeLabel = "Laporan Bulanan";
        break;
      case "wtw":
        priceTypeLabel = "Harga Minggu ke minggu";
        break;
      case "mtm":
        priceTypeLabel = "Harga Bulan ke bulan";
        break;
    }

    priceTypeText.setText(priceTypeLabel);
  }

  private void setupViewPager(ViewPager viewPager, Bundle data) {
    TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
    Fragment traditionalMarket = new TraditionalMarketFragment();
    traditionalMarket.setArguments(data);
    Fragment wholesaleAdapter = new WholesaleMerchantFragment();
    wholesaleAdapter.setArguments(data);
    adapter.addFragment(traditionalMarket, "Harga Eceran");
    adapter.addFragment(wholesaleAdapter, "Harga Pedagang Besar");
    viewPager.setAdapter(adapter);
  }

  /**
   * Keeps fragments and page titles in two parallel lists, so index i of one matches index i of
   * the other. addFragment must be called before the adapter is set on the pager, as
   * setupViewPager does.
   */
  class TabPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> pageTitles = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm) {
      super(fm);
    }

    @Override public Fragment getItem(int position) {
      return fragments.get(position);
    }

    @Override public int getCount() {
      return fragments.size();
    }

    public void addFragment(Fragment fragment, String pageTitle) {
      fragments.add(fragment);
      pageTitles.add(pageTitle);
    }

    @Override public CharSequence getPageTitle(int position) {
      return pageTitles.get(position);
    }
  }
}
