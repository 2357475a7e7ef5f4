/*
 * Shows one catalogue shop and its products. onCreate fills the name and thumbnail from the extras
 * at once, then fires two independent requests keyed by the shop id. loadDetail overwrites the
 * header fields with the first BusinessDetail returned, and loadProducts hands the parsed product
 * list to the horizontal ProdukAdapter. The two responses can arrive in either order, and a
 * failure of one does not affect the other.
 */
package com.prineria.solodestinationnew.KatalogUMKM;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.BusinessDetail;
import unnamed.ContactInfo;
import unnamed.JsonHelper;
import unnamed.ProdukAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

/**
 * A shop of the catalogue, started from the UMKM lists with "idToko", "namaUsaha", "thumbnail",
 * "latToko", "lngToko": its detail and its products (ProdukAdapter).
 */
public class DaftarProdukUKMActivity extends AppCompatActivity {

    TextView nameText, categoryText, addressText, ownerText, phoneText, descText;
    ImageView thumbView;
    RecyclerView productList;
    ProdukAdapter adapter;
    /**
     * Reassigned by the products response. The adapter receives each new list through setItems,
     * not through this field.
     */
    List<ContactInfo> products = new ArrayList<>();
    String idToko;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_produk_ukm);
        Bundle extras = getIntent().getExtras();
        // Appended to both request URLs; if the extra is missing, the URLs end in the text "null".
        idToko = extras.getString("idToko");

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(extras.getString("namaUsaha"));

        nameText = (TextView) findViewById(R.id.text_nama_usaha);
        categoryText = (TextView) findViewById(R.id.text_kategori_usaha);
        addressText = (TextView) findViewById(R.id.text_alamat_usaha);
        ownerText = (TextView) findViewById(R.id.text_pemilik_usaha);
        phoneText = (TextView) findViewById(R.id.text_telepon_usaha);
        descText = (TextView) findViewById(R.id.text_deskripsi_usaha);
        thumbView = (ImageView) findViewById(R.id.img_toko);
        productList = (RecyclerView) findViewById(R.id.rv_produk);

        // Filled from the extras so the header shows a name before the detail response arrives.
        nameText.setText(extras.getString("namaUsaha"));
        // The empty default skips Picasso when no thumbnail was passed; a failed load falls back
        // to the logo.
        if (extras.getString("thumbnail", "").length() > 0) {
            Picasso.with(this).load(extras.getString("thumbnail")).placeholder(R.drawable.img_preload).error(R.drawable.logo).into(thumbView);
        }
        adapter = new ProdukAdapter(products, this);
        // Horizontal, so the products scroll sideways in a single row.
        productList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        productList.setAdapter(adapter);

        loadDetail("https://catalog.example/api/detailUmkm?key=YOUR_API_KEY&id=" + idToko);
        loadProducts("https://catalog.example/api/produkUmkm?key=YOUR_API_KEY&id_umkm=" + idToko);
    }

    private void loadDetail(String url) {
        // Tagged DETAILUMKM, so cancelAll on the queue with that tag can stop this request.
        BaseApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                List<BusinessDetail> details = JsonHelper.getBusinessDetails(response);
                // Only the first detail is used. An empty result leaves the name from the extras
                // and the other fields blank.
                if (details.size() > 0) {
                    BusinessDetail detail = details.get(0);
                    nameText.setText(detail.getName());
                    categoryText.setText(detail.getCategory());
                    addressText.setText(detail.getAddress());
                    ownerText.setText(detail.getOwnerName());
                    phoneText.setText(detail.getPhone());
                    // Html.fromHtml drops the markup, and toString discards the styling spans,
                    // leaving plain text.
                    descText.setText(Html.fromHtml(detail.getDescription()).toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // An error only shows a message; the fields keep whatever the extras gave them.
                AppUtils.showRequestError(DaftarProdukUKMActivity.this, error);
            }
        }), "DETAILUMKM");
    }

    private void loadProducts(String url) {
        BaseApplication.getInstance().addToRequestQueue(new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                products = JsonHelper.getProducts(response);
                adapter.setItems(products);
                adapter.notifyDataSetChanged();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(DaftarProdukUKMActivity.this, error);
            }
        }), "PRODUKUMKM");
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
