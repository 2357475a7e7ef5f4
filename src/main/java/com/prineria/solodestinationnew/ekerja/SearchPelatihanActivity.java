/*
 * Shows workshop/training search results as a list of cards, each with a poster image. onCreate
 * reads the "keyword" extra and builds the animated CardArrayAdapter over the shared cards list.
 * Only then does it queue a GET to the workshop endpoint with the keyword appended. The JSON
 * reply's "data" array is parsed by JsonHelper into PelatihanItem objects. addCards appends one
 * PelatihanCard per item and refreshes the adapter. Tapping a card opens
 * FormPendaftaranKerjaActivity with the workshop id under keys distinct from the vacancy search.
 */
package com.prineria.solodestinationnew.ekerja;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import it.gmariotti.cardslib.library.view.CardListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.AppUtils;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.squareup.picasso.Picasso;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.PelatihanItem;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class SearchPelatihanActivity extends AppCompatActivity {
    CardListView cardList;
    CardArrayAdapter adapter;
    /**
     * Same list instance the adapter was built with; addCards adds to it in place rather than
     * replacing it.
     */
    List<Card> cards;
    List<PelatihanItem> pelatihanList;
    String keyword;
    Bundle extras = new Bundle();
    TextView noDataView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_pelatihan);

        extras = getIntent().getExtras();
        keyword = extras.getString("keyword");
        getSupportActionBar().setTitle("Pencarian Pelatihan");
        cardList = (CardListView) findViewById(R.id.listPelatihan);
        noDataView = (TextView) findViewById(R.id.text_no_data_pelatihan);
        noDataView.setVisibility(View.GONE);
        cards = new ArrayList<>();
        pelatihanList = new ArrayList<>();
        // The adapter is created before loadPelatihan is called below, so addCards always finds
        // adapter assigned when the reply is handled.
        adapter = new CardArrayAdapter(this, cards);
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(adapter);
        animCardArrayAdapter.setAbsListView(cardList);
        cardList.setExternalAdapter(animCardArrayAdapter, adapter);
        adapter.notifyDataSetChanged();
        // The keyword is the final path segment, so "las" requests ".../workshop/las".
        loadPelatihan("http://jobs.example/api/api-service/workshop/" + Uri.encode(keyword));
    }

    private void loadPelatihan(String postUrl) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                postUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {
                        AppUtils.logMessage("Workshop","getList : "+response2.toString());
                        try {
                            // A missing "data" key throws JSONException, which is only logged.
                                AppUtils.logMessage("Workshop.getList","onResponse : "+
                                        "length array "+response2.getJSONArray("data").length());
                                pelatihanList = JsonHelper.getWorkshops(response2);
                                Log.d("Workshop","Size: "+pelatihanList.size());
                                if (pelatihanList.size() > 0) {
                                    addCards(pelatihanList);
                                    noDataView.setVisibility(View.GONE);
                                } else {
                                    // Unlike the vacancy search, the list view is left visible
                                    // here; only the label is shown.
                                    noDataView.setVisibility(View.VISIBLE);
                                }
                        } catch (JSONException e) {
                            AppUtils.logMessage("Workshop","getList : "+e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(SearchPelatihanActivity.this, error);
                    }
                }
        );

        // Queued on the application's shared request queue under the tag "WORKSHOP".
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "WORKSHOP");
    }

    /**
     * Appends to cards without clearing, then notifies the adapter once after the whole batch.
     */
    protected void addCards(List<PelatihanItem> listItem) {
        for(int i = 0; i < listItem.size(); i++){
            cards.add(new PelatihanCard(SearchPelatihanActivity.this,
                    listItem.get(i).getTitle(),
                    listItem.get(i).getLocation(),
                    listItem.get(i).getQuota(),
                    listItem.get(i).getDate(),
                    listItem.get(i).getPosterPath(),
                    listItem.get(i).getId()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner class so its click handler can reach the enclosing activity's startActivity.
     */
    class PelatihanCard extends Card {
        private String title;
        private String location;
        private String date;
        private String posterPath;
        private int quota;
        private int id;

        public PelatihanCard(Context context, String title, String location, int quota,
                             String date, String posterPath, int id) {
            super(context, R.layout.item_list_workshop);
            this.title = title;
            this.location = location;
            this.quota = quota;
            this.date = date;
            this.posterPath = posterPath;
            this.id = id;
            bindClickAction();
        }

        public void bindClickAction() {
            this.setOnClickListener(new Card.OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    Bundle extras = new Bundle();
                    // The "idPelatihan" and "pelatihan" keys differ from the vacancy search's
                    // "idLowongan" and "lowongan", so the shared form can tell which kind of id it
                    // received.
                    extras.putInt("idPelatihan", id);
                    extras.putString("pelatihan", "fromPelatihan");
                    startActivity(new Intent(SearchPelatihanActivity.this, FormPendaftaranKerjaActivity.class)
                            .putExtras(extras));
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup viewGroup, View view) {
            super.setupInnerViewElements(viewGroup, view);
            TextView textTitle = (TextView) view.findViewById(R.id.text_title_workshop);
            TextView textLokasi = (TextView) view.findViewById(R.id.text_lokasi_workshop);
            TextView textKuota = (TextView) view.findViewById(R.id.text_kuota_workshop);
            TextView textTanggal = (TextView) view.findViewById(R.id.text_tanggal_workshop);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_poster_pelatihan);

            textTitle.setText(title);
            // String.valueOf turns the quota into text; a bare int passed to setText would be
            // looked up as a resource id.
            textKuota.setText(String.valueOf(quota));
            textTanggal.setText(date);
            textLokasi.setText(location);
            // The poster URL is the workshop base path plus posterPath, so "a.jpg" loads
            // ".../workshop/a.jpg". img_preload shows while loading and the logo shows if the load
            // fails.
            Picasso.with(SearchPelatihanActivity.this)
                    .load("http://jobs.example/workshop/" + posterPath)
                    .placeholder(R.drawable.img_preload)
                    .error(R.drawable.logo)
                    .into(imageView);
        }
    }
}
