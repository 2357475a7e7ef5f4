/*
 * Shows a grid of commodity price cards loaded from a JSON endpoint, and colors each card by
 * whether its price rose, fell or stayed level against its previous value. onCreate wires the
 * views, then calls loadPrices at once if the network is up, and again on every swipe-to-refresh.
 * loadPrices sends an asynchronous GET. On an "authorized" response it writes the update date,
 * parses the "prices" array into TradeRecord objects and hands them to showPrices, which rebuilds
 * every card and the adapter. Failures and parse errors show a toast and the no-data layout, and
 * PriceCard fills one record's views when the grid binds its layout.
 */
package com.prineria.solodestinationnew.pihps;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardGridView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.loopj.android.http.AsyncHttpClient;
import unnamed.ApiUrls;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.AppUtils;
import unnamed.CacheManager;
import it.gmariotti.cardslib.library.internal.Card;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;
import cz.msebera.android.httpclient.Header;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.JsonHelper;
import com.loopj.android.http.JsonHttpResponseHandler;
import unnamed.TableHelper;
import unnamed.TradeRecord;

public class PIHPSActivity extends AppCompatActivity{

    private CardGridView cardGrid;
    private ProgressBar loader;
    /**
     * Holds the list parsed from the latest successful response; it is replaced as a whole, never
     * appended to.
     */
    private List<TradeRecord> prices;
    /**
     * showPrices assigns a new list here on each call instead of clearing the old one.
     */
    private List<Card> cards;
    private LinearLayout noDataLayout;
    private ProgressDialog progressDialog;
    private TextView dateText;
    /**
     * Rebuilt on every showPrices call; it is the plain adapter that the animation adapter wraps.
     */
    CardGridArrayAdapter cardAdapter;
    TableHelper localDb;
    RelativeLayout dateContainer;
    SwipeRefreshLayout swipeRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pihps);

        cardGrid = (CardGridView) findViewById(R.id.card_grid_view);
        noDataLayout = (LinearLayout) findViewById(R.id.no_data);
        loader = (ProgressBar) findViewById(R.id.loader);
        dateText = (TextView) findViewById(R.id.date);
        dateContainer = (RelativeLayout) findViewById(R.id.containerdate);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);

        getSupportActionBar().setTitle("TPID Solo Raya");

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");

        cards = new ArrayList<>();
        prices = new ArrayList<>();
        localDb = new TableHelper(this);

        // Without a connection no request is sent and the empty layout is shown; the swipe refresh
        // below calls loadPrices without this check.
        if (AppUtils.isNetworkConnected(this)) {
           loadPrices(ApiUrls.getUrl("+E8XJLfMO0tHMT9IWN9yB/oYb58="));
        } else {
            AppUtils.showShortToast(this, "No Internet Connection");
            noDataLayout.setVisibility(View.VISIBLE);
        }

        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe layout's own spinner is switched off at once, because loading is shown
                // through CacheManager in the request callbacks.
                swipeRefresh.setRefreshing(false);
                loadPrices(ApiUrls.getUrl("+E8XJLfMO0tHMT9IWN9yB/oYb58="));
            }
        });
    }

    private void loadPrices(String url){
        // A new client is created for each call, so overlapping refreshes run as separate
        // requests, and whichever succeeds last sets the grid.
        AsyncHttpClient client = new AsyncHttpClient();
        // its HttpClient ignores the JVM's proxy setting unless told (HttpURLConnection follows it)
        if (System.getProperty("http.proxyHost") != null) client.setProxy(System.getProperty("http.proxyHost"), Integer.getInteger("http.proxyPort", 80));
        client.get(url, new JsonHttpResponseHandler() {

            @Override
            public void onStart() {
                super.onStart();
                // Runs before the request goes out; onSuccess and both onFailure overloads below
                // call hideLoading to match it.
                CacheManager.showLoading(PIHPSActivity.this);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                CacheManager.hideLoading(PIHPSActivity.this);

                AppUtils.logMessage("getData", "onSuccess : "+response.toString());
                // These two visibility changes happen for any JSON object response, even when
                // status is not "authorized", and in that case the old cards and date stay.
                dateContainer.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                try {
                    // If "status", "date" or "prices" is missing, a JSONException is thrown before
                    // showPrices runs, so the grid keeps the previous cards.
                    if(response.getString("status").equals("authorized")){
                        dateText.setText("Terakhir diperbaharui: "+AppUtils.formatTimestamp(response.getLong("date"), "yyyy-MM-dd"));
                        prices = JsonHelper.getCommodityPrices(response.getJSONArray("prices"));
                        showPrices(prices);
                    }
                } catch (JSONException e) {
                    // Parse errors are logged and the no-data view is shown again, and the old
                    // cards remain.
                    AppUtils.logMessage("getData", "onResponse : "+e.getMessage());
                    AppUtils.showShortToast(getApplicationContext(),"Gagal Update data");
                    noDataLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                CacheManager.hideLoading(PIHPSActivity.this);

                AppUtils.showShortToast(getApplicationContext(),"Gagal Update data");
                noDataLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                CacheManager.hideLoading(PIHPSActivity.this);

                AppUtils.showShortToast(getApplicationContext(),"Gagal Update data");
                noDataLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Builds one PriceCard per record in list order, then installs a fresh adapter; an empty list
     * gives an empty grid, not the no-data layout.
     */
    private void showPrices(List<TradeRecord> records){
        cards = new ArrayList<>();
        for (TradeRecord record : records){
            cards.add(new PriceCard(this, record.getTitle(), record.getImageUrl(), record.getPrice(), record.getPreviousPrice(), record.getUnit()));
        }
        cardAdapter = new CardGridArrayAdapter(this, cards);
        // The wrapper makes items slide in from the bottom; setAbsListView gives it the grid it
        // animates.
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(cardAdapter);
        animCardArrayAdapter.setAbsListView(cardGrid);
        // The grid gets both adapters: the animating wrapper it displays, and the plain card
        // adapter inside it.
        cardGrid.setExternalAdapter(animCardArrayAdapter, cardAdapter);
        cardAdapter.notifyDataSetChanged();

    }

    /**
     * Card for one commodity that keeps the values showPrices hands it and touches views only in
     * setupInnerViewElements, so all binding happens when the grid lays out the card.
     */
    public class PriceCard extends Card{

        private Context context;
        private String title;
        private String imageUrl;
        private String unit;
        /**
         * Whole-number prices; comparing them picks the color and the change text below.
         */
        int price, previousPrice;

        public PriceCard(Context context, String title, String imageUrl, int price,int previousPrice,String unit) {
            super(context, R.layout.item_card_pihps);
            this.context = context;
            this.title = title;
            this.imageUrl = imageUrl;
            this.price = price;
            this.previousPrice = previousPrice;
            this.unit = unit;
            setupListener();
        }

        private void setupListener(){

            setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {

                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);

            TextView title = (TextView) parent.findViewById(R.id.card_title_harga);
            ImageView thumbnail = (ImageView) parent.findViewById(R.id.card_thumbnail_harga);
            TextView unit = (TextView) parent.findViewById(R.id.card_jenis_satuan);
            TextView harga = (TextView) parent.findViewById(R.id.card_harga_harga);
            LinearLayout perubahanLayout = (LinearLayout)parent.findViewById(R.id.container_perubahan_harga);
            LinearLayout headerLayout = (LinearLayout)parent.findViewById(R.id.header_background);
            TextView infoPerubahan = (TextView) parent.findViewById(R.id.card_info_perubahanharga);

            // The thumbnail loads asynchronously through the shared ImageLoader with the
            // application's display options.
            ImageLoader.getInstance().displayImage(imageUrl, thumbnail, BaseApplication.getDisplayImageOptions());

            title.setText(this.title);
            // toUpperCase needs unit to be non-null.
            unit.setText("per "+this.unit.toUpperCase());
            harga.setText(AppUtils.formatCurrencyPlain(price));


            // Example: price 12000 and previousPrice 10000 take this branch. The amount after the
            // dash is formatCurrencyPlain(2000), and the percentage is
            // AppUtils.percentageIncrease(10000, 12000) printed with one decimal.
            if(price > previousPrice){
                perubahanLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.harga_naik));
                headerLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.harga_naik));
                infoPerubahan.setText("Naik "+String.format("%.1f",AppUtils.percentageIncrease(previousPrice,price))
                        +"% - "
                        +AppUtils.formatCurrencyPlain(Math.abs(price-previousPrice)));
            }else if(price < previousPrice){
                perubahanLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.harga_turun));
                headerLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.harga_turun));
                // The word "Turun" carries the direction, so the percentage and the amount are made
                // positive with Math.abs.
                infoPerubahan.setText("Turun "+String.format("%.1f",Math.abs(AppUtils.percentageIncrease(previousPrice,price)))
                        +"% - "
                        +AppUtils.formatCurrencyPlain(Math.abs(price-previousPrice)));
            }else {
                // Reached only when the two prices are equal, including when both are zero.
                perubahanLayout.setBackgroundColor(ContextCompat.getColor(context,R.color.harga_stabil));
                headerLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.harga_stabil));
                infoPerubahan.setText("Harga Stabil");
            }

        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home (up) button acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
