/*
 * A search form that takes a taxpayer name and address, checks both, queries the tax service and
 * opens EpajakResultByNameActivity with the matches. The send key on the address field presses the
 * search button, and the button's click handler validates the input, stores it in searchName and
 * searchAddress, clears pajakItems and calls requestPajakList. That request's getHeaders reads the
 * two stored search terms when Volley builds the request, so they must be set before the request
 * is queued. Its response listener turns "rows" into EpajakItem entries and passes them on as the
 * "pajak" extra.
 */
package com.prineria.solodestinationnew.epajak.pajakumum;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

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
import com.android.volley.AuthFailureError;
import it.gmariotti.cardslib.library.internal.Card;
import unnamed.EpajakItem;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import unnamed.TableHelper;
import com.android.volley.VolleyError;

public class EpajakSearchByNameActivity extends AppCompatActivity {

    private ProgressDialog progressDialog;
    private boolean loaded = true;
    private List<Card> searchCards;
    private List<EpajakItem> pajakItems;
    TableHelper pajakLogger;
    EditText nameInput, addressInput;
    Button searchButton;
    /**
     * Written by the click handler and read later in getHeaders when Volley sends the request.
     */
    String searchName, searchAddress;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_epbb_byname);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        this.setSupportActionBar(toolbar);

        this.nameInput = (EditText) this.findViewById(R.id.editName);
        this.addressInput = (EditText) this.findViewById(R.id.editAlamat);
        this.searchButton = (Button) this.findViewById(R.id.btnCari);

        this.searchCards = new ArrayList<Card>();
        this.pajakItems = new ArrayList<>();
        this.pajakLogger = new TableHelper(this);

        progressDialog = new ProgressDialog(EpajakSearchByNameActivity.this);
        progressDialog.setMessage("Loading...");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Pajak");

        addressInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent keyEvent) {
                // Only the send action is handled and consumed; other actions return false so the
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        this.searchButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                searchName = nameInput.getText().toString();
                searchAddress = addressInput.getText().toString();

                // A trimmed length under 3 is rejected, which covers the empty case too: "  ab "
                // trims to "ab", length 2, and shows the error. The name is checked first, and the
                // address only once the name passes.
                if (searchName.trim().length() == 0 || (searchName.trim().length() < 3)) {
                    nameInput.setError("Wajib diisi minimal 3 karakter");
                    nameInput.requestFocus();
                } else if (searchAddress.trim().length() == 0 || (searchAddress.trim().length() < 3)) {
                    addressInput.setError("Wajib diisi minimal 3 karakter");
                    addressInput.requestFocus();
                } else {
                    // Cleared because the response appends; without this, rows from an earlier
                    // search would reach the result screen again.
                    if (pajakItems != null) {
                        pajakItems.clear();
                    }
                    requestPajakList(AppConfig2.pajakByNameUrl);

                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void requestPajakList(String URL) {
        JsonObjectRequest subjekPBBRequest = new JsonObjectRequest(Request.Method.GET, URL, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                progressDialog.dismiss();
                // Prints the whole reply to standard output before parsing.
                System.out.println(response);
                try {
                    if (response.has("response")) {
                        AppUtils.showShortToast(getApplicationContext(), response.getString("response"));
                    } else {
                        // getJSONArray throws when "rows" is missing, which goes to the catch
                        // below.
                        if (response.getJSONArray("rows").length() != 0) {
                            JSONArray subjek_pbbs = response.getJSONArray("rows");

                            AppUtils.logMessage("getDataSubjekPajak", subjek_pbbs.toString());

                            for (int i = 0; i < subjek_pbbs.length(); i++) {
                                JSONObject subjek_pbb = subjek_pbbs.getJSONObject(i);
                                EpajakItem item = new EpajakItem();

                                // Only the fields that the result screen's cards show are kept:
                                // NPWPD, NAMAWP and an address.
                                if (!subjek_pbb.isNull("NPWPD")) {
                                    item.setPaymentCode(subjek_pbb.getString("NPWPD"));
                                }

                                if (!subjek_pbb.isNull("NAMAWP")) {
                                    item.setYear(subjek_pbb.getString("NAMAWP"));
                                }

                                if (!subjek_pbb.isNull("ALAMATWP")) {
                                    // ALAMATWP and ALAMATOBJEK both go to setPhone, so when both
                                    // are non-null the object address, set second, is the one
                                    // kept.
                                    item.setPhone(subjek_pbb.getString("ALAMATWP"));
                                }

                                if (!subjek_pbb.isNull("ALAMATOBJEK")) {
                                    item.setPhone(subjek_pbb.getString("ALAMATOBJEK"));
                                }

                                pajakItems.add(item);

                            }

                            // The list is passed by the same "pajak" key that
                            // EpajakResultByNameActivity reads in onCreate.
                            startActivity(new Intent(EpajakSearchByNameActivity.this, EpajakResultByNameActivity.class)
                                    .putExtra("pajak", (Serializable) pajakItems));

                        } else {
                            AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                        }
                    }
                } catch (JSONException exp) {
                    // Only logged here; the dialog is already closed and no toast is shown.
                    AppUtils.logMessage("JSONException", exp.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");

                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                String auth = "Basic "
                        + Base64.encodeToString(String.format("%s:%s", "EPAJAK_USERNAME", "EPAJAK_PASSWORD").getBytes(),
                        Base64.NO_WRAP);
                HashMap<String, String> params = new HashMap<>();
                params.put("Authorization", auth);
                params.put("Content-Type", "application/json");
                // the search terms are sent as headers
                params.put("namacari", searchName);
                params.put("alamatobjek", searchAddress);

                return params;
            }
        };
        // 12500 ms timeout with one retry; with a backoff multiplier of 1 Volley doubles the
        // timeout, so the retry waits 25000 ms.
        subjekPBBRequest.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1f));
        BaseApplication.getInstance().addToRequestQueue(subjekPBBRequest, "getDataSubjekPajak");
        // Dismissed in either the response or the error listener.
        progressDialog.show();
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
