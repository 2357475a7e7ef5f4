/*
 * Shows the price history of one commodity as a list and lets the user change the period or open a
 * chart of it. The launching intent carries "id", "commodity" and "date", and these build the
 * query URL, first with type=day. Each choice in the period spinner rebuilds the URL and reloads.
 * loadHistory refills prices, which is the same list held by adapter and passed to
 * GrafikHargaActivity when the chart button is pressed. The chart therefore gets whatever period
 * was last loaded.
 */
package com.prineria.solodestinationnew.pihps;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PriceHistoryAdapter;
import unnamed.HistoryPrice;
import unnamed.AppUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

public class HistoryHargaActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    RecyclerView recyclerView;
    PriceHistoryAdapter adapter;

    TextView titleView;
    MaterialBetterSpinner periodSpinner;
    LinearLayout showChartButton;

    Bundle extras;
    /**
     * Created once in onCreate and afterwards only cleared and refilled, so adapter and the chart
     * button always see its current contents.
     */
    private List<HistoryPrice> prices;

    /**
     * Order must match the positions handled in onItemClick: 0 day, 1 week, 2 month, 3 year.
     */
    private static final String[] PERIODS = new String[] {
            "Harian", "Mingguan", "Bulanan", "Tahunan"
    };

    String date;
    String commodityName;
    String commodityId;

    final private String tag = "HistoryHargaActivity";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_harga);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        extras = new Bundle();
        extras = getIntent().getExtras();

        prices = new ArrayList<>();
        // Keys written by HargaPanganActivity; date arrives as year-month-day without zero
        // padding.
        commodityId = extras.getString("id");
        commodityName = extras.getString("commodity");
        date = extras.getString("date");

        adapter = new PriceHistoryAdapter(this, prices);

        titleView = (TextView) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.m_recycler_view);
        periodSpinner = (MaterialBetterSpinner) findViewById(R.id.m_spinner_period);
        showChartButton = (LinearLayout) findViewById(R.id.m_btn_show_chart);

        titleView.setText(commodityName);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this, android.R.layout.simple_dropdown_item_1line, PERIODS);
        periodSpinner.setAdapter(arrayAdapter);
        periodSpinner.setOnItemClickListener(this);

        // The first load uses the day period, matching the spinner's first entry.
        String url = "http://hargapangan.id/?option=com_gtpihps&task=json.statProvinceByCommodity&regency_id=37&market_id=&commodity_id="+commodityId+"&date="+date+"&type=day&province_id=14&price_type_id=1";
        loadHistory(url);

        showChartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putString("commodity", commodityName);
                // The history is the regency average (empty market_id) of retail prices, which the
                // chart screen shows for market "x"; there is no wholesale series here.
                b.putString("market", "x");
                // prices is always the ArrayList created in onCreate, so the cast holds; the chart
                // screen receives the rows as last loaded.
                b.putParcelableArrayList("series", (ArrayList<?extends Parcelable>) prices);
                b.putParcelableArrayList("seriesMerchant", new ArrayList<Parcelable>());
                startActivity(new Intent(HistoryHargaActivity.this, GrafikHargaActivity.class).putExtras(b));
            }
        });
    }

    /**
     * Shows no progress dialog; the list keeps its rows until a response arrives, and an error
     * only logs.
     */
    private void loadHistory(String url) {
        AppUtils.logMessage("HistoryHargaActivity" , "getHarga : "+url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                url,
                null,
                new Response.Listener<JSONObject>(){
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("HistoryHargaActivity" , "onResponse : "+response.toString());
                        try {
                            // Rows are parsed into a new list first and then replace the old
                            // rows; if result or prices is missing, the JSONException leaves the
                            // list as it was.
                            JSONObject object = response.getJSONObject("result");
                            JSONArray array = object.getJSONArray("prices");
                            List<HistoryPrice> parsed = new ArrayList<>();

                            for (int i = 0; i < array.length(); i++) {
                                JSONObject jsonObject = array.getJSONObject(i);
                                // Five string fields are read per row; a missing one throws and
                                // the whole response is discarded.
                                HistoryPrice price = new HistoryPrice(
                                        jsonObject.getString("unix"),
                                        jsonObject.getString("price"),
                                        jsonObject.getString("date"),
                                        jsonObject.getString("long_date"),
                                        jsonObject.getString("short_date")
                                );
                                parsed.add(price);
                            }
                            prices.clear();
                            prices.addAll(parsed);

                            // setItems receives the same list object the adapter was built with,
                            // then notifyDataSetChanged redraws the rows.
                            adapter.setItems(prices);
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e(tag, ""+e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logMessage("HistoryHargaActivity" , "onErrorResponse : "+error.toString());
                    }
                }
        );

        jsonObjectRequest
                .setShouldCache(false);

        BaseApplication.getInstance().
                addToRequestQueue(
                        jsonObjectRequest,
                        "HISTORYKOMODITAS"
                );
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String period = "";
        switch (position) {
            case 0:
                period = "day";
                break;
            case 1:
                period = "week";
                break;
            case 2:
                period = "month";
                break;
            case 3:
                period = "year";
                break;
        }

        String url = "http://hargapangan.id/?option=com_gtpihps&task=json.statProvinceByCommodity&regency_id=37&market_id=&commodity_id="+commodityId+"&date="+date+"&type="+period+"&province_id=14&price_type_id=1";
        loadHistory(url);
        Log.i(tag, "URL: " + url);
    }

}
