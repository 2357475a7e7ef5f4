/*
 * Shows job listings as animated cards. onCreate queues a Volley GET for all listings, then builds
 * a CardArrayAdapter over the shared cards list and wraps it in a swing-in animation adapter. When
 * the response arrives, JsonHelper.getJobPostings parses it. showLowongan then appends a
 * LowonganCard per item to cards, or the empty-state text replaces the list. The options menu adds
 * a search box whose submitted query opens SearchLowonganActivity, and tapping a card opens
 * FormPendaftaranKerjaActivity with that card's id.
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
import unnamed.DataItemModel;
import unnamed.JsonHelper;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;

public class DaftarLowonganKerjaActivity extends AppCompatActivity {

    CardListView listLowongan;
    CardArrayAdapter adapter;
    /**
     * Replaced by each parsed response. cards, not this list, is what the adapter reads.
     */
    List<DataItemModel> lowonganList;
    List<Card> cards;
    TextView emptyText;
    SearchView searchView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daftar_lowongan_kerja);
        getSupportActionBar().setTitle("Lowongan Kota Contoh");
        getSupportActionBar().setSubtitle("Dinas Contoh");
        listLowongan = (CardListView) findViewById(R.id.listLowongan);
        emptyText = (TextView) findViewById(R.id.text_no_data_lowongan);
        emptyText.setVisibility(View.GONE);

        cards = new ArrayList<>();
        lowonganList = new ArrayList<>();


        // Queued before the adapter exists. Volley delivers responses by posting to the main
        // thread, so the listener cannot run until onCreate has returned and adapter is set.
        loadLowongan("http://jobportal.example/api/api-service/lowongan/all");
        Log.d("Lowongan", "" + AppUtils.loadString(DaftarLowonganKerjaActivity.this, "date_local"));

        adapter = new CardArrayAdapter(this, cards);
        // The wrapper is bound to the list view, then both the wrapper and the underlying
        // CardArrayAdapter are handed to setExternalAdapter.
        AnimationAdapter ci = new SwingBottomInAnimationAdapter(adapter);
        ci.setAbsListView(listLowongan);

        listLowongan.setExternalAdapter(ci, adapter);

        adapter.notifyDataSetChanged();

    }

    /**
     * On a network error only the error message is shown; the empty text stays hidden and the list
     * stays empty.
     */
    private void loadLowongan(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("Lowongan", "getList : " + response.toString());

                try {
                    // An empty data array, like one with no active posting, shows the empty-state
                    // text.
                        AppUtils.logMessage("Lowongan.getList", "onResponse : " + "length array " + response.getJSONArray("data").length());
                        // Parses the whole response object; the length logged above is taken from
                        // its "data" array.
                        lowonganList = JsonHelper.getJobPostings(response);

                        if (lowonganList.size() > 0) {
                            showLowongan(lowonganList);
                            emptyText.setVisibility(View.GONE);
                        } else {
                            // The list is hidden, not just left empty, so only the empty-state
                            // text is visible.
                            emptyText.setVisibility(View.VISIBLE);
                            listLowongan.setVisibility(View.GONE);
                        }

                } catch (JSONException e) {
                    AppUtils.logMessage("Lowongan", "getList : " + e);
                    emptyText.setVisibility(View.VISIBLE);
                    listLowongan.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(DaftarLowonganKerjaActivity.this, error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "LOWONGANKERJA");
    }

    /**
     * Appends one card per item without clearing cards, then notifies the adapter once. Item
     * getters are passed positionally, in the order of the LowonganCard constructor parameters.
     */
    protected void showLowongan(List<DataItemModel> lowongan) {
        for (int i = 0; i < lowongan.size(); i++) {
            LowonganCard lowonganCard = new LowonganCard(this, lowongan.get(i).getPosition(),
                    lowongan.get(i).getJobId(),
                    lowongan.get(i).getTitle(),
                    lowongan.get(i).getSalary(),
                    lowongan.get(i).getRating(),
                    lowongan.get(i).getQuota(),
                    lowongan.get(i).getMinAge(),
                    lowongan.get(i).getContact());

            cards.add(lowonganCard);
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

        searchView.setQueryHint("Kata Kunci Posisi Lowongan Kerja");
        searchView.setMaxWidth(Integer.MAX_VALUE);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Opens the search screen with the query under "keyword". Returning false also
                // lets the SearchView run its default submit handling.
                Intent i = new Intent(DaftarLowonganKerjaActivity.this, SearchLowonganActivity.class)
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
     * One listing card, laid out with item_list_lowongan_kerja. It keeps the values passed to its
     * constructor and writes them into the card's views when they are bound.
     */
    class LowonganCard extends Card {

        private int lowonganId;
        private int maleQuota, femaleQuota;
        private int salary;
        private String title;
        private String closingDate;
        private String field;
        private int quota;


        public LowonganCard(Context context, int lowonganId, int quota, String title, String closingDate, int salary,
                            int maleQuota, int femaleQuota, String field) {
            super(context, R.layout.item_list_lowongan_kerja);
            this.lowonganId = lowonganId;
            this.quota = quota;
            this.title = title;
            this.closingDate = closingDate;
            this.salary = salary;
            this.maleQuota = maleQuota;
            this.femaleQuota = femaleQuota;
            this.field = field;
            // Set up during construction, so each card responds to taps as soon as it is added to
            // cards.
            setupClick();
        }

        public void setupClick(){
            setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    Bundle bundle = new Bundle();
                    // The "lowongan"/"fromLowongan" pair marks where the form was opened from; the
                    // workshop list opens the same form with its own keys.
                    bundle.putInt("idLowongan", lowonganId);
                    bundle.putString("lowongan", "fromLowongan");
                    Intent i = new Intent(DaftarLowonganKerjaActivity.this, FormPendaftaranKerjaActivity.class).putExtras(bundle);
                    startActivity(i);
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);

            TextView tvTitle = (TextView) view.findViewById(R.id.text_title_lowongan);
            TextView tvClosingDate = (TextView) view.findViewById(R.id.text_tgl_akhir_pendaftaran);
            TextView tvField = (TextView) view.findViewById(R.id.detail_kejuruan);
            TextView tvSalary = (TextView) view.findViewById(R.id.text_gaji);
            TextView tvMale = (TextView) view.findViewById(R.id.text_pria);
            TextView tvFemale = (TextView) view.findViewById(R.id.text_wanita);

            tvTitle.setText(title);
            tvClosingDate.setText(closingDate);
            tvField.setText(field);
            tvSalary.setText("IDR " + AppUtils.formatCurrencyPlain((double) salary));
            tvMale.setText(""+maleQuota);
            tvFemale.setText(""+femaleQuota);
        }
    }



}
