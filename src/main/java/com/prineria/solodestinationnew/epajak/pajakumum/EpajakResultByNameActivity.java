/*
 * Shows a list of taxpayers handed in through the "pajak" intent extra as clickable cards, and on
 * a tap fetches that taxpayer's tax rows and opens DetailEpajakActivity with them. onCreate reads
 * the list, addPajakCards turns each entry into a PajakCard, and the cards are shown through a
 * CardArrayAdapter wrapped in a swing-in animation adapter. A card click clears pajakItems, sets
 * selectedNpwpd, writes a pajakLogger entry and calls fetchPajakData. That method's Volley
 * callback refills the same pajakItems list and reads selectedNpwpd, so these fields are shared
 * between the click and the response.
 */
package com.prineria.solodestinationnew.epajak.pajakumum;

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

import unnamed.AppUtils;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.android.volley.AuthFailureError;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import unnamed.EpajakItem;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import unnamed.TableHelper;
import com.android.volley.VolleyError;

public class EpajakResultByNameActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private boolean loaded = true;
    private Bundle extras;
    /**
     * Filled from the "pajak" extra; as built by EpajakSearchByNameActivity, each entry holds
     * NPWPD in the payment code, NAMAWP in the year and an address in the phone field.
     */
    List<EpajakItem> pajakList;
    private CardListView cardList;
    private CardArrayAdapter cardAdapter;
    private List<Card> cards;
    /**
     * Set by a card click just before the request is queued, then read in the response callback as
     * the key of the second pajakLogger entry.
     */
    String selectedNpwpd;
    /**
     * Reused for every fetch: the click handler empties it and the response appends one item per
     * row, then the whole list is passed on as the "pajak" extra.
     */
    private List<EpajakItem> pajakItems;
    TableHelper pajakLogger;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_epbb_listbyname);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        this.cardList = (CardListView) this.findViewById(R.id.listSubjekPBB);

        this.cards = new ArrayList<Card>();
        this.pajakItems = new ArrayList<>();
        this.pajakLogger = new TableHelper(this);

        progressDialog = new ProgressDialog(EpajakResultByNameActivity.this);
        progressDialog.setMessage("Loading...");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Hasil Pencarian");

        extras = new Bundle();
        // The fresh Bundle is replaced at once; getExtras returns null when the intent carries no
        // extras, which the check below relies on.
        extras = getIntent().getExtras();

        if (extras != null) {
            // Only guarded by extras != null, so whenever any extras are present the "pajak" extra
            // must be an ArrayList of EpajakItem, or addPajakCards gets a null list.
            pajakList = (ArrayList<EpajakItem>) getIntent().getSerializableExtra("pajak");

            addPajakCards(pajakList);
        }

        // Built after addPajakCards so the adapter starts with the filled cards;
        // setExternalAdapter gets both the animation wrapper and the card adapter that holds the
        // data.
        cardAdapter = new CardArrayAdapter(EpajakResultByNameActivity.this, cards);
        final AnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(cardAdapter);
        animationAdapter.setAbsListView(cardList);
        cardList.setExternalAdapter(animationAdapter, cardAdapter);
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Sends an authenticated GET to URL, parses the "rows" array into pajakItems, and opens the
     * detail screen when at least one row comes back.
     */
    public void fetchPajakData(String URL) {

        JsonObjectRequest fetchPajakJSONRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Dismissed first so the dialog closes whichever branch below runs; the error
                // listener dismisses it too.
                progressDialog.dismiss();

                try {
                    // A "response" key is taken as a server message: it is shown as a toast and
                    // rows are not read.
                    if (response.has("response")) {
                        AppUtils.showShortToast(getApplicationContext(), response.getString("response"));
                    } else {
                        // getJSONArray throws when "rows" is missing. That lands in the catch
                        // below, which logs it and shows the not-found message.
                        if (response.getJSONArray("rows").length() != 0) {
                            JSONArray pajaks = response.getJSONArray("rows");
                            AppUtils.logMessage("getdatapajak", pajaks.toString());


                            // Each row gives one EpajakItem; a field is copied only when its key
                            // is present and not JSON null, and the keys go to setters as written,
                            // e.g. NAMAWP to setYear and ALAMATOBJEK to setPhone. A getInt on a
                            // value that can't be read as a number throws JSONException and ends
                            // the whole parse in the catch.
                            for (int i = 0; i < pajaks.length(); i++) {
                                JSONObject pajak = pajaks.getJSONObject(i);
                                EpajakItem item = new EpajakItem();

                                if (!pajak.isNull("IDTRANSAKSI")) {
                                    item.setTransactionId(pajak.getInt("IDTRANSAKSI"));
                                }

                                if (!pajak.isNull("NPWPD")) {
                                    item.setPaymentCode(pajak.getString("NPWPD"));
                                }

                                if (!pajak.isNull("NOP")) {
                                    item.setObjectName(pajak.getString("NOP"));
                                }

                                if (!pajak.isNull("NAMAWP")) {
                                    item.setYear(pajak.getString("NAMAWP"));
                                }

                                if (!pajak.isNull("ALAMATWP")) {
                                    item.setBillingCode(pajak.getString("ALAMATWP"));
                                }

                                if (!pajak.isNull("ALAMATOBJEK")) {
                                    item.setPhone(pajak.getString("ALAMATOBJEK"));
                                }

                                if (!pajak.isNull("TAHUNPAJAK")) {
                                    item.setPaidDate(pajak.getString("TAHUNPAJAK"));
                                }

                                if (!pajak.isNull("TOTAL")) {
                                    item.setPrincipal(pajak.getInt("TOTAL"));
                                }

                                if (!pajak.isNull("TGLJATUHTEMPO")) {
                                    item.setNote(pajak.getString("TGLJATUHTEMPO"));
                                }

                                // Unlike the other fields, this one is always set: isNull is true
                                // for a missing key as well as a null value, and both give "-".
                                if (!pajak.isNull("TGLPEMBAYARAN")) {
                                    String paymentDate = pajak.getString("TGLPEMBAYARAN");
                                    item.setNpwrd(paymentDate);

                                } else {
                                    String paymentDate = "-";
                                    item.setNpwrd(paymentDate);
                                }

                                if (!pajak.isNull("URAIANPAJAK")) {
                                    item.setMonth(pajak.getString("URAIANPAJAK"));
                                }

                                if (!pajak.isNull("IDBILLING")) {
                                    item.setDueDate(pajak.getString("IDBILLING"));
                                }

                                if (!pajak.isNull("OMSET")) {
                                    item.setFine(pajak.getInt("OMSET"));
                                }

                                if (!pajak.isNull("NAMAOBJEK")) {
                                    item.setReceipt(pajak.getString("NAMAOBJEK"));
                                }

                                if (!pajak.isNull("DENDA")) {
                                    item.setId(pajak.getInt("DENDA"));
                                }

                                if (!pajak.isNull("POKOK")) {
                                    item.setAmountPaid(pajak.getInt("POKOK"));
                                }

                                if (!pajak.isNull("BULANPAJAK")) {
                                    item.setAddress(pajak.getString("BULANPAJAK"));
                                }

                                if (!pajak.isNull("KTP")) {
                                    item.setName(pajak.getString("KTP"));
                                }

                                if (!pajak.isNull("PERSENTASE")) {
                                    item.setStatus(pajak.getInt("PERSENTASE"));
                                }

                                pajakItems.add(item);

                            }

                            // Index 0 exists because rows was checked to be non-empty; the log
                            // entry pairs the tapped NPWPD with the first row's NAMAWP and
                            // ALAMATOBJEK values.
                            pajakLogger.addPajak(selectedNpwpd, pajakItems.get(0).getYear(), pajakItems.get(0).getPhone());

                            // The live pajakItems list is passed; ArrayList is Serializable, which
                            // the cast needs.
                            startActivity(new Intent(EpajakResultByNameActivity.this, DetailEpajakActivity.class)
                                    .putExtra("pajak", (Serializable) pajakItems));

                        } else {
                            AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                        }
                    }
                } catch (JSONException exp) {
                    // Reached when "rows" is missing or a field can't be read; the user sees the
                    // same message as for an empty result.
                    AppUtils.logMessage("JSONException", exp.toString());
                    AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors, timeouts and HTTP error codes all show the not-found message.
                AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");

                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Basic auth takes "user:password" in Base64; NO_WRAP keeps a line break out of
                // the header value.
                String auth = "Basic "
                        + Base64.encodeToString(String.format("%s:%s", "EPAJAK_USERNAME", "EPAJAK_PASSWORD").getBytes(),
                        Base64.NO_WRAP);
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", auth);
                params.put("Content-Type", "application/json");

                return params;
            }
        };
        // Caching is off so each tap goes to the server rather than getting a stored Volley reply.
        fetchPajakJSONRequest.setShouldCache(false);
        BaseApplication.getInstance().addToRequestQueue(fetchPajakJSONRequest, "getDataPajak");
        // Shown after queuing; one of the two listeners always dismisses it.
        progressDialog.show();
    }

    /**
     * An inner class rather than static, so its click listener can reach the activity's
     * pajakItems, selectedNpwpd and pajakLogger.
     */
    class PajakCard extends Card {

        private String nop, nama, alamat;

        public PajakCard(Context context, String nop, String nama, String alamat) {
            // The item_card_history_epbb layout must hold the txt_nop, txt_nama and txt_alamat
            // views that setupInnerViewElements looks up.
            super(context, R.layout.item_card_history_epbb);
            this.nop = nop;
            this.nama = nama;
            this.alamat = alamat;

            setupClickListener();
        }

        public void setupClickListener() {
            this.setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // Cleared first because the response appends to this list rather than
                    // replacing it.
                    if (pajakItems != null) {
                        pajakItems.clear();
                    }

                    selectedNpwpd = nop;
                    // A first log entry uses the card's own values; the response later adds a
                    // second entry keyed by selectedNpwpd.
                    pajakLogger.addPajak(nop, nama, alamat);
                    // The NPWPD is appended to the path as is, with no encoding.
                    fetchPajakData("https://tax-service.example/pajak/api/solodstpbb/pajaknpwpd/" + nop);
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            // Called by the card library when the card's view is bound, so the three texts are set
            // again each time a card is shown.
            super.setupInnerViewElements(parent, view);

            RobotoTextView txt_nop = (RobotoTextView) view.findViewById(R.id.txt_nop);
            RobotoTextView txt_nama = (RobotoTextView) view.findViewById(R.id.txt_nama);
            RobotoTextView txt_alamat = (RobotoTextView) view.findViewById(R.id.txt_alamat);

            txt_nop.setText(nop);
            txt_nama.setText(nama);
            txt_alamat.setText(alamat);
        }
    }

    private void addPajakCards(List<EpajakItem> pajakList) {

        for (int i = 0; i < pajakList.size(); i++) {
            // Card fields come from the search activity's mapping: NPWPD from getPaymentCode, name
            // from getYear and address from getPhone.
            cards.add(new PajakCard(getApplicationContext(), pajakList.get(i).getPaymentCode(), pajakList.get(i).getYear(), pajakList.get(i).getPhone()));
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
