/*
 * Searches PBB tax subjects by name and address. The search button, or the keyboard send action on
 * the address field, copies both fields into searchName and searchAddress and calls fetchSubjects.
 * fetchSubjects queues a Volley GET that carries them as request headers and shows a loading
 * dialog. The response callback dismisses the dialog and then does one of three things: it toasts
 * a server message, it toasts that nothing was found, or it turns each row into a PajakItem and
 * opens EpbbResultByNameActivity with the subjects list. subjects is shared between the click
 * handler, which clears it, and the callback, which fills it.
 */
package com.prineria.solodestinationnew.epajak.epbb;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.android.volley.AuthFailureError;
import it.gmariotti.cardslib.library.internal.Card;
import com.android.volley.DefaultRetryPolicy;
import unnamed.PajakItem;
import com.android.volley.Request;
import com.android.volley.Response;
import unnamed.TableHelper;
import com.android.volley.VolleyError;
import unnamed.AppUtils;
import com.android.volley.toolbox.JsonObjectRequest;

// Pencarian PBB berdasar nama
public class EpbbSearchByNameActivity extends AppCompatActivity {

    EditText nameEditText, addressEditText;

    Button searchButton;

    TableHelper database;

    private List<Card> cards;
    private List<PajakItem> subjects;
    private ProgressDialog loadingDialog;
    /**
     * Set by the search click and read later in getHeaders, so edits to the fields after a click
     * do not change a pending request.
     */
    String searchName, searchAddress;
    private boolean searchEnabled = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_epbb_byname);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        nameEditText = (EditText) findViewById(R.id.editName);
        addressEditText = (EditText) findViewById(R.id.editAlamat);
        searchButton = (Button) findViewById(R.id.btnCari);

        cards = new ArrayList<>();
        subjects = new ArrayList<>();
        database = new TableHelper(this);

        loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage("Loading...");

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("Pajak Bumi dan Bangunan");

        // Makes the keyboard's send action on the address field follow the same path as tapping
        // search. Returning true consumes that action, and any other action falls through to
        // default handling.
        addressEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    searchButton.performClick();
                    return true;
                }
                return false;
            }
        });

        String isoDate = "20210731";
        DateTimeFormatter pattern = DateTimeFormatter.ofPattern("yyyyMMdd");
        LocalDate localDate = LocalDate.parse(isoDate, pattern);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared first so that rows from an earlier search are not appended to, and
                // passed along with, the next result.
                subjects.clear();
                searchName = nameEditText.getText().toString();
                searchAddress = addressEditText.getText().toString();
                // searchName and searchAddress must be set before this call, because getHeaders
                // reads the fields when the request is built for sending, not now.
                fetchSubjects("https://tax-portal.example/pajak/api/solodstpbb/getnamaalamat");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Builds and queues the request and returns at once. The result arrives in one of the two
     * listeners, and each of them dismisses the dialog shown at the end.
     */
    public void fetchSubjects(String url) {
        JsonObjectRequest getData = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                loadingDialog.dismiss();
                System.out.println(response);

                try {
                    // A top-level response key carries a server message, which takes precedence
                    // over any rows. A body with neither key makes getJSONArray throw into the
                    // catch below, where it is only logged: the user sees no toast, but the dialog
                    // is already dismissed.
                    if (response.has("response")) {
                        AppUtils.showShortToast(getApplicationContext(), response.getString("response"));
                    } else if (response.getJSONArray("rows").length() != 0) {
                        JSONArray array = response.getJSONArray("rows");
                        AppUtils.logMessage("getDataSubjekPajak", array.toString());

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject data = array.getJSONObject(i);

                            PajakItem pajak = new PajakItem();

                            // Every key is optional, and a null or absent field leaves the
                            // PajakItem default. The NOP is stored through setPhone and the object
                            // location through setNpwrd, so the result screen must read them back
                            // with those getters.
                            if (!data.isNull("NOP")) {
                                pajak.setPhone(data.getString("NOP"));
                            }
                            if (!data.isNull("NAMA_SUBJEK")) {
                                pajak.setName(data.getString("NAMA_SUBJEK"));
                            }
                            if (!data.isNull("ALAMAT_SUBJEK")) {
                                pajak.setAddress(data.getString("ALAMAT_SUBJEK"));
                            }
                            if (!data.isNull("LOKASI_OBJEK")) {
                                pajak.setNpwrd(data.getString("LOKASI_OBJEK"));
                            }

                            subjects.add(pajak);
                        }

                        // The cast relies on subjects being the ArrayList created in onCreate,
                        // which is Serializable.
                        startActivity(new Intent(EpbbSearchByNameActivity.this, EpbbResultByNameActivity.class).putExtra("pajak", (Serializable) subjects));
                    } else {
                        AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                    }
                } catch (JSONException e) {
                    AppUtils.logMessage("JSONException", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showShortToast(getApplicationContext(), "Data Tidak ditemukan!");
                loadingDialog.dismiss();
            }
        }) {
            // The search terms travel as custom headers, not query parameters, so the URL is the
            // same for every search. Volley calls this when it sends the request, so it sees the
            // values stored by the last click.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> params = new HashMap<>();

                params.put("Content-Type", "application/json");
                params.put("namacari", searchName);
                params.put("alamatobjek", searchAddress);

                return params;
            }
        };

        // The timeout is 12500 ms with one retry and a backoff multiplier of 1.0. The first
        // attempt waits 12500 ms and the retry waits 12500 + 12500 × 1.0 = 25000 ms, so an
        // unreachable server reaches the error toast after about 37.5 seconds.
        getData.setRetryPolicy(new DefaultRetryPolicy(12500, 1, 1.0F));

        BaseApplication.getInstance().addToRequestQueue(getData, "getDataSubjekPajak");

        loadingDialog.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only the toolbar's up arrow is handled here, where it acts like the back button. Other
        // items go to the default handling.
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }

        onBackPressed();
        return true;
    }
}
