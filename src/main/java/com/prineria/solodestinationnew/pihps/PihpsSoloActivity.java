/*
 * Shows commodity prices for a saved regency and market, for one date and one reporting period, in
 * two tabs: retail prices and merchant prices. onCreate reads the saved choices. If the regency or
 * market is missing, it sends the user to ReferensiDaerahActivity; otherwise it calls updateDate
 * with today's date, which builds the date parameter and calls loadPrices. loadPrices fetches the
 * prices with Volley, turns the flat JSON list into category headers that hold their commodities,
 * packs them into a Bundle and rebuilds the ViewPager through setupViewPager. The date picker and
 * the period spinner both lead back to loadPrices, sharing dateParam, periodType and marketId as
 * the query state, and onCreate also sets the device's push topic from the saved market type.
 */
package com.prineria.solodestinationnew.pihps;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.google.firebase.messaging.FirebaseMessaging;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import unnamed.AppUtils;
import unnamed.Commodity;
import unnamed.MerchantPriceFragment;
import unnamed.RetailPriceFragment;
import com.android.volley.Response;
import unnamed.Series;
import unnamed.SoloCommodityAdapter;
import unnamed.StickyHeader;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.VolleyError;

/**
 * Registers itself as the period spinner's item-click listener, so onItemClick below receives the
 * position of the chosen row.
 */
public class PihpsSoloActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Month name for the shown date; updateDate overwrites it only for months 1 to 12, so any
     * other month value leaves the previous name in place, which is empty at start.
     */
    String monthName = "";

    /**
     * Value sent as period_type in every price query; it starts as daily and changes only through
     * onItemClick.
     */
    String periodType = "daily";
    /**
     * Spinner rows in the order daily, weekly, monthly; onItemClick maps row positions 0, 1 and 2
     * to the matching period values.
     */
    String[] periodLabels = {"Laporan Harian", "Laporan Mingguan", "Laporan Bulanan"};

    MaterialBetterSpinner typeSpinner;
    LinearLayout dateLayout;
    LinearLayout settingLayout;
    Button inflationButton;
    TextView viewMonth;
    TextView viewDate;
    TextView viewYear;
    TextView viewMarket;
    TextView viewRegency;
    private TabLayout tabLayout;
    private ViewPager viewPager;

    private Calendar calendar;
    /**
     * Today's date when the activity is created. The month is zero-based as Calendar returns it,
     * which is what DatePickerDialog expects, while updateDate is given the month plus one.
     */
    private int currentYear, currentMonth, currentDay;

    /**
     * Date sent in the query, built by updateDate as year-month-day with no zero padding, so
     * single-digit months and days stay one digit long; onItemClick reuses whatever was built
     * last.
     */
    StringBuilder dateParam = new StringBuilder();

    ProgressDialog progressDialog;

    /**
     * Filled by loadPrices with one header per category; the same list object is cleared and
     * refilled on each response and is what goes into the fragments' Bundle.
     */
    List<StickyHeader> categories;
    /**
     * Series lists built for the most recent entry read by the parsing loop; each commodity keeps
     * its own lists, and these fields only carry the last ones into the Bundle.
     */
    List<Series> seriesPrices;
    List<Series> seriesMerchantPrices;

    private final String logTag = "PIHPS Solo Activity";
    /**
     * Read from saved preferences in onCreate; a marketId of x stands for no single market, and
     * queries then leave out market_id.
     */
    String regencyId, marketId;
    /**
     * Display names sent to the fragments; a marketName of x is replaced on screen by a fixed
     * regency-wide label.
     */
    String marketName, regencyName;

    StickyHeaderLayoutManager stickyLayoutManager;
    SoloCommodityAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_pihps_solo);

        // One progress dialog serves every request: loadPrices shows it and both response
        // callbacks dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        categories = new ArrayList<>();
        stickyLayoutManager = new StickyHeaderLayoutManager();

        dateLayout = (LinearLayout) findViewById(R.id.m_layout_date);
        settingLayout = (LinearLayout) findViewById(R.id.lay_setting);
        viewMarket = (TextView) findViewById(R.id.text_nama_pasar);
        viewRegency = (TextView) findViewById(R.id.m_txt_regency);
        inflationButton = (Button) findViewById(R.id.btn_to_inflasi);
        viewYear = (TextView) findViewById(R.id.m_txt_year);
        viewMonth = (TextView) findViewById(R.id.m_txt_month);
        viewDate = (TextView) findViewById(R.id.m_txt_date);
        typeSpinner = (MaterialBetterSpinner) findViewById(R.id.spin_tipe);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.view_pager);

        // The spinner lists periodLabels and reports clicks to this activity's onItemClick.
        ArrayAdapter<String> periodAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_dropdown_item_1line, periodLabels);
        typeSpinner.setAdapter(periodAdapter);
        typeSpinner.setOnItemClickListener(this);

        adapter = new SoloCommodityAdapter(categories, this);



        Date now = new Date();
        calendar = Calendar.getInstance();

        // Read before calendar is changed below, so these three fields hold today's date.
        currentYear = calendar.get(Calendar.YEAR);
        currentMonth = calendar.get(Calendar.MONTH);
        currentDay = calendar.get(Calendar.DAY_OF_MONTH);

        calendar.add(Calendar.YEAR, 1);

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               // Dialog id 999 is the date picker built in onCreateDialog.
               showDialog(999);
            }
        });

        settingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish removes this screen, so the saved region and market are read again only
                // by the onCreate of a new instance.
                startActivity(new Intent(PihpsSoloActivity.this, ReferensiDaerahActivity.class));
                finish();
            }
        });


        // Region and market come from the saved preferences; without them the user picks them first
        if (TextUtils.isEmpty(AppUtils.loadString(PihpsSoloActivity.this, "pihps_kota_kab")) || TextUtils.isEmpty(AppUtils.loadString(PihpsSoloActivity.this, "pihps_pasar"))) {
            startActivity(new Intent(PihpsSoloActivity.this, ReferensiDaerahActivity.class));
            // finish does not return early, so onCreate still runs to its end: the listeners below
            // are set and the push topic is still chosen.
            finish();
        } else {
            marketId = AppUtils.loadString(PihpsSoloActivity.this, "pihps_pasar");
            marketName = AppUtils.loadString(PihpsSoloActivity.this, "pihps_nama_pasar");
            regencyId = AppUtils.loadString(PihpsSoloActivity.this, "pihps_kota_kab");
            regencyName = AppUtils.loadString(PihpsSoloActivity.this, "pihps_nama_kota_kab");
            // A saved market name of x means no single market, so a fixed regency-wide label is
            // shown in place of the name.
            if(marketName.equalsIgnoreCase("x")) {
                viewMarket.setText("Harga Rata-Rata Kota/Kabupaten");
            } else {
                viewMarket.setText(marketName);
            }
            viewRegency.setText(regencyName);

            // Calendar months are zero-based and updateDate expects 1 to 12, hence the plus one;
            // this call also sends the first price request, for today with the daily period.
            updateDate(currentYear, currentMonth+1, currentDay);
        }

        inflationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens PantauanInflasiActivity without finishing this one, so Back returns here.
                startActivity(new Intent(PihpsSoloActivity.this, PantauanInflasiActivity.class));
            }
        });

        // The saved market type decides which push topic this device keeps: the matching topic out
        // of eight is subscribed and the other seven are unsubscribed, while any other value,
        // including empty, unsubscribes from all eight.
        marketType = AppUtils.loadString(this, "pihps_tipe_pasar");
        Log.d("PihpsActivity", "Topic: "+ marketType);
        if(marketType.equalsIgnoreCase("pihps-surakarta")){
            FirebaseMessaging.getInstance().subscribeToTopic("pihps-surakarta");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-all");
        } else if(marketType.equalsIgnoreCase("pihps-boyolali")){
            FirebaseMessaging.getInstance().subscribeToTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-surakarta");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-all");
        } else if(marketType.equalsIgnoreCase("pihps-karanganyar")){
            FirebaseMessaging.getInstance().subscribeToTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-surakarta");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-all");
        } else if(marketType.equalsIgnoreCase("pihps-sukoharjo")){
            FirebaseMessaging.getInstance().subscribeToTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-surakarta");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-all");
        } else if(marketType.equalsIgnoreCase("pihps-sragen")){
            FirebaseMessaging.getInstance().subscribeToTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-surakarta");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-all");
        } else if(marketType.equalsIgnoreCase("pihps-klaten")){
            FirebaseMessaging.getInstance().subscribeToTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-surakarta");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-all");
        } else if(marketType.equalsIgnoreCase("pihps-wonogiri")){
            FirebaseMessaging.getInstance().subscribeToTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-surakarta");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-all");
        } else if(marketType.equalsIgnoreCase("pihps-all")){
            FirebaseMessaging.getInstance().subscribeToTopic("pihps-all");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-surakarta");
        } else{
            // No type matched, so the device leaves every one of the eight topics.
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-all");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-boyolali");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sukoharjo");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-klaten");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-sragen");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-wonogiri");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-karanganyar");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("pihps-surakarta");
        }
    }

    /**
     * Read from preferences in onCreate and used only there, to choose the push topic.
     */
    String marketType;

    /**
     * Sends one request for the given query URL and, on success, rebuilds categories and the two
     * price tabs from the response; each success replaces the pager adapter, so the tabs show the
     * last response that parsed.
     */
    private void loadPrices(String url) {
        AppUtils.logMessage(logTag, "getHarga : " + url);
        JsonObjectRequest getRequest = new JsonObjectRequest
                (0 /* GET */, url, null, new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage(logTag, "onResponse : " + response.toString());

                        // Dismissed before parsing starts, so a JSONException below still leaves
                        // no progress dialog on screen.
                        progressDialog.dismiss();

                        try {
                            // A warning status only shows its message; parsing still goes on, and
                            // any prices that came back are shown.
                            if (response.getString("status").equals("warning")) {
                                Toast.makeText(PihpsSoloActivity.this, "" + response.getString("message"), Toast.LENGTH_SHORT).show();
                            }

                            // Cleared before parsing, so if a JSONException stops the loop midway,
                            // the list holds only the headers added so far while the tabs keep
                            // their previous adapter.
                            categories.clear();

                            // prices is a flat array in which each category entry is followed by
                            // its commodity entries until the next category. For [catA, c1, c2,
                            // catB, c3]: i=0 reads c1 and c2 and stops at catB with i=2; the outer
                            // i++ gives 3 for catB, which then reads c3.
                            JSONArray prices = response.getJSONObject("result").getJSONArray("prices");

                            // Stays true unless some commodity has a price other than -, so it
                            // also stays true when there are no commodities at all.
                            boolean isEmpty = true;

                            for (int i = 0; i < prices.length(); i++) {

                                JSONObject categoryObj = prices.getJSONObject(i);

                                // Non-category entries are skipped here because the inner loop of
                                // their category has already read them.
                                if (categoryObj.getString("type").equals("category")) {
                                    List<Commodity> details = new ArrayList<>();
                                    // The header is filled only from the category entry's own
                                    // fields; its commodities are attached after the inner loop.
                                    StickyHeader sticky = new StickyHeader();
                                    sticky.setName(categoryObj.getString("name"));
                                    sticky.setDate(categoryObj.getString("color"));
                                    sticky.setCommodity(categoryObj.getString("denom"));
                                    sticky.setMarket(categoryObj.getString("price"));
                                    sticky.setRegency(categoryObj.getString("diff"));
                                    sticky.setProvince(categoryObj.getString("trend"));
                                    sticky.setPeriod(categoryObj.getString("diff_merchant"));
                                    sticky.setType(categoryObj.getString("price_merchant"));
                                    sticky.setCode(categoryObj.getString("color_merchant"));
                                    sticky.setUnit(categoryObj.getString("trend_merchant"));


                                    // Scans forward from the entry after the category. It ends at
                                    // the next non-commodity entry or at the end of the array; in
                                    // the second case i is left unchanged, and the outer loop then
                                    // steps over the remaining commodity entries without using
                                    // them.
                                    for (int j = i + 1; j < prices.length(); j++) {
                                        JSONObject commodityObj = prices.getJSONObject(j);

                                        //Series Retail
                                        // Each entry gets its own lists, empty when its series is.
                                        seriesPrices = new ArrayList<>();
                                        // The series arrays are read before the type check below,
                                        // so the entry that ends a group must also carry series
                                        // and series_merchant, or getJSONArray throws and the
                                        // whole parse stops.
                                        if(commodityObj.getJSONArray("series").length() > 0) {
                                            JSONArray series = commodityObj.getJSONArray("series");
                                            for (int k = 0; k < series.length(); k++) {
                                                JSONObject seriesObj = series.getJSONObject(k);
                                                // Each point keeps its unix time, three date strings
                                                // and a price string, all taken as given.
                                                seriesPrices.add(new Series(seriesObj.getLong("unix"),
                                                        seriesObj.getString("date"),
                                                        seriesObj.getString("short_date"),
                                                        seriesObj.getString("long_date"),
                                                        seriesObj.getString("price")));
                                                Log.d("TAG", "onSuccess: Series Size " + seriesPrices.size());
                                            }
                                        }

                                        //Series Merchant
                                        seriesMerchantPrices = new ArrayList<>();
                                        if(commodityObj.getJSONArray("series_merchant").length() > 0) {
                                            JSONArray series = commodityObj.getJSONArray("series_merchant");
                                            for (int k = 0; k < series.length(); k++) {
                                                JSONObject seriesObj = series.getJSONObject(k);
                                                seriesMerchantPrices.add(new Series(seriesObj.getLong("unix"),
                                                        seriesObj.getString("date"),
                                                        seriesObj.getString("short_date"),
                                                        seriesObj.getString("long_date"),
                                                        seriesObj.getString("price")));
                                                Log.d("TAG", "onSuccess: Series Size " + seriesMerchantPrices.size());
                                            }
                                        }

                                        // Only commodity entries join the group; price, diff,
                                        // trend and color come as retail and merchant pairs, with
                                        // limit given only for the merchant side.
                                        if (commodityObj.getString("type").equals("commodity")) {

                                            details.add(new Commodity
                                                    (commodityObj.getInt("commodity_id"),
                                                            commodityObj.getString("name"),
                                                            commodityObj.getString("denom"),
                                                            commodityObj.getString("price"),
                                                            commodityObj.getString("diff"),
                                                            commodityObj.getString("trend"),
                                                            commodityObj.getString("color"),
                                                            seriesPrices,
                                                            commodityObj.getString("price_merchant"),
                                                            commodityObj.getString("diff_merchant"),
                                                            commodityObj.getString("trend_merchant"),
                                                            commodityObj.getString("color_merchant"),
                                                            commodityObj.getString("limit_merchant"),
                                                            seriesMerchantPrices)
                                            );

                                            // A price of - marks a commodity with no data for the
                                            // period.
                                            if (!commodityObj.getString("price").equals("-")) {
                                                isEmpty = false;
                                            }

                                            Log.d("TAG", "onSuccess: Komoditas " + commodityObj.getString("price"));
                                            Log.d("TAG", "onSuccess: Series " + commodityObj.getJSONArray("series").length());

                                        } else {
                                            // continue the outer loop at the next category
                                            i = j - 1;
                                            break;
                                        }
                                    }

                                    // Attached even when empty, so a category with no commodities
                                    // still gets its header.
                                    sticky.setDetails(details);

                                    categories.add(sticky);
                                    Log.d("TAG", "onSuccess: Sticky " + categories.size());
                                }
                            }

                            // Shown after the loop, in addition to any warning toast shown above.
                            if (isEmpty) {
                                Toast.makeText(PihpsSoloActivity.this, "Data tidak tersedia", Toast.LENGTH_SHORT).show();
                            }

                            // A new Bundle is made for each response; setupViewPager gives this
                            // same object to both fragments.
                            Bundle bundle = new Bundle();
                            // The tabs list the categories, so they get them even when there are none.
                            bundle.putParcelableArrayList("stickys", (ArrayList<? extends Parcelable>) categories);
                            for (int x=0; x < categories.size(); x++) {
                                for (int y=0; y < categories.get(x).getDetails().size(); y++) {
                                    // Every pass writes the same keys, so after both loops the
                                    // bundle holds only the last commodity's id and name; with no
                                    // categories or no commodities none of these keys are set.
                                    bundle.putParcelableArrayList("stickys", (ArrayList<? extends Parcelable>) categories);
                                    bundle.putInt("id", ((Commodity) categories.get(x).getDetails().get(y)).getId());
                                    bundle.putString("commodity", ((Commodity) categories.get(x).getDetails().get(y)).getName());
                                    // These read the activity's fields when the response arrives,
                                    // not when the request was sent.
                                    bundle.putString("tipe",periodType);
                                    bundle.putString("market", marketName);
                                    bundle.putString("regency", regencyName);
                                    // The date of the prices shown, as sent in the query.
                                    bundle.putString("date", dateParam.toString());
                                    // These are the lists last built by the parsing loop, not
                                    // necessarily those of the commodity whose id is stored above.
                                    bundle.putParcelableArrayList("series", (ArrayList<? extends Parcelable>) seriesPrices);
                                    bundle.putParcelableArrayList("seriesMerchant", (ArrayList<? extends Parcelable>) seriesMerchantPrices);
                                }
                            }

                            // Rebuilds the pager with new fragments, then links the tabs again so
                            // their titles follow the new adapter.
                            setupViewPager(viewPager, bundle);
                            tabLayout.setupWithViewPager(viewPager);

                        } catch (JSONException e) {
                            // A malformed response only prints its stack trace; the dialog is
                            // already gone and the previous tabs stay.
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the dialog closes and the screen keeps what
                        // it showed before; the error goes only to the log.
                        progressDialog.dismiss();
                        AppUtils.logMessage(logTag, "onErrorResponse : " + error.toString());
                    }
                });

        // Caching is off, so a repeated date and period query always goes to the network instead
        // of reusing a stored response.
        getRequest.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(getRequest, "HARGA PIHPS SOLO");

        // Shown after the request is queued; Volley delivers responses on the main thread after
        // this method returns, so show always comes before either dismiss.
        progressDialog.show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 999: {
                return new DatePickerDialog(this, dateSetListener, currentYear, currentMonth, currentDay);
            }
        }
        // Any id other than 999 gets no dialog.
        return  null;
    }

    /**
     * month is one-based here; the method shows the day, month name and year, rebuilds dateParam
     * and sends a new price request for the current period.
     */
    private void updateDate(int year, int month, int day) {
        Log.d(logTag, "showDate: "+month);
        viewDate.setText(new StringBuilder().append(day));
        switch (month) {
            case 1:
                monthName = "Januari";
                break;
            case 2:
                monthName = "Februari";
                break;
            case 3:
                monthName = "Maret";
                break;
            case 4:
                monthName = "April";
                break;
            case 5:
                monthName = "Mei";
                break;
            case 6:
                monthName = "Juni";
                break;
            case 7:
                monthName = "Juli";
                break;
            case 8:
                monthName = "Agustus";
                break;
            case 9:
                monthName = "September";
                break;
            case 10:
                monthName = "Oktober";
                break;
            case 11:
                monthName = "November";
                break;
            case 12:
                monthName = "Desember";
                break;
        }
        viewMonth.setText(monthName);
        viewYear.setText(new StringBuilder().append(year));

        // Built from the one-based month, so the month in the query matches the name shown.
        dateParam = new StringBuilder().append(year).append("-").append(month).append("-").append(day);

        // A market id of x asks for regency-wide prices, so market_id is left out of the query.
        if(marketId.equalsIgnoreCase("x")) {
            loadPrices("http://pihps.surakarta.go.id/api/getPrices?date="+dateParam+"&period_type=" + periodType);
        } else{
            loadPrices("http://pihps.surakarta.go.id/api/getPrices?date=" + dateParam + "&period_type=" + periodType + "&market_id=" + marketId);
        }


    }

    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {
        public void onDateSet(DatePicker datePicker, int year, int month, int date) {
            // DatePicker months are zero-based; adding one gives the 1 to 12 value that updateDate
            // expects.
            updateDate(year, month+1, date);
        }
    };

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Picking a row changes the period and at once reloads prices for the date last stored in
        // dateParam.
        switch (i) {
            case 0:
                periodType = "daily";
                break;
            case 1:
                periodType = "weekly";
                break;
            case 2:
                periodType = "monthly";
                break;
            case 3:
                periodType = "wtw";
                break;
            case 4:
                periodType = "mtm";
                break;
        }
        Log.i(logTag, "Tipe: " + periodType);

        // Built with market_id; the x branch below sends its own URL without it.
        String url = "http://pihps.surakarta.go.id/api/getPrices?date="+dateParam+"&period_type=" + periodType + "&market_id=" + marketId;

        if(marketId.equalsIgnoreCase("x")) {
            loadPrices("http://pihps.surakarta.go.id/api/getPrices?date="+dateParam+"&period_type=" + periodType);
        } else{
            loadPrices(url);
        }

        Log.i(logTag, "URL: " + url);
    }

    private void setupViewPager(ViewPager viewPager, Bundle arguments) {
        // A new adapter on each call replaces the pager's previous one; this local hides the
        // activity's adapter field of the same name.
        PeriodPagerAdapter adapter = new PeriodPagerAdapter(getSupportFragmentManager());

        Fragment retailFragment = new RetailPriceFragment();
        // Both fragments get the same arguments Bundle, so they start from identical data.
        retailFragment.setArguments(arguments);

        Fragment merchantFragment = new MerchantPriceFragment();
        merchantFragment.setArguments(arguments);

        // The order of addFragment sets the tab order, retail first; both pages are added before
        // setAdapter, so the pager reads the final count.
        adapter.addFragment(retailFragment, "Harga Eceran");
        adapter.addFragment(merchantFragment, "Harga Pedagang Besar");

        viewPager.setAdapter(adapter);
    }

    /**
     * Keeps pages and titles in two parallel lists filled through addFragment, so one position
     * indexes both.
     */
    class PeriodPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Holds the fragment instances themselves; getItem hands back these same objects and never
         * creates new ones.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PeriodPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks only for positions below getCount, so the lookup stays within the
            // list.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Uses the same index as fragments, since addFragment appends to both lists together.
            return titles.get(position);
        }
    }
}
