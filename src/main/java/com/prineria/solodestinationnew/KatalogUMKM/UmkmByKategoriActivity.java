/*
 * Lists the businesses of one category and lets the user open one. onCreate reads idKategori and
 * namaKategori from the launching intent, titles the action bar with the name and queues a GET
 * request whose URL ends with the id. The response listener appends the parsed entries to
 * umkmList, which the adapter shares. It then installs a click listener that opens
 * DaftarProdukUKMActivity with the tapped entry's fields. The progress bar is shown once the
 * request is queued and hidden by whichever listener runs.
 */
package com.prineria.solodestinationnew.KatalogUMKM;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import unnamed.TaxpayerInfo;
import unnamed.UmkmTokoAdapter;
import com.android.volley.VolleyError;

public class UmkmByKategoriActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    ProgressBar progressBar;
    UmkmTokoAdapter adapter;
    /**
     * The same list object is passed to the adapter, filled by the response listener and indexed
     * by click position, so adapter positions and list indices always refer to the same entry.
     */
    List<TaxpayerInfo> umkmList;
    Bundle extras = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umkm_by_kategori);
        extras = getIntent().getExtras();
        // Both keys must match what the launching screen puts in its extras; a missing key yields
        // null, which becomes the title and the text "null" at the end of the URL.
        String idKategori = extras.getString("idKategori");
        String namaKategori = extras.getString("namaKategori");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(namaKategori);

        umkmList = new ArrayList<>();
        adapter = new UmkmTokoAdapter(this,umkmList);
        recyclerView = (RecyclerView) findViewById(R.id.rv_toko_umkm);
        progressBar = (ProgressBar)findViewById(R.id.pBar_toko);
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);

        // The category id is concatenated as the last query parameter, so an id of 7 produces a
        // URL ending in id_kategori_usaha=7.
        loadUmkmList("https://catalog.example/api/dataUmkmKategoriUsaha?key=YOUR_API_KEY&id_kategori_usaha="+idKategori);

    }

    private void loadUmkmList(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("UMKM", "getAll : " + response.toString());
                        // Hidden before parsing so the bar goes away even when the try block
                        // throws.
                        progressBar.setVisibility(View.GONE);
                        try {
                            // getJSONArray throws JSONException when "data" is missing or not an
                            // array, so a malformed body jumps to the catch before any entry is
                            // added.
                            AppUtils.logMessage("getToko", "onResponse : length array " + response.getJSONArray("data").length());

                            // Entries are appended rather than replacing the list, so a second
                            // response on the same screen would add to the existing rows.
                            for (TaxpayerInfo info : JsonHelper.getBusinesses(response)) {
                                umkmList.add(info);
                            }

                            if (adapter != null) {
                                adapter.setItems(umkmList);
                                adapter.notifyDataSetChanged();

                                // The listener is installed only after a successful parse, and it
                                // reads umkmList at tap time, so it sees every entry added so far.
                                adapter.setOnItemClickListener(new UmkmTokoAdapter.UmkmItemClickListener() {
                                    @Override
                                    public void onItemClick(int i) {
                                        Bundle bundle = new Bundle();
                                        // The detail screen's keys are filled from TaxpayerInfo
                                        // getters whose names differ from the data: idToko comes
                                        // from getOwnerName, namaUsaha from getAddress, thumbnail
                                        // from getType, latToko from getNote and lngToko from
                                        // getRegion.
                                        bundle.putString("idToko", umkmList.get(i).getOwnerName());
                                        bundle.putString("namaUsaha", umkmList.get(i).getAddress());
                                        bundle.putString("thumbnail", umkmList.get(i).getType());
                                        bundle.putString("latToko", umkmList.get(i).getNote());
                                        bundle.putString("lngToko", umkmList.get(i).getRegion());
                                        startActivity(new Intent(UmkmByKategoriActivity.this, DaftarProdukUKMActivity.class)
                                                .putExtras(bundle));
                                    }
                                });
                            }

                        } catch (JSONException e) {
                            // A parse failure is printed and reported to the user; the list keeps
                            // its previous contents and no click listener is set.
                            e.printStackTrace();
                            AppUtils.showShortToast(getApplicationContext(), "Terjadi Kesalahan Dalam Pengambilan Data");
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(UmkmByKategoriActivity.this, error);
                progressBar.setVisibility(View.GONE);
            }
        });

        // The request runs asynchronously; the tag groups it under "TOKOUMKMBYKAT" in the shared
        // application queue.
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "TOKOUMKMBYKAT");
        // The bar is made visible after queuing; only the two listeners above hide it again.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate arrives as android.R.id.home and is handled like
            // the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
