/*
 * Shows a yearly commodity price list for one market or regency, grouped under sticky category
 * headers, and opens a chart screen for a commodity when its row is tapped. The market and regency
 * ids come from stored values, and a market id of "x" hides the market chip and switches the query
 * to the regency. fetchInflation sends a Volley GET. On a response it rebuilds the shared
 * categories list and monthsByRow map from a flat "prices" array in which each category entry is
 * followed by its commodity entries. The year spinner and both chips call fetchInflation again
 * with selectedYear and the id of the checked chip, and the row click handler reads the year label
 * fields and monthsByRow to build the chart's extras.
 */
package com.prineria.solodestinationnew.pihps;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.chip.Chip;
import android.support.design.chip.ChipGroup;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.weiwangcn.betterspinner.library.material.MaterialBetterSpinner;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.zakariya.stickyheaders.StickyHeaderLayoutManager;

import unnamed.AppUtils;
import unnamed.CommodityRow;
import unnamed.InflationAdapter;
import unnamed.InflationRecord;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.MerchantGroup;
import unnamed.PriceGroup;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class PantauanInflasiActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Passed to the adapter at construction and again through setGroups after each parse;
     * fetchInflation clears and refills it in place.
     */
    List<MerchantGroup> categories;
    StickyHeaderLayoutManager headerLayoutManager;
    RecyclerView recyclerView;
    InflationAdapter adapter;
    ProgressDialog progressDialog;
    MaterialBetterSpinner yearSpinner;

    /**
     * Spinner entries in display order; onItemClick maps positions 0, 1 and 2 to these same three
     * years.
     */
    String[] years = { "2021","2020", "2019" };
    private final String logTag = "Inflasi";
    ChipGroup chipGroup;
    Chip marketChip, regencyChip;
    String marketId, marketName, regencyId, regencyName;
    /**
     * selectedYear starts as the first spinner entry and goes into every request URL; the three
     * year labels are filled from the response during parsing.
     */
    String selectedYear = "2021", firstYear = "",secondYear="", thirdYear="";
    /**
     * months and yearSeries are scratch holders reused while parsing each commodity; each
     * commodity's lists are captured in its CommodityRow and in monthsByRow before the next entry
     * replaces them.
     */
    List<InflationRecord> months;
    List<PriceGroup> yearSeries;
    /**
     * Keyed by object identity, so each CommodityRow maps to its own month list even if two rows
     * compare equal; it is cleared together with categories at the start of each parse.
     */
    Map<CommodityRow, List<InflationRecord>> monthsByRow = new IdentityHashMap<>();
    TextView year1View, year2View, year3View;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantauan_inflasi);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        categories = new ArrayList<>();
        headerLayoutManager = new StickyHeaderLayoutManager();

        // Read from stored values under these keys; the equalsIgnoreCase call below needs marketId
        // to be non-null.
        marketId = AppUtils.loadString(this,"pihps_pasar");
        marketName = AppUtils.loadString(this,"pihps_nama_pasar");
        regencyId = AppUtils.loadString(this,"pihps_kota_kab");
        regencyName = AppUtils.loadString(this,"pihps_nama_kota_kab");

        recyclerView = (RecyclerView) findViewById(R.id.m_recycler_view);
        chipGroup = (ChipGroup)findViewById(R.id.chip_group);
        marketChip = (Chip)findViewById(R.id.chip_pasar);
        regencyChip = (Chip)findViewById(R.id.chip_kota);
        yearSpinner = (MaterialBetterSpinner)findViewById(R.id.spin_tahun_aktif);

        // A market id of "x", in any case, hides the market chip and uses the regency query.
        if(marketId.equalsIgnoreCase("x")){
            marketChip.setVisibility(View.GONE);

            marketChip.setChecked(false);
            regencyChip.setChecked(true);

            // The request starts before adapter is created further down; this works because Volley
            // delivers the response on the main thread after onCreate returns, when adapter is
            // set.
            fetchInflation("http://prices.example/api/getPriceInflations?year="+selectedYear+"&regency_id="+regencyId);
        }else{
            marketChip.setChecked(true);
            regencyChip.setChecked(false);

            fetchInflation("http://prices.example/api/getPriceInflations?year="+selectedYear+"&market_id="+marketId);
        }

        year1View = findViewById(R.id.text_year_1);
        year2View = findViewById(R.id.text_year_2);
        year3View = findViewById(R.id.text_year_3);

        ArrayAdapter<String> yearAdapter = new ArrayAdapter<String>(this,
                android.R.layout.simple_dropdown_item_1line, years);

        yearSpinner.setAdapter(yearAdapter);
        yearSpinner.setOnItemClickListener(this);

        adapter  = new InflationAdapter(categories, this);
        recyclerView.setLayoutManager(headerLayoutManager);

        // Gives a header an elevation of 8 pixels while it is stuck at the top and 0 otherwise;
        // elevation exists only from Lollipop on, which is why the version is checked.
        headerLayoutManager.setHeaderPositionChangedCallback(new StickyHeaderLayoutManager.HeaderPositionChangedCallback() {
            @Override
            public void onHeaderPositionChanged(int section, View header, StickyHeaderLayoutManager.HeaderPosition oldState, StickyHeaderLayoutManager.HeaderPosition newState) {
                Log.i("asd", ": section: " + section +
                        " -> old: " + oldState.name() + " new: " + newState.name());

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    header.setElevation((newState == StickyHeaderLayoutManager.HeaderPosition.STICKY) ? 8f : 0f);
                }
            }
        });


        recyclerView.setAdapter(adapter);

        // The chip listeners are attached after the initial setChecked calls so that setting up
        // the chips does not trigger extra fetches. Only the chip that becomes checked fetches.
        marketChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) fetchInflation("http://prices.example/api/getPriceInflations?year="+selectedYear+"&market_id="+marketId);
            }
        });

        regencyChip.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) fetchInflation("http://prices.example/api/getPriceInflations?year="+selectedYear+"&regency_id="+regencyId);
            }
        });
    }

    /**
     * Logs the URL, queues an uncached GET and shows the progress dialog, which both listeners
     * dismiss; a parsed response replaces every section of the list.
     */
    private void fetchInflation(String url) {
        AppUtils.logMessage(logTag, "getHarga : "+url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseObject) {
                        AppUtils.logMessage(logTag, "onResponse : " + responseObject.toString());
                        progressDialog.dismiss();

                        try {
                            // A "warning" status only shows its message and parsing still goes on;
                            // if "result" is then missing, the catch block publishes the already
                            // cleared, empty list.
                            if (responseObject.getString("status").equals("warning")) {

                                Toast.makeText(PantauanInflasiActivity.this, ""+responseObject.getString("message"), Toast.LENGTH_SHORT).show();

                            }

                            // Clearing happens before any parsing, so a failed parse leaves an
                            // empty list, which the catch block still pushes to the adapter.
                            categories.clear();
                            monthsByRow.clear();

                            JSONObject result = responseObject.getJSONObject("result");
                            JSONArray data = result.getJSONArray("prices");

                            // Stays true unless some commodity has a price other than "-"; a
                            // response with only categories, or only "-" prices, shows the no-data
                            // toast but still updates the list.
                            boolean empty = true;

                            for (int index = 0; index < data.length(); index++) {

                                JSONObject object1 = data.getJSONObject(index);

                                // Entries other than "category" are skipped here; commodity
                                // entries are read by the inner loop.
                                if (object1.getString("type").equals("category")) {

                                    List<CommodityRow> pc = new ArrayList<>();
                                    MerchantGroup c = new MerchantGroup();
                                    c.setName(object1.getString("name"));

                                    // commodity entries follow their category until the next non-commodity entry
                                    for(int index2 = index + 1; index2 < data.length(); index2++){

                                        JSONObject object2 = data.getJSONObject(index2);

                                        // Every entry after a category must have a "years" array.
                                        // Without one, getJSONArray throws and the whole response
                                        // is dropped before the adapter is updated.
                                        // Each entry starts with an empty series and no months.
                                        yearSeries = new ArrayList<>();
                                        months = new ArrayList<>();
                                        if (object2.getJSONArray("years").length() > 0) {

                                            JSONArray years = object2.getJSONArray("years");

                                            for(int index3 = 0; index3<years.length(); index3++){

                                                JSONObject object3 = years.getJSONObject(index3);

                                                // The three labels are read from the first three
                                                // entries on every pass, so a non-empty years array
                                                // needs at least three entries, or getJSONObject
                                                // throws and the whole parse falls to the catch. The
                                                // last commodity parsed sets the labels that the
                                                // header and the chart use.
                                                firstYear = years.getJSONObject(0).getString("year");
                                                secondYear = years.getJSONObject(1).getString("year");
                                                thirdYear = years.getJSONObject(2).getString("year");

                                                year1View.setText(firstYear);
                                                year2View.setText(secondYear);
                                                year3View.setText(thirdYear);

                                                JSONArray monthsNode = object3.getJSONArray("months");

                                                // months is rebuilt for each year. After the loop it
                                                // holds only the last year's months, which are kept
                                                // for this commodity and sent to the chart when it
                                                // is clicked.
                                                months = new ArrayList<>();
                                                for(int index4 = 0; index4<monthsNode.length(); index4++){
                                                    JSONObject obj = monthsNode.getJSONObject(index4);

                                                    months.add(new InflationRecord(obj.getLong("unix"), obj.getString("date"), obj.getString("short_date"), obj.getString("long_date"), obj.getString("price"), obj.getString("diff"), obj.getString("trend"), obj.getString("limit"), obj.getString("color"), obj.getInt("topfive")));
                                                    Log.d("TAG", "onSuccess: Series Month " + months.size());
                                                }

                                                // Each PriceGroup gets the months list built just
                                                // above, so every year in yearSeries keeps its own
                                                // months.
                                                yearSeries.add(new PriceGroup(object3.getString("year"), months));
                                                Log.d("TAG", "onSuccess: Series Year " + yearSeries.size());
                                            }
                                        }

                                        if (object2.getString("type").equals("commodity")) {

                                            CommodityRow row = new CommodityRow(object2.getInt("commodity_id"),object2.getString("name"), object2.getString("denom"), object2.getString("price"), object2.getString("diff"), object2.getString("trend"), object2.getString("color"), yearSeries);
                                            pc.add(row);
                                            // The row is mapped to the months of the last entry in
                                            // its years array; an entry with an empty years array
                                            // gets an empty list.
                                            monthsByRow.put(row, months);

                                            if(!object2.getString("price").equals("-")){
                                                empty = false;
                                            }

                                            Log.d("TAG", "onSuccess: Year In " + object2.getJSONArray("years").length());
                                        } else {

                                            // Example: for [category A, commodity 1, commodity 2,
                                            // category B] the inner loop stops at index2 = 3 and
                                            // sets index to 2, so the outer increment lands on
                                            // category B. When commodities run to the end of the
                                            // array the loop ends without this, and the outer loop
                                            // steps over them because their type is not
                                            // "category".
                                            index = (index2 - 1);
                                            break;

                                        }

                                    }

                                    c.setItems(pc);
                                    categories.add(c);

                                    Log.d("TAG", "onSuccess: Sticky " +  categories.size());
                                }
                            }

                            if(empty){
                                Toast.makeText(PantauanInflasiActivity.this, "Data tidak tersedia", Toast.LENGTH_SHORT).show();
                            }

                            // The adapter is updated only after the whole array is parsed, so the
                            // list never shows a half-built state.
                            adapter.setGroups(categories);
                            adapter.notifyAllSectionsDataSetChanged();

                            // Set again after every successful parse; it reads the year fields and
                            // monthsByRow at click time, so it uses the latest response.
                            adapter.setOnItemClickListener(new InflationAdapter.GroupClickListener() {
                                @Override
                                public void onItemClick(View view, CommodityRow item) {

                                    Bundle b = new Bundle();
                                    b.putInt("id", item.getCommodityId());
                                    b.putString("commodity", item.getName());
                                    b.putString("year1", firstYear);
                                    b.putString("year2", secondYear);
                                    b.putString("year3", thirdYear);
                                    b.putParcelableArrayList("years", (ArrayList) item.getYears());
                                    // The lookup is by this exact row object, which is the one
                                    // stored in monthsByRow during parsing.
                                    b.putParcelableArrayList("months", (ArrayList) monthsByRow.get(item));
                                    startActivity(new Intent(PantauanInflasiActivity.this, GrafikInflasiActivity.class).putExtras(b));

                                }
                            });

                        } catch (JSONException e) {
                            e.printStackTrace();
                            adapter.setGroups(categories);
                            adapter.notifyAllSectionsDataSetChanged();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // On error only the dialog is dismissed, so the list keeps whatever it showed
                // before.
                progressDialog.dismiss();

                AppUtils.logMessage(logTag, "onErrorResponse : " + error.toString());
            }
        });
        // With caching off, each change of year or chip fetches from the server again.
        jsonObjectRequest.setShouldCache(false);

        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "HARGA PIHPS SOLO");

        // The dialog is shown after the request is queued; both listeners run later on the main
        // thread, so dismiss comes after show.
        progressDialog.show();

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Positions follow the order of the years array; any other position keeps the previous
        // selectedYear.
        switch (i){
            case 0 : selectedYear = "2021"; break;
            case 1: selectedYear = "2020"; break;
            case 2 : selectedYear = "2019"; break;
        }

        Log.i(logTag,"Tipe: " + selectedYear);

        // This market query is fetched only when the regency chip is not checked.
        String url = "http://prices.example/api/getPriceInflations?year="+selectedYear+"&market_id="+marketId;

        // The choice here follows which chip is checked.
        if(regencyChip.isChecked()){
            fetchInflation("http://prices.example/api/getPriceInflations?year="+selectedYear+"&regency_id="+regencyId);
        }else{
            fetchInflation(url);
        }


        Log.i(logTag,"URL: " + url);

    }
}
