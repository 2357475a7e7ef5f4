/*
 * Shows a market picker whose first entry is a placeholder. Choosing a real market sets a fixed ID
 * and enables the button, which posts that ID as JSON to the service. The returned rows become
 * `MarketItem` objects shown in a dialog list. The subtitle shows the username stored at login.
 * Logout resets the stored login flag and username, then finishes the activity.
 */
package com.prineria.solodestinationnew.eretribusi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import unnamed.MarketItem;
import unnamed.MarketAdapter;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

public class RealisasiRetribusiActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener{

    private Spinner marketSpinner;
    private Button proceedButton;

    private List<MarketItem> realisasiList;

    private String selectedMarket;
    /**
     * Keeps the last chosen real market's ID. Choosing the placeholder does not reset it, but it
     * disables the button so the stale ID is not sent.
     */
    private String marketId;

    private ArrayAdapter<String> marketAdapter;
    private List<String> marketNames;

    private Dialog dialog;
    private ProgressDialog progressDialog;
    private String loggedInUser;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_realisasi_retribusi);
        // Read once at creation, so the subtitle shows the username saved by the login flow in
        // `MenuERetribusiActivity`.
        loggedInUser = AppUtils.loadString(this, "who_islogin");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Realisasi Pasar");
        getSupportActionBar().setSubtitle("Anda Login Sebagai " + loggedInUser);

        realisasiList = new ArrayList<>();
        marketNames = new ArrayList<>();

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        marketSpinner = findViewById(R.id.spin_market);
        proceedButton = findViewById(R.id.btn_proceed_realisasi);

        // Filled before the listener is attached. The button starts disabled and only
        // `onItemSelected` enables it.
        populateMarkets();

        proceedButton.setEnabled(false);
        proceedButton.setBackgroundColor(getResources().getColor(R.color.teal_100));

        marketSpinner.setOnItemSelectedListener(this);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestRealisasi("http://203.0.113.10/vtax-service/service.php");
            }
        });
    }

    private void populateMarkets(){
        // The placeholder sits at position 0. Each label must match, ignoring case, a string
        // compared in `onItemSelected`, or choosing it sets no ID.
        marketNames.add("Pilih Pasar");
        marketNames.add("Klitikan Elpabes");
        marketNames.add("Nongko");
        marketNames.add("Kembang");
        marketNames.add("Sidodadi");


        marketAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item,marketNames);
        marketAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        marketSpinner.setAdapter(marketAdapter);
    }

    private void requestRealisasi(String url){
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                AppUtils.logMessage("ViewRealisasi", "response : " + response);

                // Cleared before parsing so old rows never reach the dialog. It sits outside the
                // `try` because clearing cannot throw.
                realisasiList.clear();

                try {
                    JSONObject mObject = new JSONObject(response);
                    JSONObject mObject2 = mObject.getJSONObject("response");
                    JSONArray result = mObject2.getJSONArray("result");

                    // An empty result array shows no dialog and no message.
                    if (result.length() != 0) {
                        AppUtils.logMessage("getDataSubjekRealisasi",result.toString());
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject obj = result.getJSONObject(i);

                            MarketItem marketItem = new MarketItem();

                            if (!obj.isNull("ID_PASAR")) {
                                marketItem.setJenis(obj.getString("ID_PASAR"));
                            }

                            if (!obj.isNull("NAMA_PASAR")) {
                                marketItem.setNamaPasar(obj.getString("NAMA_PASAR"));
                            }

                            if (!obj.isNull("TARGET")) {
                                // TARGET is read as an int and throws for a non-numeric value. The
                                // other fields are read as strings.
                                marketItem.setTarget(obj.getInt("TARGET"));
                            }

                            if (!obj.isNull("TUNGGAKAN")) {
                                marketItem.setTunggakan(obj.getString("TUNGGAKAN"));
                            }

                            if (!obj.isNull("PENERIMAAN")) {
                                marketItem.setPenerimaan(obj.getString("PENERIMAAN"));
                            }

                            if (!obj.isNull("PERSENTASE_PENERIMAAN")) {
                                marketItem.setPersentase(obj.getString("PERSENTASE_PENERIMAAN"));
                            }

                            realisasiList.add(marketItem);
                        }
                        showRealisasiDialog();
                    }

                } catch (JSONException e) {
                    // Any missing key or wrong type stops parsing here. Items added before the
                    // failure stay in the list but no dialog opens.
                    Toast.makeText(RealisasiRetribusiActivity.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("performSendRespon", "onErrorResponse : " + error);
                AppUtils.showRequestError(RealisasiRetribusiActivity.this, error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The market ID is inserted between quotes without escaping. It only ever comes
                // from the fixed values set in `onItemSelected`.
                String requestBody = "{\n\"mtype\":\"06\",\n\"key\":\"YOUR_API_KEY\",\n\"area\":\"3372\",\n\"request\":{\"user\":\"vtax\",\"taxtype\":\"\",\"fn\":\"realisasi_retribusi\",\"params\":{\"id_pasar\":\""+ marketId +"\"}}\n}";
                return requestBody.getBytes();
            }
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }
        };

        BaseApplication.getInstance().addToRequestQueue(mStringRequest,"GetRespon");
        progressDialog.show();
    }

    /**
     * Unlike the bill dialog, this one is always shown. It is only called after a non-empty
     * result.
     */
    private void showRealisasiDialog(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.dialog_realisasi_pasar);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLand;
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_realisasi);
        AppCompatImageView close = dialog.findViewById(R.id.image_close_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new MarketAdapter(realisasiList, this));

        dialog.show();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // toolbar actionbar menu
        // action logout
        getMenuInflater().inflate(R.menu.menu_action_logout, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_logout:
                // Resetting the flag makes the menu action in `MenuERetribusiActivity` open its
                // login dialog again. `finish` then returns to that screen.
                AppUtils.saveBoolean(getApplicationContext(), "rea_islogin", false);
                AppUtils.saveString(getApplicationContext(), "who_islogin", "");
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The ID is chosen by comparing the label text rather than the position. Renaming a label
        // in `populateMarkets` needs the same change here.
        selectedMarket = marketSpinner.getSelectedItem().toString();

        if (selectedMarket.equalsIgnoreCase("Klitikan Elpabes")){
            marketId = "0205";
            proceedButton.setEnabled(true);
            proceedButton.setBackgroundColor(getResources().getColor(R.color.teal_400));

        }else if (selectedMarket.equalsIgnoreCase("Nongko")){
            marketId = "0211";
            proceedButton.setEnabled(true);
            proceedButton.setBackgroundColor(getResources().getColor(R.color.teal_400));
        }else if (selectedMarket.equalsIgnoreCase("Kembang")){
            marketId = "0305";
            proceedButton.setEnabled(true);
            proceedButton.setBackgroundColor(getResources().getColor(R.color.teal_400));
        }else if (selectedMarket.equalsIgnoreCase("Sidodadi")){
            marketId = "0308";
            proceedButton.setEnabled(true);
            proceedButton.setBackgroundColor(getResources().getColor(R.color.teal_400));
        }else if (selectedMarket.equalsIgnoreCase("Pilih Pasar")){
            proceedButton.setEnabled(false);
            proceedButton.setBackgroundColor(getResources().getColor(R.color.teal_100));
        }

        Log.d("Realisasi", "I choose: "+ selectedMarket);
        Log.d("Realisasi", "my Id: " + marketId);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
