/*
 * Shows the results of a keyword search for businesses. onCreate takes the keyword from the
 * intent, sets up a vertical RecyclerView and sends a POST request. The keyword goes in the form
 * body through getParams, and the key goes in the URL. The response listener parses each element
 * of the "data" array into a TaxpayerInfo, appends it to the list the adapter shares and installs
 * a click listener that opens DaftarProdukUKMActivity for the tapped entry. The progress bar is
 * visible while the request is outstanding.
 */
package com.prineria.solodestinationnew.KatalogUMKM;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import unnamed.TaxpayerInfo;
import unnamed.UmkmTokoAdapter;
import com.android.volley.VolleyError;

public class UmkmSearchListActivity extends AppCompatActivity {

    RecyclerView recyclerView;

    ProgressBar progressBar;
    UmkmTokoAdapter adapter;
    List<TaxpayerInfo> umkmList;

   /**
    * Assigned in onCreate before the request is queued; getParams reads this field when the
    * request body is built, not when the request is created.
    */
   String keyword;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_umkm_search_list);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Hasil Pencarian");

        umkmList = new ArrayList<>();
        adapter = new UmkmTokoAdapter(this, umkmList);
        recyclerView = (RecyclerView) findViewById(R.id.rv_toko_umkm);
        progressBar = (ProgressBar) findViewById(R.id.pBar_toko);
        // The default LinearLayoutManager stacks results vertically.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

        //get data from intent
        keyword = getIntent().getStringExtra("keyword");

        Log.d("SearchUMKM", "keyword: " + keyword);

        // Only the key travels in the query string; the search term is sent as the POST form field
        // from getParams.
        loadSearchResults("https://catalog.example/api/cariUmkm?key=YOUR_API_KEY");
    }

    private void loadSearchResults(String url) {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        progressBar.setVisibility(View.GONE);
                        AppUtils.logMessage("CariUMKM", "response : " + response);

                        try {
                            // The raw body is parsed here, so a non-JSON response throws
                            // JSONException and ends in the toast below.
                            JSONObject jsonObject = new JSONObject(response);
                            JSONArray jsonArray = jsonObject.getJSONArray("data");

                            // Every field is read with getString, which throws if a key is
                            // missing. If element 3 lacks "rt", elements 0 to 2 are already in
                            // umkmList, but setItems and notifyDataSetChanged after the loop are
                            // skipped.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                TaxpayerInfo taxpayerInfo = new TaxpayerInfo();

                                JSONObject alJson = jsonArray.getJSONObject(i);

                                // JSON keys are stored in setters with unrelated names: id goes to
                                // OwnerName, nama_usaha to Address, latitude to Note, longitude to
                                // Region and thumbnail to Type. The click handler below reads
                                // these same getters back, so both sides must change together.
                                taxpayerInfo.setOwnerName(alJson.getString("id"));
                                taxpayerInfo.setNpwrd(alJson.getString("nama_kategori_usaha"));
                                taxpayerInfo.setAddress(alJson.getString("nama_usaha"));
                                taxpayerInfo.setPhone(alJson.getString("media_sosial"));
                                taxpayerInfo.setEmail(alJson.getString("website"));
                                taxpayerInfo.setStatus(alJson.getString("kecamatan"));
                                taxpayerInfo.setPeriod(alJson.getString("kelurahan"));
                                taxpayerInfo.setDate(alJson.getString("rt"));
                                taxpayerInfo.setAmount(alJson.getString("rw"));
                                taxpayerInfo.setCode(alJson.getString("alamat"));
                                taxpayerInfo.setNote(alJson.getString("latitude"));
                                taxpayerInfo.setRegion(alJson.getString("longitude"));
                                taxpayerInfo.setType(alJson.getString("thumbnail"));

                                umkmList.add(taxpayerInfo);
                            }
                                // Handing the adapter the same list it was built with and then
                                // notifying it makes the newly appended rows appear.
                                adapter.setItems(umkmList);
                                adapter.notifyDataSetChanged();

                                // Set only after a full successful parse; it indexes umkmList at
                                // tap time, so position i maps straight to the i-th parsed
                                // element.
                                adapter.setOnItemClickListener(new UmkmTokoAdapter.UmkmItemClickListener() {
                                    @Override
                                    public void onItemClick(int i) {
                                        Bundle bundle = new Bundle();
                                        // These five bundle keys are the ones
                                        // DaftarProdukUKMActivity receives; they match the keys
                                        // the category screen sends.
                                        bundle.putString("idToko", umkmList.get(i).getOwnerName());
                                        bundle.putString("namaUsaha", umkmList.get(i).getAddress());
                                        bundle.putString("thumbnail", umkmList.get(i).getType());
                                        bundle.putString("latToko", umkmList.get(i).getNote());
                                        bundle.putString("lngToko", umkmList.get(i).getRegion());
                                        startActivity(new Intent(UmkmSearchListActivity.this, DaftarProdukUKMActivity.class)
                                                .putExtras(bundle));
                                    }
                                });

                        } catch (JSONException e) {
                            // Parse errors are shown to the user with the exception message; any
                            // rows appended before the failure stay in the list.
                            Toast.makeText(UmkmSearchListActivity.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure the HTTP status code, or the error when there is no response,
                        // is only logged and the bar hidden; no message is shown on screen.
                        AppUtils.logMessage("performSendRespon", "onErrorResponse : " + (error.networkResponse != null ? String.valueOf(error.networkResponse.statusCode) : String.valueOf(error)));
                        progressBar.setVisibility(View.GONE);
                    }

                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> param = new HashMap<String, String>();
                param.put("keyword", keyword);

                return param;
            }

        };

        // Queued under the tag "cariUMKM" in the shared application request queue; the listeners
        // run once it completes.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "cariUMKM");
        // Shown after queuing and hidden by either listener.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            // The up arrow enabled in onCreate is routed to the normal back behaviour.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
