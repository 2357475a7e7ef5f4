/*
 * Lets a member edit their profile and send it to the member service. The form is prefilled from
 * stored strings. The button checks name, username and email in that order and only then calls
 * submitProfile. submitProfile posts every field plus the stored member id and token, and shows a
 * loading indicator that both callbacks hide. On a true "status" the same field values are written
 * back to storage and the user returns to the profile screen; a false status shows the server's
 * "msg" and keeps the form open.
 */
package com.prineria.solodestinationnew.membership;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.CacheManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class UpdateProfileActivity extends AppCompatActivity {
    EditText nameInput, usernameInput, nikInput, emailInput, phoneInput, addressInput;
    Button updateButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_profile);
        // These stored keys are the same ones the success branch of submitProfile overwrites, so
        // the next visit shows the last saved values.
        String memberNama       = AppUtils.loadString(this, "member_nama");
        String memberUsername   = AppUtils.loadString(this, "member_username");
        String memberEmail      = AppUtils.loadString(this, "member_email");
        String memberNik        = AppUtils.loadString(this, "member_nik");
        String memberPhone      = AppUtils.loadString(this, "member_telepon");
        String memberAlamat     = AppUtils.loadString(this, "member_alamat");


        nameInput       = (EditText) findViewById(R.id.edit_text_nama);
        addressInput    = (EditText) findViewById(R.id.edit_text_alamat);
        phoneInput      = (EditText) findViewById(R.id.edit_text_nomor_telp);
        usernameInput   = (EditText) findViewById(R.id.edit_text_username);
        nikInput        = (EditText) findViewById(R.id.edit_text_nik);
        emailInput      = (EditText) findViewById(R.id.edit_text_email);
        updateButton    = (Button) findViewById(R.id.btn_update_biodata);
        nameInput.setText(memberNama);
        usernameInput.setText(memberUsername);
        emailInput.setText(memberEmail);
        // TextUtils.isEmpty treats null and "" alike, so a missing stored phone, address or NIK
        // shows as a blank field.
        if (TextUtils.isEmpty(memberPhone)){
            phoneInput.setText("");
        } else {
            phoneInput.setText(memberPhone);
        }
        if (TextUtils.isEmpty(memberAlamat)){
            addressInput.setText("");
        } else {
            addressInput.setText(memberAlamat);
        }

        if (TextUtils.isEmpty(memberNik)){
            nikInput.setText("");
        } else {
            nikInput.setText(memberNik);
        }

        updateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String nama     = nameInput.getText().toString();
                String username = usernameInput.getText().toString();
                String email    = emailInput.getText().toString();
                String nik      = nikInput.getText().toString();
                String phone    = phoneInput.getText().toString();
                String address  = addressInput.getText().toString();

                // Checks stop at the first empty field, which gets the error text and focus. NIK,
                // phone and address may be empty, and a value of only spaces passes, because only
                // "" is rejected.
                if (nama.equalsIgnoreCase("")){
                    nameInput.setError("Wajib untuk diisi.");
                    nameInput.requestFocus();
                } else if (username.equalsIgnoreCase("")){
                    usernameInput.setError("Wajib untuk diisi.");
                    usernameInput.requestFocus();
                } else if (email.equalsIgnoreCase("")){
                    emailInput.setError("Wajib untuk diisi.");
                    emailInput.requestFocus();
                } else {
                    String url   = "http://services.example/solonew/index.php?mod=m.services&sub=memberUpdateProfile&act=do&typ=json";
                    submitProfile(url);
                }
            }
        });
    }

    private void submitProfile(String url){
        StringRequest profileRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppUtils.logMessage("performUpdate","response : "+response);

                        JSONObject mainObject = null;
                        try {
                            mainObject = new JSONObject(response);
                            // "status" is read as a boolean. A missing key or a non-boolean value
                            // throws JSONException, which shows the failure toast.
                            if (!mainObject.getBoolean("status")) {
                                AppUtils.showShortToast(getApplicationContext(),mainObject.getString("msg"));
                            }else {
                                // Values are read from the fields when the response arrives rather
                                // than when the request was built, so they match what was sent
                                // unless the user edited the form while waiting.
                                AppUtils.saveString(UpdateProfileActivity.this, "member_nama", nameInput.getText().toString());
                                AppUtils.saveString(UpdateProfileActivity.this, "member_email", emailInput.getText().toString());
                                AppUtils.saveString(UpdateProfileActivity.this, "member_alamat", addressInput.getText().toString());
                                AppUtils.saveString(UpdateProfileActivity.this, "member_username", usernameInput.getText().toString());
                                AppUtils.saveString(UpdateProfileActivity.this, "member_telepon", phoneInput.getText().toString());
                                AppUtils.saveString(UpdateProfileActivity.this, "member_nik", nikInput.getText().toString());
                                Toast.makeText(UpdateProfileActivity.this, "Update Data Berhasil", Toast.LENGTH_SHORT).show();
                                // CLEAR_TOP with SINGLE_TOP brings back an existing
                                // ProfileMemberActivity in the task, dropping the screens above
                                // it, so it can show the updated values.
                                startActivity(new Intent(UpdateProfileActivity.this,ProfileMemberActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                finish();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(UpdateProfileActivity.this, "Update Data Gagal", Toast.LENGTH_SHORT).show();
                        }

                        // Runs after the try/catch, so the indicator is hidden for success, a
                        // false status and unparseable replies alike.
                        CacheManager.hideLoading(UpdateProfileActivity.this);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("performSendRespon", "onErrorResponse : " + error);
                AppUtils.showRequestError(UpdateProfileActivity.this, error);
                CacheManager.hideLoading(UpdateProfileActivity.this);
            }
        }
        ){
            @Override
            public Map<String, String> getParams()  throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // The stored integer id is sent as its decimal string.
                int id = AppUtils.loadInt(UpdateProfileActivity.this,"member_id");
                params.put("id", id+"");
                params.put("name", nameInput.getText().toString());
                params.put("nik", nikInput.getText().toString());
                params.put("username", usernameInput.getText().toString());
                params.put("email", emailInput.getText().toString());
                params.put("phone", phoneInput.getText().toString());
                params.put("alamat", addressInput.getText().toString());
                params.put("token", AppUtils.loadString(UpdateProfileActivity.this, "member_token"));

                // the token is left out of the log
                Map<String, String> loggedParams = new HashMap<>(params);
                loggedParams.remove("token");
                AppUtils.logMessage("Param", loggedParams.toString());

                return params;
            }
        };
        // Volley delivers responses on the main thread after this method returns, so showLoading
        // always runs before either callback can call hideLoading.
        BaseApplication.getInstance().addToRequestQueue(profileRequest, "SENDLOGIN");
        CacheManager.showLoading(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
