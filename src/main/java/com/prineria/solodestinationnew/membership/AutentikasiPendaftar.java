/*
 * Checks a registrant's NIK and sends them on to the next step of event registration. The
 * validation button posts the NIK to the check endpoint through the shared Volley queue. When the
 * server's message confirms the check, it opens PendaftaranEventActivity with the NIK the server
 * returned. The confirmation button skips the server and opens KonfirmasiPembayaranActivity with
 * the NIK as typed. Both buttons read the same input field and apply the same length rule before
 * doing anything.
 */
package com.prineria.solodestinationnew.membership;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class AutentikasiPendaftar extends AppCompatActivity {

    private EditText nikInput;
    private Button validasiButton, konfirmasiButton;
    private List<Object> items;
    private Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_autentikasi_pendaftar);

        // The up arrow enabled here is handled in onOptionsItemSelected, which treats it as a back
        // press.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pendaftaran Rapimnas ASOSIASI");

        extras = new Bundle();
        items = new ArrayList<>();

        nikInput = (EditText)findViewById(R.id.et_nomor_anggota);
        validasiButton = (Button)findViewById(R.id.btn_validasi);
        konfirmasiButton = (Button)findViewById(R.id.btn_konfirmasi_pembayaran);

        validasiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the length is tested, not whether the characters are digits. Input of 16 or
                // more characters passes, so a 17-character entry is sent. With 15 characters the
                // toast shows and no request is made.
                if (nikInput.getText().toString().length() < 16) {
                    Toast.makeText(AutentikasiPendaftar.this, "Masukkan 16 digit NIK yang valid", Toast.LENGTH_SHORT).show();
                } else {
                    // The request runs asynchronously, so its result arrives in checkNik's
                    // listeners after onClick has returned.
                    checkNik("http://registration.example/api/pendaftar/cek");
                }
            }
        });

        konfirmasiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (nikInput.getText().toString().length() < 16) {
                    Toast.makeText(AutentikasiPendaftar.this, "Masukkan 16 digit NIK yang valid", Toast.LENGTH_SHORT).show();
                } else {
                    // The typed text is passed under the key nik_pendaftar, whereas the
                    // server-check path passes nikPendaftar.
                    startActivity(new Intent(AutentikasiPendaftar.this, KonfirmasiPembayaranActivity.class)
                            .putExtra("nik_pendaftar", nikInput.getText().toString()));
                }
            }
        });
    }

    /**
     * Builds a form-encoded POST whose only field is nik and adds it to the application-wide queue
     * under the tag SEND. getParams reads the input field when Volley asks for the body, not when
     * checkNik runs.
     */
    private void checkNik(String url) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("cekNik", "postKadin : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The nik inside data is read before the message is compared. A response
                    // without a data object or a nik field throws JSONException and goes to the
                    // catch, with no toast and no navigation.
                    String value = jsonObject.getJSONObject("data").getString("nik");
                    // Only this exact message, compared without regard to case, counts as success;
                    // for example, "berhasil melakukan pengecekan" passes. Any other message shows
                    // the toast instead.
                    if (jsonObject.getString("message").equalsIgnoreCase("Berhasil Melakukan Pengecekan")){
                        startActivity(new Intent(AutentikasiPendaftar.this, PendaftaranEventActivity.class)
                                .putExtra("nikPendaftar", value));
                    } else {
                        Toast.makeText(AutentikasiPendaftar.this, "Ke Bukti Pembayaran", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(getApplicationContext(), error);
                error.printStackTrace();
            }
        }) {
            // POST form fields
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("nik", nikInput.getText().toString());
                AppUtils.logMessage("Map Param", params.toString());
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(stringRequest,"SEND");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                // The up arrow acts as a back press, so it returns to whichever screen lies
                // beneath. Returning true marks the event as handled.
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
