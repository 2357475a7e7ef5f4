/*
 * Fills a regional budget screen from four independent network requests. onCreate binds the views
 * and fires a summary request whose JSON object response sets the revenue and expense totals,
 * percentage texts and related fields. It then fires three array requests whose responses replace
 * the revenue, financing and expense row lists shown in their RecyclerViews. Responses arrive
 * asynchronously in any order, and each callback touches only its own list, adapter and views, so
 * there is no ordering dependency between them. Two collapsible sections are toggled by paired
 * show/hide labels, and tapping either summary card opens the budget website in an external
 * viewer.
 */
package com.prineria.solodestinationnew.dashboard.apbd;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.ui.GaugeView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApbdAdapter;
import unnamed.ApbdItem;
import unnamed.ApbdSummary;
import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import unnamed.JsonHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class RealisasiApbdActivity extends AppCompatActivity {
    /**
     * Holds the parsed summary rows. Each successful summary response replaces the list.
     */
    List<ApbdSummary> summaries;
    List<ApbdItem> revenueItems, expenseItems, financingItems;
    ApbdAdapter revenueAdapter, expenseAdapter, financingAdapter;
    RelativeLayout revenueLayout, expenseLayout;
    RecyclerView revenueList, expenseList, financingList;
    LinearLayout layout2018;
    TextView showButton2018, hideButton2018;
    TextView hideToggle2019;
    LinearLayout layout2019;
    TextView showButton2019;
    private GaugeView revenueGauge;
    private GaugeView expenseGauge;
    /**
     * Raw totals parsed from the latest summary row. They are kept as fields so the percentage
     * step can read them after parsing.
     */
    long revenueBudget, revenueRealization, expenseBudget, expenseRealization, financingBudget, financingRealization;
    /**
     * Whole-number percentages produced by calculatePercent and stored as double, which is why the
     * displayed text carries a ".0".
     */
    double revenuePercent, expensePercent, financingPercent;
    private TextView revenueBudgetText;
    private TextView revenueRealizationText;
    private TextView expenseBudgetText;
    private TextView expenseRealizationText;
    TextView revenuePercentText, expensePercentText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realisasi_apbd);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Informasi Anggaran Pendapatan Belanja Daerah");

        summaries = new ArrayList<>();

        revenueItems = new ArrayList<>();
        expenseItems = new ArrayList<>();
        financingItems = new ArrayList<>();

        // Each adapter starts on an empty list. Later responses give it real rows through
        // setItems, so the initial list only matters until the first response arrives.
        revenueAdapter = new ApbdAdapter(revenueItems, this);
        financingAdapter = new ApbdAdapter(revenueItems, this);
        expenseAdapter = new ApbdAdapter(revenueItems, this);

        revenueLayout = (RelativeLayout) findViewById(R.id.lay_pendapatan);
        expenseLayout = (RelativeLayout) findViewById(R.id.lay_belanja);

        revenueList = (RecyclerView) findViewById(R.id.rv_anggaran_pendapatan);
        expenseList = (RecyclerView) findViewById(R.id.rv_anggaran_belanja);
        financingList = (RecyclerView) findViewById(R.id.rv_anggaran_biaya);

        hideButton2018 = (TextView) findViewById(R.id.text_do_hide);
        showButton2018 = (TextView) findViewById(R.id.text_do_show);
        hideToggle2019 = (TextView) findViewById(R.id.text_do_hide_2019);
        showButton2019 = (TextView) findViewById(R.id.text_do_show_2019);
        layout2018 = (LinearLayout) findViewById(R.id.lay_show_hide_2018);
        layout2019 = (LinearLayout) findViewById(R.id.lay_show_hide_2019);

        revenueGauge = (GaugeView) findViewById(R.id.gauge_chart_pendapatan);
        expenseGauge = (GaugeView) findViewById(R.id.gauge_chart_belanja);

        revenueBudgetText = (TextView) findViewById(R.id.text_anggaran_pendapatan);
        revenueRealizationText = (TextView) findViewById(R.id.text_realisasi_pendapatan);
        expenseBudgetText = (TextView) findViewById(R.id.text_anggaran_belanja);
        expenseRealizationText = (TextView) findViewById(R.id.text_realisasi_belanja);
        revenuePercentText = (TextView) findViewById(R.id.text_persen_pendapatan);
        expensePercentText = (TextView) findViewById(R.id.text_persen_belanja);

        // Runs after all views are bound, because the response callback writes straight into the
        // text views.
        loadSummary("https://devel.dashboard.example/proyek/2017/solo/dashboard/index.php?mod=services&sub=services&act=get&typ=json");

        // Fixed rotations set independently of the fetched percentages.
        revenueGauge.setRotateDegree(250f);
        expenseGauge.setRotateDegree(225f);

        // Both summary cards open the same external page through openUrl.
        revenueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://apbd.surakarta.go.id/index/index_walikota");
            }
        });
        expenseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUrl("https://apbd.surakarta.go.id/index/index_walikota");

            }
        });

        LinearLayoutManager linearLayoutManagerPendapatan = new LinearLayoutManager(this);
        LinearLayoutManager linearLayoutManagerBelanja = new LinearLayoutManager(this);
        LinearLayoutManager linearLayoutManagerBiaya = new LinearLayoutManager(this);

        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, so
        // adapter refreshes can skip a full relayout of the list view.
        financingList.setHasFixedSize(true);
        financingList.setLayoutManager(linearLayoutManagerBiaya);
        financingList.setAdapter(financingAdapter);

        revenueList.setHasFixedSize(true);
        revenueList.setLayoutManager(linearLayoutManagerPendapatan);
        revenueList.setAdapter(revenueAdapter);

        expenseList.setHasFixedSize(true);
        expenseList.setLayoutManager(linearLayoutManagerBelanja);
        expenseList.setAdapter(expenseAdapter);

        // The 2018 section starts collapsed, with only its show label visible. The 2019 section
        // gets no initial state here, so its layout file decides it.
        layout2018.setVisibility(View.GONE);
        hideButton2018.setVisibility(View.GONE);
        showButton2018.setVisibility(View.VISIBLE);

        // Each show/hide pair keeps exactly one label visible at a time. Every handler updates the
        // section and both labels together to preserve that.
        showButton2018.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kalau elemen button show nya diklik, set visibility dari elemen yg didisable visibility nya jadi visible
                layout2018.setVisibility(View.VISIBLE);

                hideButton2018.setVisibility(View.VISIBLE);
                showButton2018.setVisibility(View.GONE);
            }
        });

        hideButton2018.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // kalau elemen button hide nya diklik, set visibility dari elemen yg didisable visibility nya jadi gone
                layout2018.setVisibility(View.GONE);

                showButton2018.setVisibility(View.VISIBLE);
                hideButton2018.setVisibility(View.GONE);
            }
        });

        showButton2019.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout2019.setVisibility(View.VISIBLE);

                hideToggle2019.setVisibility(View.VISIBLE);
                showButton2019.setVisibility(View.GONE);
            }
        });

        hideToggle2019.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout2019.setVisibility(View.GONE);

                showButton2019.setVisibility(View.VISIBLE);
                hideToggle2019.setVisibility(View.GONE);
            }
        });

        // These three detail requests are independent of the summary request and of each other.
        // Each one fills only its own list.
        loadRevenue("https://apbd.surakarta.go.id/api/pendapatan");
        loadFinancing("https://apbd.surakarta.go.id/api/pembiayaan");
        loadExpense("https://apbd.surakarta.go.id/api/belanja");
    }

    /**
     * Sends a GET for a JSON array and turns it into rows with JsonHelper.getBudgetDetails. On
     * failure it logs the error and shows it through AppUtils.showRequestError, leaving the
     * current rows unchanged.
     */
    private void loadRevenue(String urlRequester) {
        JsonArrayRequest revenueRequest = new JsonArrayRequest(urlRequester, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                AppUtils.logMessage("Waras.getKel", "getKel : " + response.toString());
                // Empties the previous list object before the field is pointed at the newly parsed
                // list.
                if (revenueItems.size() != 0) {
                    revenueItems.clear();
                }
                revenueItems = JsonHelper.getBudgetDetails(response);
                // The adapter must be given the new list explicitly, because reassigning the field
                // does not change the list the adapter already holds.
                revenueAdapter.setItems(revenueItems);
                revenueAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("Ewaras.getKelurahan", "RefKel : " + error);
                AppUtils.showRequestError(RealisasiApbdActivity.this, error);
            }
        });
        // The tag is handed to the application-wide queue along with the request. Each loader uses
        // a different tag.
        BaseApplication.getInstance().addToRequestQueue(revenueRequest, "PENDAPATAN2019");
    }

    /**
     * Same flow as loadRevenue, but fills financingItems and financingAdapter from the financing
     * endpoint.
     */
    private void loadFinancing(String urlRequester) {
        JsonArrayRequest revenueRequest = new JsonArrayRequest(urlRequester, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                AppUtils.logMessage("Waras.getKel", "getKel : " + response.toString());
                if (financingItems.size() != 0) {
                    financingItems.clear();
                }
                financingItems = JsonHelper.getBudgetDetails(response);
                financingAdapter.setItems(financingItems);
                financingAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("Ewaras.getKelurahan", "RefKel : " + error);
                AppUtils.showRequestError(RealisasiApbdActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(revenueRequest, "PEMBIAYAAN2019");
    }

    /**
     * Same flow as loadRevenue, but fills expenseItems and expenseAdapter from the expense
     * endpoint.
     */
    private void loadExpense(String urlRequester) {
        JsonArrayRequest revenueRequest = new JsonArrayRequest(urlRequester, new Response.Listener<JSONArray>() {
            @Override
            public void onResponse(JSONArray response) {
                AppUtils.logMessage("Waras.getKel", "getKel : " + response.toString());
                if (expenseItems.size() != 0) {
                    expenseItems.clear();
                }
                expenseItems = JsonHelper.getBudgetDetails(response);
                expenseAdapter.setItems(expenseItems);
                expenseAdapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("Ewaras.getKelurahan", "RefKel : " + error);
                AppUtils.showRequestError(RealisasiApbdActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(revenueRequest, "BELANJA2019");
    }

    /**
     * Requests the summary object with extra headers, reads its "data" array into ApbdSummary
     * rows, and writes totals and percentages to the screen.
     */
    private void loadSummary(String urlRequester) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, urlRequester, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("RealiasiApbd", "getListKec : " + response.toString());
                try {
                    if (summaries.size() != 0) {
                        summaries.clear();
                    }
                    // getJSONArray throws JSONException when "data" is missing or is not an array.
                    // Control then jumps to the catch below and no view is updated.
                    AppUtils.logMessage("Realiasi.apbd", "onResponse : length array " + response.getJSONArray("data").length());
                    summaries = JsonHelper.getHealthBudgets(response.getJSONArray("data"));
                    Log.d("Realisasi", "size : " + summaries.size());
                    // Every iteration overwrites the same fields and text views, so only the last
                    // row of "data" is left on screen. With an empty array, nothing changes.
                    for (ApbdSummary summary : summaries) {
                        // Each budget field must be a plain integer string such as "150", since
                        // Long.parseLong accepts no decimal point or grouping separators.
                        revenueBudget = Long.parseLong(summary.getRevenueBudget());
                        revenueRealization = Long.parseLong(summary.getRevenueRealization());
                        expenseBudget = Long.parseLong(summary.getExpenseBudget());
                        expenseRealization = Long.parseLong(summary.getExpenseRealization());
                        financingBudget = Long.parseLong(summary.getFinancingBudget());
                        financingRealization = Long.parseLong(summary.getFinancingRealization());
                        Log.d("anggaran", "pendapatan = " + revenueBudget);
                        Log.d("realisasi", "pendapatan = " + revenueRealization);
                        Log.d("anggaran", "belanja = " + expenseBudget);
                        Log.d("realisasi", "belanja = " + expenseRealization);
                        Log.d("anggaran", "biaya = " + financingBudget);
                        Log.d("realisasi", "biaya = " + financingRealization);
                        // Example: revenue budget 200 and realization 150 give 75, which is stored
                        // as 75.0.
                        revenuePercent = calculatePercent(revenueBudget, revenueRealization);
                        expensePercent = calculatePercent(expenseBudget, expenseRealization);
                        financingPercent = calculatePercent(financingBudget, financingRealization);
                        Log.d("persen", "pendapatan = " + revenuePercent);
                        Log.d("persen", "biaya = " + financingPercent);
                        Log.d("persen", "belanja = " + expensePercent);
                        // The currency texts are formatted from the raw strings parsed as double,
                        // not from the long fields above, but both come from the same value.
                        revenueBudgetText.setText(AppUtils.formatCurrencyPlain(Double.parseDouble(summary.getRevenueBudget())));
                        revenueRealizationText.setText(AppUtils.formatCurrencyPlain(Double.parseDouble(summary.getRevenueRealization())));
                        expenseBudgetText.setText(AppUtils.formatCurrencyPlain(Double.parseDouble(summary.getExpenseBudget())));
                        expenseRealizationText.setText(AppUtils.formatCurrencyPlain(Double.parseDouble(summary.getExpenseRealization())));
                        // String.valueOf on a double gives, for example, "75.0", so the label
                        // reads "75.0%".
                        revenuePercentText.setText(String.valueOf(revenuePercent) + "%");
                        expensePercentText.setText(String.valueOf(expensePercent) + "%");
                    }
                } catch (JSONException e) {
                    AppUtils.logMessage("RealisasiApbd", "getRealisasi : " + e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(RealisasiApbdActivity.this, error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Service-Key", "YOUR_SERVICE_KEY");
                headers.put("Auth-Key", "YOUR_AUTH_KEY");
                headers.put("Method", "json");
                headers.put("Id", "28");
                headers.put("Tahun-Mulai", "2018");
                headers.put("Tahun-Selesai", "2018");
                return headers;
            }
        };
        // Tagged "APBD" in the shared request queue.
        BaseApplication.getInstance().addToRequestQueue(request, "APBD");
    }

    /**
     * Divides in float, multiplies by 100 and truncates toward zero. For example, budget 3 and
     * realization 2 give 0.6666667 × 100 = 66.66667, which becomes 66. Float keeps about seven
     * significant digits, so very large amounts are rounded before dividing. With a zero budget,
     * 0/0 is NaN, which casts to 0, and a positive value over 0 is Infinity, which casts to
     * Long.MAX_VALUE.
     */
    private Long calculatePercent(long anggaran, long realisasi){
        Long hasil = (long) (((float) realisasi / (float) anggaran)*100);
        Log.d("hitungrealisasi", "hasil: " +hasil);
        return hasil;
    }

    /**
     * Depends on some installed app handling ACTION_VIEW for the URL. Without one, startActivity
     * throws ActivityNotFoundException.
     */
    private void openUrl(String url){
        Intent openUrl = new Intent(Intent.ACTION_VIEW);
        openUrl.setData(Uri.parse(url));
        startActivity(openUrl);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up in the action bar behaves like the system back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
