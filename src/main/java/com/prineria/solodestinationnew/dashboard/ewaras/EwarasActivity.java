/*
 * Shows a dashboard of visit and disease figures. onCreate binds the views and adapters, fills
 * three month spinners from one shared list (a prompt followed by twelve months) and queues four
 * loads through BaseApplication right away. Each load's response callback turns the returned JSON
 * into a list via JsonHelper or a loop, hands it to the matching RecyclerView adapter, spinner or
 * TextView, and hides its progress indicator. onItemSelected turns spinner choices into two-digit
 * month codes and a kelurahan id kept in fields. The header maps and the detail link read those
 * fields later, so a selection must happen before the matching button press to affect that load.
 * Clicking a disease row opens a detail page in an external viewer, built from the same fields.
 */
package com.prineria.solodestinationnew.dashboard.ewaras;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonHelper;
import unnamed.KecamatanAdapter;
import unnamed.KecamatanPopulation;
import unnamed.KelurahanItem2;
import unnamed.KunjunganBulanAdapter;
import unnamed.MonthlyVisit;
import unnamed.VisitTotal;
import unnamed.PenyakitAdapter;
import unnamed.DiseaseCount;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

public class EwarasActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener, OnChartValueSelectedListener {

    /**
     * Results of the most recent responses. Each loader reassigns its field to the list JsonHelper
     * returns, so these references change after every load, not just their contents.
     */
    List<VisitTotal> kunjunganList;
    List<KecamatanPopulation> kecamatanList;
    List<DiseaseCount> penyakitList;
    List<MonthlyVisit> kunjunganBulanList;
    List<KelurahanItem2> kelurahanList;

    /**
     * textTotalKunjungan shows the formatted visit total; the two progress bars cover the
     * kecamatan load and the monthly visit load respectively.
     */
    RobotoTextView textTotalKunjungan;
    RobotoTextView textPersentase;
    ProgressBar progressKunjungan;
    ProgressBar progressKunjunganBulan;

    /**
     * The pattern groups thousands and keeps at most two decimals, using the default locale's
     * symbols; in an English locale 12345.678 becomes "12,345.68" and 1500 becomes "1,500".
     */
    DecimalFormat decimalFormat;

    /**
     * Modal indicator used only around the disease load. It is created at the end of onCreate, so
     * loadPenyakit must not run before that point.
     */
    private ProgressDialog progressDialog;

    /**
     * The adapters are created over the initial empty lists and later receive each replacement
     * list through setData.
     */
    private PenyakitAdapter penyakitAdapter;
    private KecamatanAdapter kecamatanAdapter;
    private KunjunganBulanAdapter kunjunganBulanAdapter;
    /**
     * monthAdapter backs all three month spinners, so they share one item order (prompt at 0,
     * January at 1). kelurahanAdapter is built only once kelurahan data arrives.
     */
    private ArrayAdapter<String> monthAdapter;
    private ArrayAdapter<String> kelurahanAdapter;

    private RecyclerView rvJumlahPenyakit;
    private RecyclerView rvKunjunganPuskesmas;
    private RecyclerView rvKunjunganPuskesmasBulan;

    /**
     * Empty-state panel: visible from startup and again after a failed disease load, hidden once a
     * disease response arrives.
     */
    private RelativeLayout wrapperEmptyData;

    private TextView textLihatGrafik;
    private Spinner spinBlnStart;
    private Spinner spinBlnEnd;
    private Spinner spinBln;
    private Spinner spinKelurahan;
    private Button btnProses;
    private Button btnProsesPenyakit;

    /**
     * Spinner labels. monthNames is filled once in populateMonthSpinners; kelurahanNames is filled
     * from the kelurahan response in kelurahanList's order.
     */
    private List<String> monthNames;
    private List<String> kelurahanNames;
    /**
     * Labels read from the spinners and the codes derived from them. startMonthCode feeds the
     * monthly visit load; monthCode and kelurahanCode feed the disease load and the detail link.
     */
    private String selectedStartMonth;
    private String selectedMonth;
    private String startMonthCode = "01";
    private String kelurahanName;

    private ArrayList<BarEntry> barEntries = new ArrayList<>();
    private ArrayList<Entry> entries = new ArrayList<>();
    private boolean firstLoad = true;
    /**
     * Defaults used by the disease load and the detail link until the month and kelurahan spinners
     * report a selection.
     */
    private String monthCode = "01";
    private String kelurahanCode = "79";

    /**
     * Order matters here: views are looked up before populateMonthSpinners and the RecyclerView
     * setup use them, and adapters are attached before any load callback can call setData on them.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ewaras);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dashboard E-Waras");


        kunjunganList = new ArrayList<VisitTotal>();
        kecamatanList = new ArrayList<KecamatanPopulation>();
        penyakitList = new ArrayList<DiseaseCount>();
        kunjunganBulanList = new ArrayList<>();
        kelurahanList = new ArrayList<>();
        monthNames = new ArrayList<>();
        kelurahanNames = new ArrayList<>();

        decimalFormat = new DecimalFormat("#,###.##");

        penyakitAdapter = new PenyakitAdapter(penyakitList, this);
        kecamatanAdapter = new KecamatanAdapter(kecamatanList, this);
        kunjunganBulanAdapter = new KunjunganBulanAdapter(kunjunganBulanList, this);

        wrapperEmptyData = (RelativeLayout) findViewById(R.id.wrapper_empty_data);
        textTotalKunjungan = (RobotoTextView) findViewById(R.id.text_total_kunjungan);
        textPersentase = (RobotoTextView) findViewById(R.id.text_persentase);

        progressKunjungan = (ProgressBar) findViewById(R.id.pBar_kunjungan);
        progressKunjunganBulan = (ProgressBar) findViewById(R.id.pBar_kunjungan_puskes_bulan);

        spinBlnStart = (Spinner) findViewById(R.id.spin_bln_start);
        spinBlnEnd = (Spinner) findViewById(R.id.spin_bln_end);
        spinBln = (Spinner) findViewById(R.id.spin_bln);
        spinKelurahan = (Spinner) findViewById(R.id.spin_kelurahan);

        rvJumlahPenyakit = (RecyclerView) findViewById(R.id.rv_jml_penyakit);
        rvKunjunganPuskesmas = (RecyclerView) findViewById(R.id.rv_kunjungan_puskesmas);
        rvKunjunganPuskesmasBulan = (RecyclerView) findViewById(R.id.rv_kunjungan_puskesmas_bulan);

        btnProses = (Button) findViewById(R.id.btn_proses);
        btnProsesPenyakit = (Button) findViewById(R.id.btn_proses_penyakit);

        textLihatGrafik = (TextView) findViewById(R.id.text_lihat_grafik_kunjungan);

        // Needs spinBlnStart, spinBlnEnd and spinBln, which were looked up just above.
        populateMonthSpinners();

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager2 = new LinearLayoutManager(this);
        LinearLayoutManager layoutManager3 = new LinearLayoutManager(this);

        // setHasFixedSize tells each RecyclerView that changes in adapter content do not change
        // the view's own size.
        rvJumlahPenyakit.setHasFixedSize(true);
        rvJumlahPenyakit.setLayoutManager(layoutManager);
        rvJumlahPenyakit.setAdapter(penyakitAdapter);

        rvKunjunganPuskesmas.setHasFixedSize(true);
        rvKunjunganPuskesmas.setLayoutManager(layoutManager2);
        rvKunjunganPuskesmas.setAdapter(kecamatanAdapter);

        rvKunjunganPuskesmasBulan.setHasFixedSize(true);
        rvKunjunganPuskesmasBulan.setLayoutManager(layoutManager3);
        rvKunjunganPuskesmasBulan.setAdapter(kunjunganBulanAdapter);

        // One onItemSelected handles all four spinners and tells them apart by view id.
        spinBlnStart.setOnItemSelectedListener(this);
        spinBlnEnd.setOnItemSelectedListener(this);
        spinBln.setOnItemSelectedListener(this);
        spinKelurahan.setOnItemSelectedListener(this);

        // These four loads run independently and may complete in any order. Each callback touches
        // only its own list and views, so no ordering between them is assumed.
        loadKelurahan("http://api.example/proyek/2017/solo/dashboard/index.php?mod=services&sub=services&act=get&typ=json");
        loadKunjungan("http://api.example/proyek/2017/solo/dashboard/index.php?mod=services&sub=services&act=get&typ=json");
        loadKecamatan("http://api.example/proyek/2017/solo/dashboard/index.php?mod=services&sub=services&act=get&typ=json");
        // No disease load starts at startup, so the empty-data panel stays up until
        // btnProsesPenyakit gets a successful response.
        wrapperEmptyData.setVisibility(View.VISIBLE);
        // Reads whatever startMonthCode holds when its header map is built.
        loadKunjunganBulan("http://api.example/proyek/2017/solo/dashboard/index.php?mod=services&sub=services&act=get&typ=json");

        textLihatGrafik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EwarasActivity.this, GrafikKunjunganPuskesmasActivity.class));
            }
        });

        // Reloads the monthly visits with the current startMonthCode. onItemSelected enables this
        // button only while a real month is chosen in spinBlnStart.
        btnProses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadKunjunganBulan("http://api.example/proyek/2017/solo/dashboard/index.php?mod=services&sub=services&act=get&typ=json");
            }
        });

        // Runs the disease load with the current monthCode and kelurahanCode.
        btnProsesPenyakit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadPenyakit("http://api.example/proyek/2017/solo/dashboard/index.php?mod=services&sub=services&act=get&typ=json");
            }
        });

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

    }

    /**
     * Index 0 is the prompt and index n is month n, so position 3 is "Maret". onItemSelected
     * compares these exact labels, so renaming an entry here means updating the matching branch
     * there.
     */
    private void populateMonthSpinners() {
        monthNames.add("Pilih Bulan");
        monthNames.add("Januari");
        monthNames.add("Februari");
        monthNames.add("Maret");
        monthNames.add("April");
        monthNames.add("Mei");
        monthNames.add("Juni");
        monthNames.add("Juli");
        monthNames.add("Agustus");
        monthNames.add("September");
        monthNames.add("Oktober");
        monthNames.add("November");
        monthNames.add("Desember");

        monthAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, monthNames);
        monthAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spinBlnStart.setAdapter(monthAdapter);
        spinBlnEnd.setAdapter(monthAdapter);
        spinBln.setAdapter(monthAdapter);
    }

    /**
     * Handles the kelurahan list as a bare JSON array. Each element's id and nama become a
     * KelurahanItem2, then the spinner is built from the names in the same order, so spinner
     * position i matches kelurahanList index i, which onItemSelected relies on.
     */
    private void loadKelurahan(String url) {
        JsonArrayRequest jsonArrayRequest =
                new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        AppUtils.logMessage("Waras.getKel", "getKel : " + response.toString());
                        // Clearing first keeps a repeated response from stacking onto earlier
                        // entries.
                        if (kelurahanList.size() != 0) kelurahanList.clear();
                        try {
                            // getString throws JSONException when id or nama is missing. That
                            // aborts the loop and the spinner setup, leaving any items already
                            // parsed in kelurahanList.
                            for (int i = 0; i < response.length(); i++) {
                                KelurahanItem2 item = new KelurahanItem2();
                                JSONObject dataObj = response.getJSONObject(i);
                                item.setId(dataObj.getString("id"));
                                item.setNama(dataObj.getString("nama"));
                                kelurahanList.add(item);
                            }

                            for (int k = 0; k < kelurahanList.size(); k++) {
                                kelurahanNames.add(kelurahanList.get(k).getNama());
                            }

                            // The adapter is created only after the names are collected, so the
                            // kelurahan spinner offers nothing to pick until this response
                            // arrives.
                            kelurahanAdapter = new ArrayAdapter<String>(EwarasActivity.this, android.R.layout.simple_spinner_item, kelurahanNames);
                            kelurahanAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                            spinKelurahan.setAdapter(kelurahanAdapter);

                        } catch (JSONException e) {
                            AppUtils.logMessage("Home.getFeatureImage", "onResponse : " + e.getMessage());
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logMessage("Ewaras.getKelurahan", "RefKel : " + error);
                        AppUtils.showRequestError(EwarasActivity.this, error);
                    }
                }) {
                    // Returns the fixed entries shared by all loaders plus Kelurahan1 set to A.
                    // All loaders use the same URL and differ only in the entries their
                    // getHeaders() returns.
                    @Override
                    public Map<String, String> getHeaders() throws AuthFailureError {
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Content-Type", "application/json");
                        headers.put("Service-Key", "SERVICE_KEY_PLACEHOLDER");
                        headers.put("Auth-Key", "AUTH_KEY_PLACEHOLDER");
                        headers.put("Method", "json");
                        headers.put("Kelurahan1", "A");
                        return headers;
                    }
                };

        // Queued under the tag KELURAHANS.
        BaseApplication.getInstance().addToRequestQueue(jsonArrayRequest, "KELURAHANS");
    }

    /**
     * Reads the "data" array of the response into visit totals and shows them in
     * textTotalKunjungan. This load has no progress indicator of its own.
     */
    private void loadKunjungan(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AppUtils.logMessage("EwarasActivity", "getListImage : " + response.toString());
                        try {
                            if (kunjunganList.size() != 0) kunjunganList.clear();
                            AppUtils.logMessage("Ewaras.getAllKunjungan", "onResponse : length array " + response.getJSONArray("data").length());
                            // JsonHelper returns a new list, so the clear above only empties the
                            // previous list object.
                            kunjunganList = JsonHelper.getVisitTotals(response.getJSONArray("data"));

                            // Each pass overwrites the text, so the last item's total is what
                            // stays shown, and an empty list leaves the earlier text in place.
                            // Double.valueOf needs getTotal to be numeric text; for example
                            // "12345.678" is shown as "12,345.68" in an English locale.
                            for (VisitTotal item : kunjunganList) {
                                String val = decimalFormat.format(Double.valueOf(item.getTotal()));
                                textTotalKunjungan.setText(val);
                            }
                            Log.d("Kunjungan", "Total : " + kunjunganList.size());

                        } catch (JSONException e) {
                            AppUtils.logMessage("GalleryActivity", "getListImage : " + e);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(EwarasActivity.this, error);
                    }
                }) {
            // Id plus the fixed start and end year entries; the Id differs from the other loaders'
            // maps.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Service-Key", "SERVICE_KEY_PLACEHOLDER");
                headers.put("Auth-Key", "AUTH_KEY_PLACEHOLDER");
                headers.put("Method", "json");
                headers.put("Id", "47");
                headers.put("Tahun-Mulai", "2018");
                headers.put("Tahun-Selesai", "2018");
                return headers;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "EWARAS");
    }

    /**
     * Shows progressKunjungan before queuing and hides it in both callbacks, so it disappears on
     * success or failure. A JSON parse failure also leaves it hidden, because hiding happens
     * before parsing.
     */
    private void loadKecamatan(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AppUtils.logMessage("EwarasActivity", "getListKec : " + response.toString());
                        progressKunjungan.setVisibility(View.GONE);
                        try {
                            if (kecamatanList.size() != 0) kecamatanList.clear();
                            AppUtils.logMessage("Ewaras.getAllKunjungan", "onResponse : length array " + response.getJSONArray("data").length());
                            kecamatanList = JsonHelper.getKecamatanPopulations(response.getJSONArray("data"));
                            Log.d("Kunjungan", "By Kec : " + kecamatanList.size());

                            // setData hands the new list to the adapter, and notifyDataSetChanged
                            // then redraws the rows; without the notify the list would show stale
                            // rows.
                            kecamatanAdapter.setData(kecamatanList);
                            kecamatanAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            AppUtils.logMessage("EwarasActivity", "getListKec : " + e);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(EwarasActivity.this, error);
                        progressKunjungan.setVisibility(View.GONE);
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Service-Key", "SERVICE_KEY_PLACEHOLDER");
                headers.put("Auth-Key", "AUTH_KEY_PLACEHOLDER");
                headers.put("Method", "json");
                headers.put("Id", "49");
                headers.put("Tahun-Mulai", "2018");
                headers.put("Tahun-Selesai", "2018");
                return headers;
            }
        };
        progressKunjungan.setVisibility(View.VISIBLE);
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "EWARAS");
    }

    /**
     * Follows the same pattern as loadKecamatan, but with its own progress bar and the
     * EWARAS_BULAN tag. It runs at startup and on every btnProses click, each time replacing the
     * adapter's list.
     */
    private void loadKunjunganBulan(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AppUtils.logMessage("EwarasActivity", "getListKec : " + response.toString());
                        progressKunjunganBulan.setVisibility(View.GONE);
                        try {
                            if (kunjunganBulanList.size() != 0) kunjunganBulanList.clear();
                            AppUtils.logMessage("Ewaras.getKunjunganBln", "onResponse : length array " + response.getJSONArray("data").length());
                            kunjunganBulanList = JsonHelper.getMonthlyVisits(response.getJSONArray("data"));
                            Log.d("Kunjungan", "By Kec : " + kunjunganBulanList.size());

                            kunjunganBulanAdapter.setData(kunjunganBulanList);
                            kunjunganBulanAdapter.notifyDataSetChanged();

                        } catch (JSONException e) {
                            AppUtils.logMessage("EwarasActivity", "getListKec : " + e);
                        }
                    }
                },

                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(EwarasActivity.this, error);
                        progressKunjunganBulan.setVisibility(View.GONE);
                    }
                }) {
            // Bulan-Mulai takes startMonthCode as read each time this map is built, a two-digit
            // code such as "03" for Maret, alongside a fixed Tahun entry.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Service-Key", "SERVICE_KEY_PLACEHOLDER");
                headers.put("Auth-Key", "AUTH_KEY_PLACEHOLDER");
                headers.put("Method", "json");
                headers.put("Id", "51");
                headers.put("Tahun", "2019");
                headers.put("Bulan-Mulai", startMonthCode);
                return headers;
            }
        };
        progressKunjunganBulan.setVisibility(View.VISIBLE);
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "EWARAS_BULAN");
    }

    /**
     * Loads disease counts for the chosen month and kelurahan. progressDialog stays up until
     * either callback dismisses it.
     */
    private void loadPenyakit(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        AppUtils.logMessage("EwarasActivity", "getPenyakit : " + response.toString());

                        // Any response hides the empty-data panel, even when parsing then fails
                        // below.
                        wrapperEmptyData.setVisibility(View.GONE);
                        progressDialog.dismiss();
                        try {
                            if (penyakitList.size() != 0) penyakitList.clear();
                            AppUtils.logMessage("Ewaras.getPenyakit", "onResponse : length array " + response.getJSONArray("data").length());
                            penyakitList = JsonHelper.getDiseaseCounts(response.getJSONArray("data"));

                            penyakitAdapter.setData(penyakitList);
                            penyakitAdapter.notifyDataSetChanged();

                            // The listener is reattached on every successful load. It reads the
                            // penyakitList field at click time, so position refers to the list
                            // from the latest response.
                            penyakitAdapter.setOnItemClickListener(new PenyakitAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    String penyakit = penyakitList.get(position).getNamaPenyakit();

                                    Log.d("EWARAS", "idKelurahan: " + kelurahanCode);
                                    Log.d("EWARAS", "bulan: " + monthCode);
                                    Log.d("EWARAS", "penyakit: " + penyakit);
                                    // monthCode fills both the first and last month, so the page
                                    // covers a single month. The disease name goes into params and
                                    // filter_penyakit URL-encoded, and kelurahanCode into
                                    // filter_kelurahan. With month "03", kelurahanCode "79" and
                                    // disease X, the link carries bulan_awal=03, bulan_akhir=03,
                                    // filter_penyakit=X and filter_kelurahan=79.
                                    openUrl("http://api.example/proyek/2017/solo/dashboard/index.php?mod=fo.home&sub=excelDetail&act=view&typ=html&id=60&tahun=2019&kelurahan=68&bulan_awal=" + monthCode + "&bulan_akhir=" + monthCode + "&params=" + Uri.encode(penyakit) + "&label=jumlah&filter_tahun=2019&filter_bulan_start=" + monthCode + "&filter_bulan_end=" + monthCode + "&filter_penyakit=" + Uri.encode(penyakit) + "&filter_kelurahan=" + kelurahanCode + "&page=1&start=0&display=20&order=nama");
                                }
                            });

                        } catch (JSONException e) {
                            AppUtils.logMessage("EWaras", "getListKec : " + e);
                        }
                    }
                },

                new Response.ErrorListener() {
                    // On failure this restores the empty-data panel, dismisses the dialog, and
                    // shows both the shared request error and a toast.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(EwarasActivity.this, error);
                        wrapperEmptyData.setVisibility(View.VISIBLE);
                        progressDialog.dismiss();
                        Toast.makeText(EwarasActivity.this, "Terjadi Kesalahan Dalam Pengambilan Data", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                headers.put("Service-Key", "SERVICE_KEY_PLACEHOLDER");
                headers.put("Auth-Key", "AUTH_KEY_PLACEHOLDER");
                headers.put("Method", "json");
                headers.put("Id", "53");
                headers.put("Tahun-Mulai", "2019");
                headers.put("Bulan-Mulai", monthCode);
                // monthCode and kelurahanCode are read each time this map is built, so the latest
                // spinner choices apply.
                headers.put("add1", kelurahanCode);

                return headers;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "PENYAKIT");
        // Shown right after queuing; both callbacks dismiss it.
        progressDialog.show();
    }

    /**
     * Hands the link to whichever app handles ACTION_VIEW for the parsed URI.
     */
    private void openUrl(String urlPenyakit) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(urlPenyakit));
        startActivity(intent);
    }

    /**
     * Chart selection callback: a null entry is ignored, otherwise the entry's toString is shown
     * in a toast.
     */
    @Override
    public void onValueSelected(Entry e, Highlight h) {

        if (e == null)
            return;

        Toast.makeText(this, "" + e.toString(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onNothingSelected() {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * android.R.id.home is the up arrow enabled in onCreate; it is treated as a back press. Other
     * items go to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Both month labels are read on every call, whichever spinner changed. For example, picking
     * "Maret" in spinBlnStart sets startMonthCode to "03" and enables btnProses with blue_400.
     * Picking "Pilih Bulan" disables it and switches it to blue_100, while startMonthCode keeps
     * its previous value.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        selectedStartMonth = spinBlnStart.getSelectedItem().toString();
        selectedMonth = spinBln.getSelectedItem().toString();

        // spinBlnEnd shares this listener but matches none of the branches, so its selection
        // changes no field.
        if (adapterView.getId() == R.id.spin_bln_start) {
            if (selectedStartMonth.equalsIgnoreCase("Januari")) {
                startMonthCode = "01";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Februari")) {
                startMonthCode = "02";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Maret")) {
                startMonthCode = "03";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("April")) {
                startMonthCode = "04";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Mei")) {
                startMonthCode = "05";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Juni")) {
                startMonthCode = "06";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Juli")) {
                startMonthCode = "07";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Agustus")) {
                startMonthCode = "08";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("September")) {
                startMonthCode = "09";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Oktober")) {
                startMonthCode = "10";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("November")) {
                startMonthCode = "11";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Desember")) {
                startMonthCode = "12";
                btnProses.setEnabled(true);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedStartMonth.equalsIgnoreCase("Pilih Bulan")) {
                btnProses.setEnabled(false);
                btnProses.setBackgroundColor(getResources().getColor(R.color.blue_100));
            }
        } else if (adapterView.getId() == R.id.spin_bln) {
            if (selectedMonth.equalsIgnoreCase("Januari")) {
                monthCode = "01";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Februari")) {
                monthCode = "02";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Maret")) {
                monthCode = "03";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("April")) {
                monthCode = "04";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Mei")) {
                monthCode = "05";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Juni")) {
                monthCode = "06";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Juli")) {
                monthCode = "07";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Agustus")) {
                monthCode = "08";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("September")) {
                monthCode = "09";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Oktober")) {
                monthCode = "10";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("November")) {
                monthCode = "11";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Desember")) {
                monthCode = "12";
                btnProsesPenyakit.setEnabled(true);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_400));
            } else if (selectedMonth.equalsIgnoreCase("Pilih Bulan")) {
                btnProsesPenyakit.setEnabled(false);
                btnProsesPenyakit.setBackgroundColor(getResources().getColor(R.color.blue_100));
            }
        } else if (adapterView.getId() == R.id.spin_kelurahan) {
            // Position i indexes kelurahanList directly. This holds as long as the spinner's
            // entries were built in kelurahanList's order, as loadKelurahan does.
            kelurahanCode = kelurahanList.get(i).getId();
            kelurahanName = kelurahanList.get(i).getNama();

        }
        Log.d("WARAS", "KelRef: " + kelurahanCode + " " + kelurahanName);
        Log.d("Ewaras", "Bln Mulai: " + monthCode + selectedStartMonth);
        Log.d("WARAS", "KelRef: " + monthCode);
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

}
