/*
 * Asks the server to reset a member's password for an entered email, then returns to the login
 * screen. The button only checks that the field is not empty before requestPasswordReset queues a
 * Volley POST. Its getParams reads the email field when the body is built. The response or error
 * listener hides the loading indicator that is shown when the request is queued.
 */
package com.prineria.solodestinationnew.membership;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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

public class LupaPasswordActivity extends AppCompatActivity{
    EditText emailInput;
    Button resetButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lupa_password);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Lupa Password");

        emailInput = (EditText) findViewById(R.id.input_email);
        resetButton = (Button) findViewById(R.id.btn_lupa_password);

        resetButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an exactly empty field is rejected; spaces alone are sent as the email.
                    if(emailInput.getText().toString().equalsIgnoreCase("")) {
                        Toast.makeText(LupaPasswordActivity.this, "Sertakan email Anda yang terdaftar", Toast.LENGTH_SHORT).show();
                    }else{
                        String url = "http://services.example/solonew/index.php?mod=m.services&sub=memberForgotPassword&act=do&typ=json";
                        requestPasswordReset(url);
                    }
                }
            });
    }

    /**
     * Any JSON reply with a msg field counts as done: its text plus the email is toasted, the app
     * returns to LoginMemberActivity with CLEAR_TOP, and this activity finishes. A non-JSON body
     * or a missing msg keeps the user here with a failure toast.
     */
    private void requestPasswordReset(String url) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("lupaPassword", "response : "+response);
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    Toast.makeText(LupaPasswordActivity.this, jsonObject.getString("msg") + " Buka email "+emailInput.getText().toString(), Toast.LENGTH_SHORT).show();
                    startActivity(new Intent(LupaPasswordActivity.this, LoginMemberActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    finish();

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(LupaPasswordActivity.this, "Gagal mereset password, silakan coba lagi", Toast.LENGTH_SHORT).show();
                }
                CacheManager.hideLoading(LupaPasswordActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("lupaPassword", "onErrorResponse : " + error);

                AppUtils.showRequestError(LupaPasswordActivity.this, error);
                CacheManager.hideLoading(LupaPasswordActivity.this);
            }
        }) {
            // form fields sent with the request
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mParams = new HashMap<String, String>();
                // The email is read from the field when Volley builds the body, not at the moment
                // the button was tapped.
                mParams.put("email", emailInput.getText().toString());

                // Unlike the login screen, this logs the full map, including the email value.
                AppUtils.logMessage("Param", mParams.toString());

                return mParams;
            }
        };

        // The request is queued under the LUPAPASSWORD tag before the loading indicator is shown;
        // both listeners hide it.
        BaseApplication.getInstance().addToRequestQueue(mStringRequest, "LUPAPASSWORD");
        CacheManager.showLoading(LupaPasswordActivity.this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();

        // The action-bar up arrow behaves like the back button.
        if( id == android.R.id.home ) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected( item );
    }
}
