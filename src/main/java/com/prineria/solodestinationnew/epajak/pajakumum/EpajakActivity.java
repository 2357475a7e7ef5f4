/*
 * Looks up regional tax records by NOP and keeps a history of earlier lookups. Typing a NOP
 * enables the search button. A click, or a tap on a history card, stores the number in nop and
 * calls fetchTransactions, which sends a GET with Basic authorization and shows a loading dialog.
 * On success, each returned row becomes an EpajakItem in transactions, the NOP is saved to the
 * TableHelper history, and DetailEpajakActivity opens with the list. onResume rebuilds the history
 * cards from the database each time the screen returns, so a lookup saved meanwhile shows up.
 */
package com.prineria.solodestinationnew.epajak.pajakumum;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.ImageDetailActivity;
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

import unnamed.AppConfig2;
import unnamed.AppUtils;
import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import com.android.volley.AuthFailureError;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardArrayAdapter;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import unnamed.EpajakItem;
import unnamed.TableHelper;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.android.volley.toolbox.JsonObjectRequest;

// Pencarian pajak daerah
public class EpajakActivity extends AppCompatActivity {


    Dialog alertDialog;

    EditText nopEditText;

    Button searchButton, searchByNameButton, infoBcaButton;

    TableHelper database;

    ImageView headerImage;

    /**
     * NOP of the current lookup. The success callback saves it to history, so it must be set
     * before fetchTransactions is called.
     */
    String nop;

    TextView historyLabel;

    private CardListView historyList;
    private CardArrayAdapter cardAdapter;
    private List<Card> cards;
    /**
     * Filled by the response callback and handed to DetailEpajakActivity. Callers clear it before
     * each lookup because the callback only appends.
     */
    private List<EpajakItem> transactions;
    private ProgressDialog loadingDialog;
    private boolean autoLoad = true;

    /**
     * Payment steps shown by the info dialog, laid out one step per line by the newlines.
     */
    private String bcaPaymentGuide = "Pembayaran pajak daerah non PBB\n" +
            "1. Pilih menu pembayaran\n" +
            "2. Menu MPN /Pajak\n" +
            "3. Menu Pajak Daerah Lainnya\n" +
            "4. Masukkan kode sandi wilayah 3372\n" +
            "5. Masukkan No. Baya\n\n" +
            "Melalui klikbisnis BCA, Buka website : https://ibc.klikbca.com";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_epajak);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setCollapsible(false);
        setSupportActionBar(toolbar);

        nopEditText = (EditText) findViewById(R.id.editNOP);
        searchButton = (Button) findViewById(R.id.btnCari);
        searchByNameButton = (Button) findViewById(R.id.btnSearchByNama);
        infoBcaButton = (Button) findViewById(R.id.btn_info_bca);
        historyLabel = (TextView) findViewById(R.id.labelHeaderRiwayat);
        headerImage = (ImageView) findViewById(R.id.imageHeader);
        historyList = (CardListView) findViewById(R.id.listHistory);

        // Starts disabled so an empty NOP is never sent. The text watcher below turns it on and
        // off.
        searchButton.setEnabled(false);

        cards = new ArrayList<>();
        transactions = new ArrayList<>();
        database = new TableHelper(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Pajak");

        // Loads the guide image from the configured base URL. It shows the preload drawable while
        // loading and the city header drawable if loading fails. Tapping it opens the same URL in
        // ImageDetailActivity with a title.
        Picasso.with(this).load(AppConfig2.baseUrl + "/pbb/panduan_pbb.jpeg").placeholder(R.drawable.img_preload).error(R.drawable.img_header_city).into(headerImage);
        headerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle args = new Bundle();
                args.putString("title", "Panduan Pajak");
                args.putString("img", AppConfig2.baseUrl + "/pbb/panduan_pbb.jpeg");

                startActivity(new Intent(getApplicationContext(), ImageDetailActivity.class).putExtras(args));
            }
        });

        nopEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, so deleting the last character disables the button again.
                if (s.length() != 0)
                    searchButton.setEnabled(true);
                else
                    searchButton.setEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without this, a second search would append to the first search's rows and pass
                // both to the detail screen.
                if (transactions != null) {
                    transactions.clear();
                }

                // Hides the soft keyboard before the request starts.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(nopEditText.getWindowToken(), 0);

                nop = nopEditText.getText().toString();

                // The NOP text is encoded before it is appended to the path, so characters such as
                // '/' or '?' do not change the URL.
                fetchTransactions("https://tax-portal.example/pajak/api/solodstpbb/pajaknpwpd/" + Uri.encode(nop));
            }
        });

        searchByNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(EpajakActivity.this, EpajakSearchByNameActivity.class));
            }
        });

        infoBcaButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(EpajakActivity.this);
                // Back presses cannot close this dialog, and the setCanceledOnTouchOutside call
                // below also blocks outside taps. Only the Tutup button dismisses it.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setTitle("Bayar Melalui ATM BCA");

                alertDialogBuilder.setMessage(bcaPaymentGuide);

                alertDialogBuilder.setNegativeButton("Tutup",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // create() below assigns alertDialog before show(), so the field
                                // is set whenever this button can be pressed. Each tap on the info
                                // button replaces it with a new dialog.
                                alertDialog.dismiss();
                            }
                        });

                alertDialog = alertDialogBuilder.create();
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.show();
            }
        });

        // cards backs cardAdapter, and loadHistory refills it and then notifies. The animation
        // wrapper is bound to the list view before the list is given both the wrapper and the
        // inner adapter.
        cardAdapter = new CardArrayAdapter(EpajakActivity.this, cards);
        AnimationAdapter animationAdapter = new SwingBottomInAnimationAdapter(cardAdapter);
        animationAdapter.setAbsListView(historyList);
        historyList.setExternalAdapter(animationAdapter, cardAdapter);

        cardAdapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, including first start, so a NOP saved by a lookup
        // appears in the history afterwards.
        loadHistory();
    }

    private void loadHistory() {
        // Cleared first because this runs on every resume; without it the same cards would be
        // added again each time.
        cards.clear();

        int count = database.getPajakCount();

        AppUtils.logMessage("COUNT", "" + count);

        ArrayList<ArrayList<Object>> data = database.getAllPajak();

        // With an empty history the label is hidden and no cards are added. The adapter is still
        // notified, so any cards cleared above disappear from the list.
        if (count > 0) {
            historyLabel.setVisibility(View.VISIBLE);
            addHistoryCards(data);
        } else {
            historyLabel.setVisibility(View.GONE);
        }
        cardAdapter.notifyDataSetChanged();
    }

    /**
     * Builds and queues one GET for url. The result is handled later in the listeners below, and
     * both of them dismiss the dialog shown at the end. It does not clear transactions itself;
     * each caller does that first.
     */
    public void fetchTransactions(String url) {
        JsonObjectRequest getData = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingDialog.dismiss();
                System.out.println(response);

                try {
                    // A response key means the server sent a message instead of data: it is
                    // toasted and nothing is stored. A body without rows makes getJSONArray throw,
                    // and the catch below treats that as not found.
                    if (response.has("response")) {
                        AppUtils.showShortToast(getApplicationContext(), response.getString("response"));
                    } else if (response.getJSONArray("rows").length() != 0) {
                        JSONArray array = response.getJSONArray("rows");
                        AppUtils.logMessage("getdatapajak", array.toString());

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);

                            // Every key is optional, and a null or missing field leaves the item's
                            // default. The setters are not named after the JSON keys. For example,
                            // NAMAWP goes to setYear and ALAMATOBJEK to setPhone, and
                            // DetailEpajakActivity reads them back through the matching getters.
                            EpajakItem pajak = new EpajakItem();

                            if (!data.isNull("IDTRANSAKSI")) {
                                // getInt also accepts numeric strings. A non-numeric value throws
                                // JSONException, which abandons the whole response.
                                pajak.setTransactionId(data.getInt("IDTRANSAKSI"));
                            }
                            if (!data.isNull("NPWPD")) {
                                pajak.setPaymentCode(data.getString("NPWPD"));
                            }
                            if (!data.isNull("NOP")) {
                                pajak.setObjectName(data.getString("NOP"));
                            }
                            if (!data.isNull("NAMAWP")) {
                                pajak.setYear(data.getString("NAMAWP"));
                            }
                            if (!data.isNull("ALAMATWP")) {
                                pajak.setBillingCode(data.getString("ALAMATWP"));
                            }
                            if (!data.isNull("ALAMATOBJEK")) {
                                pajak.setPhone(data.getString("ALAMATOBJEK"));
                            }
                            if (!data.isNull("TAHUNPAJAK")) {
                                pajak.setPaidDate(data.getString("TAHUNPAJAK"));
                            }
                            if (!data.isNull("TOTAL")) {
                                pajak.setPrincipal(data.getInt("TOTAL"));
                            }
                            if (!data.isNull("TGLJATUHTEMPO")) {
                                pajak.setNote(data.getString("TGLJATUHTEMPO"));
                            }
                            // A null or absent TGLPEMBAYARAN is stored as "-", so this field
                            // always holds text.
                            if (!data.isNull("TGLPEMBAYARAN")) {
                                pajak.setNpwrd(data.getString("TGLPEMBAYARAN"));
                            } else {
                                pajak.setNpwrd("-");
                            }
                            if (!data.isNull("URAIANPAJAK")) {
                                pajak.setMonth(data.getString("URAIANPAJAK"));
                            }
                            if (!data.isNull("IDBILLING")) {
                                pajak.setDueDate(data.getString("IDBILLING"));
                            }
                            if (!data.isNull("OMSET")) {
                                pajak.setFine(data.getInt("OMSET"));
                            }
                            if (!data.isNull("NAMAOBJEK")){
                                pajak.setReceipt(data.getString("NAMAOBJEK"));
                            }
                            if (!data.isNull("DENDA")){
                                pajak.setId(data.getInt("DENDA"));
                            }
                            if (!data.isNull("POKOK")){
                                pajak.setAmountPaid(data.getInt("POKOK"));
                            }
                            if (!data.isNull("BULANPAJAK")){
                                pajak.setAddress(data.getString("BULANPAJAK"));
                            }
                            if (!data.isNull("KTP")){
                                pajak.setName(data.getString("KTP"));
                            }

                            if (!data.isNull("PERSENTASE")){
                                pajak.setStatus(data.getInt("PERSENTASE"));
                            }

                            transactions.add(pajak);
                        }

                        // get(0) cannot fail here: rows was non-empty and each row added one item.
                        // History records the NOP searched together with the first row's NAMAWP
                        // and ALAMATOBJEK.
                        database.addPajak(nop, transactions.get(0).getYear(), transactions.get(0).getPhone());

                        for (int i = 0; i < transactions.size(); i++) {
                            Log.d("Transaksi", "idTransaksi: " +transactions.get(i).getTransactionId());
                        }

                        // The cast needs transactions to be the ArrayList from onCreate, which is
                        // Serializable.
                        startActivity(new Intent(EpajakActivity.this, DetailEpajakActivity.class).putExtra("pajak", (Serializable) transactions));
                    } else {
                        AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                    }
                } catch (JSONException e) {
                    // On a parse error the partially built list is discarded, so it is not carried
                    // into the next lookup.
                    AppUtils.logMessage("JSONException", e.toString());
                    transactions.clear();
                    AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                loadingDialog.dismiss();
            }
        }) {
            // The credentials are joined as user:password and Base64-encoded with NO_WRAP. A line
            // break inside the value would split the Authorization header.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();

                String auth = "Basic " + Base64.encodeToString(String.format("%s:%s", "YOUR_USERNAME", "YOUR_PASSWORD").getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", auth);

                return headers;
            }
        };

        // Caching is off, so each lookup goes to the server. No retry policy is set here, so
        // Volley's default applies.
        getData.setShouldCache(false);

        BaseApplication.getInstance().addToRequestQueue(getData, "getDataPajak");

        // Shown after queueing. Volley delivers responses on the main thread afterwards, so this
        // runs before either callback can dismiss it.
        loadingDialog.show();
    }

    /**
     * Each history row is read by position: 0 is the NOP, 1 the name and 2 the address, the same
     * order as addPajak's arguments. Cards are added in the order getAllPajak returns them.
     */
    private void addHistoryCards(ArrayList<ArrayList<Object>> data) {
        for (int i = 0; i < data.size(); i++) {
            ArrayList<Object> row = data.get(i);

            AppUtils.logMessage("Size", "" + data.size());

            String nop = row.get(0).toString();
            String nama = row.get(1).toString();
            String alamat = row.get(2).toString();

            HistoryCard history = new HistoryCard(getApplicationContext(), nop, nama, alamat);
            cards.add(history);
        }
    }

    /**
     * A history entry. Its three values are bound to the card layout in setupInnerViewElements,
     * and tapping it runs the lookup again.
     */
    class HistoryCard extends Card {
        private String nop, nama, alamat;

        public HistoryCard(Context context, String nop, String nama, String alamat) {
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
                    if (transactions != null) {
                        transactions.clear();
                    }

                    // The success callback saves the activity's nop to history, so the field must
                    // take the card's NOP before fetching.
                    EpajakActivity.this.nop = HistoryCard.this.nop;

                    database.addPajak(HistoryCard.this.nop,HistoryCard.this.nama,HistoryCard.this.alamat);

                    fetchTransactions("https://tax-portal.example/pajak/api/solodstpbb/pajaknpwpd/" + HistoryCard.this.nop);
                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View view) {
            // super runs first so the card's base view setup is finished before the three text
            // views are filled.
            super.setupInnerViewElements(parent, view);

            RobotoTextView nopText = (RobotoTextView) view.findViewById(R.id.txt_nop);
            RobotoTextView namaText = (RobotoTextView) view.findViewById(R.id.txt_nama);
            RobotoTextView alamatText = (RobotoTextView) view.findViewById(R.id.txt_alamat);

            nopText.setText(nop);
            namaText.setText(nama);
            alamatText.setText(alamat);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handles only the up arrow, which acts as back; other items go to the default handling.
        if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        onBackPressed();
        return true;
    }
}
