/*
 * Collects a reason for cancelling a complaint's delegation and posts it to the server. onCreate
 * copies the record's identifiers and contact fields from the intent, shows the sender name, the
 * complaint text and the date, and wires two buttons. The process button requires a non-empty
 * reason; submitCancellation then enqueues a Volley POST and shows a blocking progress dialog that
 * either callback dismisses. When the JSON reply reports result true, the same record fields are
 * forwarded to FormPendelegasianUlangActivity and this screen finishes.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls2;
import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

public class FormPembatalanDelegasiActivity extends AppCompatActivity{

    EditText reasonInput;
    TextView senderName, complaintView, dateText;

    Button processButton, cancelButton;

    String name, complaintContent, trackingId, idAdmin, phone, email, formattedDate;
    /**
     * Captured when the activity object is constructed, so the date shown is that moment, not the
     * moment the button is pressed.
     */
    Date currentDate = Calendar.getInstance().getTime();

    Bundle extras;
    int idAsp;
    private ProgressDialog progressDialog;
    /**
     * Produces the day, the abbreviated month name and the four-digit year joined by hyphens; the
     * month name follows the device's default locale.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(R.layout.activity_form_pembatalan_delegasi);
        extras = new Bundle();
        System.out.println("Current time => "+currentDate);

        formattedDate = dateFormat.format(currentDate);

        extras = getIntent().getExtras();
        if (extras != null){
            idAdmin = extras.getString("idAdmin");
            // getInt returns 0 when idAsp is absent, and that 0 is later sent as the id parameter.
            idAsp = extras.getInt("idAsp");
            name = extras.getString("nama");
            complaintContent = extras.getString("isiAduan");
            trackingId = extras.getString("idTracking");
            phone = extras.getString("phone");
            email = extras.getString("email");
        }
        Log.d("FormBatal", "idAdmin: " + idAdmin);
        progressDialog = new ProgressDialog(FormPembatalanDelegasiActivity.this);
        // Not cancelable, so the user cannot dismiss it while a request runs; only the response or
        // error callback closes it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading....");
        reasonInput = (EditText) findViewById(R.id.et_alasan_pembatalan);

        dateText = (TextView) findViewById(R.id.text_tgl_dibatalkan);
        dateText.setText(formattedDate);

        senderName = (TextView) findViewById(R.id.text_nama_pengirim);
        senderName.setText(name);

        complaintView = (TextView) findViewById(R.id.text_isi_aduan);
        complaintView.setText(complaintContent);

        cancelButton = (Button) findViewById(R.id.btn_cancel_form);
        processButton = (Button) findViewById(R.id.btn_proses_batal_delegasi);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only a completely empty reason is rejected; a reason made only of spaces
                    // passes and is sent as typed.
                    if (reasonInput.getText().toString().equalsIgnoreCase("")){
                        Toast.makeText(FormPembatalanDelegasiActivity.this, "Isikan Alasan Pembatalan Anda", Toast.LENGTH_SHORT).show();
                    }else{
                        submitCancellation(ApiUrls2.getCancelDelegationUrl());
                    }
            }
        });
    }

    /**
     * Enqueues the request first and then shows the dialog; Volley delivers callbacks later on the
     * main thread, so the dialog is already visible when they dismiss it.
     */
    private void submitCancellation(String url) {
            // The body is built from getParams when the request is sent.
            StringRequest r = new StringRequest(Request.Method.POST, url,
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String str) {
                            AppUtils.logMessage("batalDelegasi", "response : " + str);
                            progressDialog.dismiss();
                            try {
                                JSONObject obj = new JSONObject(str);
                                // The reply must be a JSON object with a boolean result and a
                                // string message; a missing key or a non-JSON body throws
                                // JSONException and lands in the catch below.
                                if (!obj.getBoolean("result")) {
                                    AppUtils.showShortToast(getApplicationContext(), obj.getString("message"));
                                } else {
                                    AppUtils.showShortToast(getApplicationContext(), obj.getString("message"));

                                    // Rebuilds the extras with the same keys this screen read, so
                                    // the re-delegation screen receives the same record.
                                    Bundle bPending = new Bundle();
                                    bPending.putInt("idAsp", idAsp);
                                    bPending.putString("idAdmin", idAdmin);
                                    bPending.putString("nama", name);
                                    bPending.putString("isiAduan", complaintContent);
                                    bPending.putString("idTracking", trackingId);
                                    bPending.putString("phone", phone);
                                    bPending.putString("email", email);
                                    startActivity(new Intent(FormPembatalanDelegasiActivity.this, FormPendelegasianUlangActivity.class).putExtras(bPending));
                                    // Finishing removes the cancel form from the back stack, so
                                    // pressing back on the next screen does not return here.
                                    finish();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                AppUtils.showShortToast(getApplicationContext(), "Gagal memproses respon server");
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            AppUtils.logMessage("performLogin", "onErrorResponse : " + volleyError);
                            // Handles network failures and error responses reported by Volley; the
                            // dialog is closed after the error is shown.
                            AppUtils.showRequestError(FormPembatalanDelegasiActivity.this, volleyError);
                            progressDialog.dismiss();
                        }
                    }
            ){
                @Override
                public Map<String, String> getParams() throws AuthFailureError {
                    Map<String, String> params = new HashMap<>();
                    params.put("user_id", idAdmin);
                    // Sent as form fields: user_id is the admin id, id is the aspiration number
                    // converted to text, and reason is the current input.
                    params.put("id", ""+idAsp);
                    params.put("reason", reasonInput.getText().toString());
                    return params;
                }
            };
            // The tag identifies requests for this action in the shared application queue.
            BaseApplication.getInstance().addToRequestQueue(r, "BATALKANDELEGASI");
            progressDialog.show();
    }
}
