/*
 * Lists workshops as animated cards, in the same way as the job listing screen. onCreate builds a
 * CardArrayAdapter over the cards list, wraps it in a swing-in animation adapter, then queues a
 * Volley GET for all workshops. JsonHelper.getWorkshops parses the response; each item becomes a
 * PelatihanCard appended to cards, or the empty text is shown instead. Each card loads its poster
 * with Picasso and opens FormPendaftaranKerjaActivity with the workshop id when tapped. The menu's
 * search box opens SearchPelatihanActivity with the submitted keyword.
 */
package com.prineria.solodestinationnew.ekerja;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SearchView;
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

public class DaftarPelatihanActivity extends AppCompatActivity {

    CardListView listPelatihan;
    CardArrayAdapter adapter;
    List<PelatihanItem> pelatihanList;
    List<Card> cards;
    TextView emptyText;
    SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_pelatihan);

        getSupportActionBar().setTitle("Pelatihan Kota Contoh");
        getSupportActionBar().setSubtitle("Dinas Contoh");

        listPelatihan = (CardListView) findViewById(R.id.listPelatihan);
        emptyText = (TextView) findViewById(R.id.text_no_data_pelatihan);
        emptyText.setVisibility(View.GONE);

        cards = new ArrayList<>();
        pelatihanList = new ArrayList<>();

        // The adapter and its animation wrapper are installed before the request is queued, so the
        // response always finds them ready.
        adapter = new CardArrayAdapter(this, cards);
        AnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(adapter);
        animationAdapter.setAbsListView(listPelatihan);
        listPelatihan.setExternalAdapter(animationAdapter, adapter);
        adapter.notifyDataSetChanged();

        String url = "http://jobportal.example/api/api-service/workshop/all";
        loadWorkshops(url);

    }

    /**
     * On success, parses the response and shows cards or the empty text. On a network error, only
     * the error message is shown and the empty text stays hidden.
     */
    private void loadWorkshops(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Workshop", "getList : " + response.toString());

                try {
                    // When the data array is empty, no cards are added and the empty text is shown.
                        AppUtils.logMessage("Workshop.getList", "onResponse : " + "length array " + response.getJSONArray("data").length());
                        // Receives the whole response object; only the logged length comes from
                        // the "data" array.
                        pelatihanList = JsonHelper.getWorkshops(response);

                        Log.d("Workshop", "Size: " + pelatihanList.size());
                        if (pelatihanList.size() > 0) {
                            showWorkshops(pelatihanList);
                            emptyText.setVisibility(View.GONE);
                        } else {
                            // The list view is left visible here; with no cards it is simply empty
                            // beneath the empty-state text.
                            emptyText.setVisibility(View.VISIBLE);
                        }

                } catch (JSONException e) {
                    AppUtils.logMessage("Workshop", "getList : " + e);
                    // A JSON failure is treated like an empty result, showing the empty text.
                    emptyText.setVisibility(View.VISIBLE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(DaftarPelatihanActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "WORKSHOP");
    }

    /**
     * Adds one card per workshop to cards without clearing it first, then notifies the adapter
     * once so the list redraws a single time.
     */
    protected void showWorkshops(List<PelatihanItem> workshop) {
        for (int i = 0; i < workshop.size(); i++) {
            PelatihanCard pelatihanCard = new PelatihanCard(this, workshop.get(i).getTitle(),
                    workshop.get(i).getLocation(),
                    workshop.get(i).getQuota(),
                    workshop.get(i).getDate(),
                    workshop.get(i).getPoster(),
                    workshop.get(i).getId());

            cards.add(pelatihanCard);
        }
        adapter.notifyDataSetChanged();
    }



    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main_search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        searchView.setQueryHint("Kata Kunci Judul Pelatihan");
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // The submitted text is passed under "keyword". Returning false also lets the
                // SearchView run its default submit handling.
                Intent i = new Intent(DaftarPelatihanActivity.this, SearchPelatihanActivity.class)
                        .putExtra("keyword", s);
                startActivity(i);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                // Typing does not filter the list; only a submitted query acts.
                return false;

            }
        });

        return true;
    }

    /**
     * One workshop card, laid out with item_list_workshop. It keeps the values passed to its
     * constructor for binding, and workshopId for the click.
     */
    class PelatihanCard extends Card {

        private String title, location, date, posterUrl;
        private int quota;
        private int workshopId;

        public PelatihanCard(Context context, String title, String location, int quota, String date, String posterUrl, int workshopId) {
            super(context, R.layout.item_list_workshop);
            this.title = title;
            this.location = location;
            this.quota = quota;
            this.date = date;
            this.posterUrl = posterUrl;
            this.workshopId = workshopId;
            // Set up during construction, so each card can be tapped as soon as it is added.
            setupClick();
        }

        public void setupClick() {
            setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {

                    Bundle bundle = new Bundle();
                    // The "idPelatihan" and "pelatihan" keys tell the shared registration form
                    // that a workshop, not a job listing, opened it.
                    bundle.putInt("idPelatihan", workshopId);
                    bundle.putString("pelatihan", "fromPelatihan");
                    Intent i = new Intent(DaftarPelatihanActivity.this, FormPendaftaranKerjaActivity.class).putExtras(bundle);
                    startActivity(i);
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);

            TextView tvTitle = (TextView) view.findViewById(R.id.text_title_workshop);
            TextView tvLocation = (TextView) view.findViewById(R.id.text_lokasi_workshop);
            TextView tvQuota = (TextView) view.findViewById(R.id.text_kuota_workshop);
            TextView tvDate = (TextView) view.findViewById(R.id.text_tanggal_workshop);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_poster_pelatihan);


            tvTitle.setText(title);
            tvQuota.setText(String.valueOf(quota));
            tvDate.setText(date);
            tvLocation.setText(location);

            // The poster URL is a fixed workshop base path plus posterUrl. The placeholder shows
            // while loading, and the logo replaces it if the load fails.
            Picasso.with(DaftarPelatihanActivity.this).load("http://jobportal.example/workshop/" + posterUrl)
                    .placeholder(R.drawable.img_preload)
                    .error(R.drawable.logo)
                    .into(imageView);


        }
    }

}
