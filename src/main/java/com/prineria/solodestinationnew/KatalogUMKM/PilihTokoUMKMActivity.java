package com.prineria.solodestinationnew.KatalogUMKM;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SearchView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BusinessCategory;
import unnamed.JenisIpcAdapter;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * "Katalog UMKM" (from MenuInfoUmumActivity): the business categories; a tap opens
 * UmkmByKategoriActivity with the category, the search box opens UmkmSearchListActivity.
 */
public class PilihTokoUMKMActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    ProgressBar progressBar;
    SearchView searchView;
    JenisIpcAdapter adapter;
    List<BusinessCategory> categories = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_toko_umkm);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Katalog UMKM");

        recyclerView = (RecyclerView) findViewById(R.id.rv_kategori_umkm);
        progressBar = (ProgressBar) findViewById(R.id.pBar_kategori);
        searchView = (SearchView) findViewById(R.id.search_umkm);
        adapter = new JenisIpcAdapter(categories, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                startActivity(new Intent(PilihTokoUMKMActivity.this, UmkmSearchListActivity.class)
                        .putExtra("keyword", query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        loadCategories("https://catalog.example/api/dataKategoriUsaha?key=YOUR_API_KEY");
    }

    private void loadCategories(String url) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);
                categories = JsonHelper.getBusinessCategories(response);
                adapter.setItems(categories);
                adapter.notifyDataSetChanged();
                adapter.setListener(new JenisIpcAdapter.JenisItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        Bundle bundle = new Bundle();
                        bundle.putString("idKategori", categories.get(position).getId());
                        bundle.putString("namaKategori", categories.get(position).getName());
                        startActivity(new Intent(PilihTokoUMKMActivity.this, UmkmByKategoriActivity.class).putExtras(bundle));
                    }
                });
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                AppUtils.showRequestError(PilihTokoUMKMActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(request, "KATEGORIUMKM");
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
