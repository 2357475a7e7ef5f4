/*
 * Shows job-vacancy search results as a list of cards. onCreate reads the "keyword" extra and
 * queues a GET to the vacancy endpoint with that keyword appended. It also wraps a
 * CardArrayAdapter over the shared cards list in an animation adapter. When the JSON reply
 * arrives, JsonHelper turns its "data" array into DataItemModel items, and addCards appends one
 * LowonganCard per item to cards and refreshes the adapter. Tapping a card opens
 * FormPendaftaranKerjaActivity with that vacancy's id. cards is the one list the adapter reads, so
 * every update must go into that same instance.
 */
package com.prineria.solodestinationnew.ekerja;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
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

public class SearchLowonganActivity extends AppCompatActivity {
    CardListView cardList;
    CardArrayAdapter adapter;
    /**
     * Backing list for the CardArrayAdapter. addCards appends to it in place, so it must never be
     * replaced by a new list once the adapter holds it.
     */
    List<Card> cards;
    List<DataItemModel> lowonganList;
    String keyword;
    Bundle extras = new Bundle();
    TextView noDataView;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_lowongan);

        // Replaces the empty Bundle from the field initializer with the launching intent's extras,
        // from which the search keyword is taken.
        extras = getIntent().getExtras();
        keyword = extras.getString("keyword");
        getSupportActionBar().setTitle("Pencarian Lowongan Kerja");
        cardList = (CardListView) findViewById(R.id.listLowongan);
        noDataView = (TextView) findViewById(R.id.text_no_data_lowongan);
        // Stays hidden unless a reply carries a "data" array that parses to no items.
        noDataView.setVisibility(View.GONE);
        cards = new ArrayList<>();
        lowonganList = new ArrayList<>();
        // The keyword becomes the last path segment, so a keyword "guru" requests
        // ".../lowongan/guru". The reply lands in addCards, which calls
        // adapter.notifyDataSetChanged and so needs adapter to be assigned by then.
        loadLowongan("http://jobs.example/api/api-service/lowongan/" + Uri.encode(keyword));
        adapter = new CardArrayAdapter(this, cards);
        // setExternalAdapter takes both objects, so the list draws through the animation wrapper
        // while still reaching the plain card adapter underneath.
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(adapter);
        animCardArrayAdapter.setAbsListView(cardList);
        cardList.setExternalAdapter(animCardArrayAdapter, adapter);
        adapter.notifyDataSetChanged();
    }

    private void loadLowongan(String postUrl) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                postUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {
                        AppUtils.logMessage("Lowongan","getList : "+response2.toString());
                        try {
                            // A reply without "data" makes getJSONArray throw, which the catch
                            // below only logs.
                                AppUtils.logMessage("Lowongan.getList","onResponse : "+
                                        "length array "+response2.getJSONArray("data").length());
                                // Replaces the parsed list wholesale with the items from this
                                // reply.
                                lowonganList = JsonHelper.getJobPostings(response2);
                                if (lowonganList.size() > 0) {
                                    addCards(lowonganList);
                                    noDataView.setVisibility(View.GONE);
                                }  else {
                                    // No usable items: show the label and hide the list so only
                                    // the message is visible.
                                    noDataView.setVisibility(View.VISIBLE);
                                    cardList.setVisibility(View.GONE);
                                }
                        } catch (JSONException e) {
                            AppUtils.logMessage("Lowongan","getList : "+e);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.showRequestError(SearchLowonganActivity.this, error);
                    }
                }
        );

        // The request is queued under the tag "LOWONGANKERJA" on the application's shared request
        // queue.
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "LOWONGANKERJA");
    }

    /**
     * Appends without clearing first, so a second call for the same items would list them twice. A
     * single notifyDataSetChanged after the loop refreshes the view once for the whole batch.
     */
    protected void addCards(List<DataItemModel> listItem) {
        for(int i = 0; i < listItem.size(); i++){
            cards.add(new LowonganCard(SearchLowonganActivity.this,
                    listItem.get(i).getId(),
                    listItem.get(i).getQuota(),
                    listItem.get(i).getTitle(),
                    listItem.get(i).getClosingDate(),
                    listItem.get(i).getRating(),
                    listItem.get(i).getMenCount(),
                    listItem.get(i).getWomenCount(),
                    listItem.get(i).getField()));
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Inner (non-static) class, so its click handler can call the enclosing activity's
     * startActivity.
     */
    class LowonganCard extends Card {
        private String title;
        private String closingDate;
        private int salary;
        private int quota;
        private int menCount;
        private int womenCount;
        private int id;
        private String field;

        public LowonganCard(Context context, int id, int quota, String title, String closingDate,
                            int salary, int menCount, int womenCount, String field) {
            super(context, R.layout.item_list_lowongan_kerja);
            this.id = id;
            this.quota = quota;
            this.title = title;
            this.closingDate = closingDate;
            this.salary = salary;
            this.menCount = menCount;
            this.womenCount = womenCount;
            this.field = field;
            // The click action is attached while the card is built, so every card opens the form
            // as soon as it is created.
            bindClickAction();
        }

        public void bindClickAction() {
            this.setOnClickListener(new Card.OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    Bundle extras = new Bundle();
                    // The same form activity is opened from the workshop search with the keys
                    // "idPelatihan" and "pelatihan". These keys tell it that the id is a vacancy
                    // id.
                    extras.putInt("idLowongan", id);
                    extras.putString("lowongan", "fromLowongan");
                    startActivity(new Intent(SearchLowonganActivity.this, FormPendaftaranKerjaActivity.class)
                            .putExtras(extras));
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup viewGroup, View view) {
            super.setupInnerViewElements(viewGroup, view);
            TextView textTitle = (TextView) view.findViewById(R.id.text_title_lowongan);
            TextView textTanggalAkhir = (TextView) view.findViewById(R.id.text_tgl_akhir_pendaftaran);
            TextView textKejuruan = (TextView) view.findViewById(R.id.detail_kejuruan);
            TextView textGaji = (TextView) view.findViewById(R.id.text_gaji);
            TextView textPria = (TextView) view.findViewById(R.id.text_pria);
            TextView textWanita = (TextView) view.findViewById(R.id.text_wanita);

            textTitle.setText(title);
            textTanggalAkhir.setText(closingDate);
            textKejuruan.setText(field);
            // Salary is an int formatted by AppUtils, so 3500000 is shown with "IDR " in front of
            // the formatted figure.
            textGaji.setText("IDR " + AppUtils.formatCurrencyPlain(salary));
            // Appending "" turns the count into text; passing a bare int to setText would be read
            // as a string resource id.
            textPria.setText(menCount + "");
            textWanita.setText(womenCount + "");
        }
    }
}
