/*
 * Lets a signed-in member change their password. The submit button posts the member id and token
 * from stored preferences, together with the old, new and confirmation passwords as typed. A
 * loading indicator shows until one of the listeners hides it. A true status shows a success
 * toast, returns to ProfileMemberActivity and finishes this screen. A false status shows the
 * server's msg text.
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

public class GantiPasswordActivity extends AppCompatActivity {

    Button submitButton;
    EditText oldPasswordInput, newPasswordInput, confPasswordInput;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ganti_password);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Ganti Password");

        oldPasswordInput = (EditText)findViewById(R.id.input_password_lama);
        newPasswordInput = (EditText)findViewById(R.id.input_password_baru);
        confPasswordInput = (EditText)findViewById(R.id.input_password_baru_conf);
        submitButton = (Button)findViewById(R.id.btn_ganti_password);

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No field is checked on the device: empty passwords are still sent, and the two
                // new-password fields are not compared here.
                changePassword("http://mobile.services.example/solonew/index.php?mod=m.services&sub=memberUpdatePassword&act=do&typ=json");
            }
        });

    }

    private void changePassword(String url){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("performChangePass", "response : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // getBoolean throws when status is missing, or is neither a boolean nor the
                    // text true or false. That case goes to the catch, which shows the failure
                    // toast.
                    if (!jsonObject.getBoolean("status")){
                        AppUtils.showShortToast(getApplicationContext(), jsonObject.getString("msg"));
                    } else {
                        Toast.makeText(GantiPasswordActivity.this, "Ganti Password Berhasil", Toast.LENGTH_SHORT).show();
                        // CLEAR_TOP with SINGLE_TOP brings back a ProfileMemberActivity already in
                        // the task and closes the screens above it. finish also removes this
                        // screen when no such instance was found.
                        startActivity(new Intent(GantiPasswordActivity.this, ProfileMemberActivity.class)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showShortToast(getApplicationContext(), "Ganti Password gagal, silakan coba lagi");
                }

                // Runs after both branches and after the catch, so the indicator is hidden
                // whatever the response contained.
                CacheManager.hideLoading(GantiPasswordActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("performSendRespon", "onErrorResponse : " + error);
                AppUtils.showRequestError(GantiPasswordActivity.this, error);
                // The error path hides the indicator as well, so it is hidden on failure too.
                CacheManager.hideLoading(GantiPasswordActivity.this);
            }
        }) {
            // POST form fields
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // member_id is stored as an int and sent as decimal text.
                params.put("id", AppUtils.loadInt(GantiPasswordActivity.this, "member_id")+"");
                params.put("token", AppUtils.loadString(GantiPasswordActivity.this, "member_token"));
                params.put("old_password", oldPasswordInput.getText().toString());
                params.put("new_password", newPasswordInput.getText().toString());
                params.put("conf_password", confPasswordInput.getText().toString());
                // Only the key names are logged, so the typed passwords stay out of the log.
                AppUtils.logMessage("Param", params.keySet().toString());
                return params;
            }
        };

        BaseApplication.getInstance().addToRequestQueue(stringRequest, "SENDCHANGEPASS");
        // Volley delivers responses on the main thread, which is busy until this method returns.
        // So the indicator is always shown before either listener can hide it.
        CacheManager.showLoading(GantiPasswordActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow acts as a back press, and returning true marks the event as handled.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
