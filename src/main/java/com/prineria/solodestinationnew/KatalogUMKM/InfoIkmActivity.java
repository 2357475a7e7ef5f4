package com.prineria.solodestinationnew.KatalogUMKM;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.TokoAdapter;
import unnamed.TokoItem;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * "Info IKM" (from MenuInfoUmumActivity): the city's small industries with their goods,
 * description and address (TokoAdapter).
 */
public class InfoIkmActivity extends AppCompatActivity {

    RecyclerView recyclerView;
    TokoAdapter adapter;
    List<TokoItem> items = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_ikm);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Info IKM");

        recyclerView = (RecyclerView) findViewById(R.id.rv_ikm);
        adapter = new TokoAdapter(items, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        loadIkm("https://catalog.example/api/dataIkm?key=YOUR_API_KEY");
    }

    private void loadIkm(String url) {
        BaseApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONArray data = response.getJSONArray("data");
                    for (int i = 0; i < data.length(); i++) {
                        try {
                            JSONObject ikm = data.getJSONObject(i);
                            items.add(new TokoItem(ikm.getString("nama_ikm"), ikm.getString("produk"),
                                    ikm.getString("deskripsi"), ikm.getString("alamat"), ikm.getString("thumbnail")));
                        } catch (JSONException e) {
                            AppUtils.logMessage("InfoIkm", "getData item " + i + " : " + e.getMessage());
                        }
                    }
                    adapter.setItems(items);
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    AppUtils.logMessage("InfoIkm", "getData : " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(InfoIkmActivity.this, error);
            }
        }), "INFOIKM");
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
