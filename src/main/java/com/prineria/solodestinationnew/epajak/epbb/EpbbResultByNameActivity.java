/*
 * Lists the property-tax subjects found by a name search, passed in as a PajakItem list under
 * "pajak", as HistoryCards. Tapping a card stores its NOP in selectedNop and records it through
 * TableHelper.addPbb. It then calls fetchTaxData with the NOP appended to the tax endpoint.
 * fetchTaxData sends a GET with Basic authentication and keeps a progress dialog up until either
 * listener runs. It maps every returned row into the shared results list, records the lookup
 * again, and opens DetailEpbbActivity with results. results and selectedNop are shared between the
 * click and the reply, which is why the click clears results first.
 */
package com.prineria.solodestinationnew.epajak.epbb;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.utils.RobotoTextView;

import it.gmariotti.cardslib.library.view.CardListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.PajakItem;
import com.android.volley.Response;
import unnamed.TableHelper;
import com.android.volley.VolleyError;

public class EpbbResultByNameActivity extends AppCompatActivity {
    private CardListView cardList;
    private CardArrayAdapter adapter;
    private List<Card> cards;
    private List<PajakItem> results;
    private Bundle extras;
    private ProgressDialog progressDialog;
    private boolean autoLoad = true;
    /**
     * Written by the card click and read by the reply handler when it records the lookup.
     */
    String selectedNop;
    List<PajakItem> taxList;
    TableHelper resultController;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_epbb_listbyname);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        cardList = (CardListView) findViewById(R.id.listSubjekPBB);
        cards = new ArrayList<>();
        results = new ArrayList<>();
        resultController = new TableHelper(this);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setTitle("Hasil Pencarian");

        extras = new Bundle();
        extras = getIntent().getExtras();
        if (extras != null){
            // addCards fills cards before the adapter exists; the adapter is then built over that
            // same list, so the cards are there when it first draws.
            taxList = (ArrayList<PajakItem>) getIntent().getSerializableExtra("pajak");
            addCards(taxList);
        }
        adapter = new CardArrayAdapter(this, cards);
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(adapter);
        animCardArrayAdapter.setAbsListView(cardList);

        cardList.setExternalAdapter(animCardArrayAdapter, adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Called from a HistoryCard click. The reply either toasts a server message or fills results
     * and starts the detail screen.
     */
    public void fetchTaxData(final String postUrl){
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.GET,
                postUrl,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response2) {
                        // Dismissed first, so the dialog closes on every success path, including
                        // the ones that toast or throw.
                        progressDialog.dismiss();
                        try {
                            // A "response" key carries a message from the server, which is shown
                            // instead of looking for rows.
                            if (response2.has("response")) {
                                AppUtils.showShortToast(getApplicationContext(), response2.getString("response"));
                            } else {
                                // A reply with neither "response" nor "rows" throws JSONException
                                // here, which is only logged.
                                if (response2.getJSONArray("rows").length() != 0) {
                                    JSONArray resultsArray = response2.getJSONArray("rows");
                                    AppUtils.logMessage("getdatapajak", resultsArray.toString());
                                    for (int i = 0; i < resultsArray.length(); i++) {
                                        JSONObject output = resultsArray.getJSONObject(i);
                                        PajakItem pajak = new PajakItem();
                                        // Each field is copied only when present and non-null;
                                        // otherwise the PajakItem keeps its default for that
                                        // field.
                                        if (!output.isNull("NOP")) {
                                            // The NOP is stored through setPhone, and
                                            // DetailEpbbActivity reads it back with getPhone.
                                            pajak.setPhone(output.getString("NOP"));
                                        }
                                        if (!output.isNull("NAMA_SUBJEK")) {
                                            pajak.setName(output.getString("NAMA_SUBJEK"));
                                        }
                                        if (!output.isNull("ALAMAT_SUBJEK")) {
                                            pajak.setAddress(output.getString("ALAMAT_SUBJEK"));
                                        }
                                        if (!output.isNull("LOKASI_OBJEK")) {
                                            pajak.setNpwrd(output.getString("LOKASI_OBJEK"));
                                        }
                                        if (!output.isNull("THN")) {
                                            pajak.setPaidDate(output.getString("THN"));
                                        }
                                        if (!output.isNull("PAJAK")) {
                                            // The tax amount goes into penalty and the fine into
                                            // principal; the detail screen reads them back in that
                                            // same pairing. getInt throws on a non-numeric value,
                                            // which abandons the whole parse.
                                            pajak.setPenalty(output.getInt("PAJAK"));
                                        }
                                        if (!output.isNull("DENDA_BAYAR")) {
                                            pajak.setPrincipal(output.getInt("DENDA_BAYAR"));
                                        }
                                        if (!output.isNull("TGL_BAYAR")) {
                                            pajak.setPeriod(output.getString("TGL_BAYAR"));
                                        } else {
                                            // A missing payment date becomes "-" so the detail row
                                            // shows a dash rather than an empty cell.
                                            pajak.setPeriod("-");
                                        }
                                        if (!output.isNull("JML_BAYAR")) {
                                            pajak.setTotal(output.getInt("JML_BAYAR"));
                                        }
                                        results.add(pajak);
                                    }
                                    // Runs after the click's own addPbb call, this time with the
                                    // name and location from the first returned row. index 0
                                    // exists because "rows" was non-empty.
                                    resultController.addPbb(selectedNop, results.get(0).getName(), results.get(0).getNpwrd());

                                    // results is an ArrayList, so the cast lets the whole list
                                    // travel as one Serializable extra.
                                    startActivity(new Intent(EpbbResultByNameActivity.this, DetailEpbbActivity.class)
                                            .putExtra("pajak", (Serializable) results));
                                } else {
                                    AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                                }
                            }
                        }catch (JSONException e){
                            AppUtils.logMessage("JSONException", e.toString());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Any request failure shows the same not-found toast as an empty result.
                        AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                        progressDialog.dismiss();
                    }
                }
        ){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String,String> headers = new HashMap<>();
                String credentials = String.format("%s:%s","API_USER_PLACEHOLDER", "API_PASSWORD_PLACEHOLDER");
                String auth = "Basic " + Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);
                headers.put("Content-Type","application/json");
                return headers;
            }
        };

        // Caching is off so every lookup for a NOP goes to the server.
        jsonObjectRequest.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest,"getDataPajak");

        // Shown after queueing; both the success and the error listener dismiss it.
        progressDialog.show();
    }

    /**
     * Adds cards without notifying, relying on the adapter being built and notified afterwards in
     * onCreate.
     */
    private void addCards(List<PajakItem> taxList){
        for (int i = 0; i < taxList.size(); i++) {
            cards.add(new HistoryCard(getApplicationContext(), taxList.get(i).getPhone(), taxList.get(i).getName(), taxList.get(i).getNpwrd()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow enabled by DISPLAY_HOME_AS_UP behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    class HistoryCard extends Card {
        private String nop;
        private String name;
        private String address;

        public HistoryCard(Context context, String nop, String name, String address) {
            super(context, R.layout.item_card_history_epbb);
            this.nop = nop;
            this.name = name;
            this.address = address;

            bindClickAction();
        }

        public void bindClickAction(){
            this.setOnClickListener(new Card.OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // Clears earlier rows so results holds only this NOP's reply, and index 0 in
                    // the reply handler refers to the new data.
                    if (results != null){
                        results.clear();
                    }
                    selectedNop = nop;
                    resultController.addPbb(nop, name, address);

                    // The NOP is the last path segment, so NOP "123" requests ".../get/123".
                    String postUrl = "https://tax.example/pajak/api/solodstpbb/get/" + nop;
                    fetchTaxData(postUrl);
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            super.setupInnerViewElements(parent, view);
            RobotoTextView nopText = (RobotoTextView) view.findViewById(R.id.txt_nop);
            RobotoTextView nameText = (RobotoTextView) view.findViewById(R.id.txt_nama);
            RobotoTextView addressText = (RobotoTextView) view.findViewById(R.id.txt_alamat);
            nopText.setText(nop);
            nameText.setText(name);
            addressText.setText(address);
        }
    }
}
