/*
 * Signs a member in with a username and password, stores the returned profile and token through
 * AppUtils, and opens the member profile. The login button validates both fields and calls
 * performLogin, whose Volley request reads the username and password fields through getParams when
 * the body is built. The response listener saves the data and navigates. Both listeners hide the
 * loading indicator that is shown when the request is queued. Links open registration and password
 * recovery, and launching with any extras shows a points dialog.
 */
package com.prineria.solodestinationnew.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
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

public class LoginMemberActivity extends AppCompatActivity {

    LinearLayout registerLayout, forgotPasswordLayout;
    Button loginButton;
    EditText usernameInput, passwordInput;
    /**
     * Copied from the inputs on each login tap before performLogin runs, because getParams reads
     * them when Volley builds the request body.
     */
    private String username, password;
    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_member);

        // The empty Bundle is replaced at once; extras is null when the activity is started
        // without extras.
        extras = new Bundle();
        extras = getIntent().getExtras();
        usernameInput = (EditText) findViewById(R.id.input_username);
        passwordInput = (EditText) findViewById(R.id.input_password);
        registerLayout = (LinearLayout) findViewById(R.id.lay_register);
        forgotPasswordLayout = (LinearLayout) findViewById(R.id.lay_lupa_password);
        loginButton = (Button) findViewById(R.id.btn_login);

        registerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginMemberActivity.this, RegisterMemberActivity.class));
            }
        });

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username  = usernameInput.getText().toString();

                password  = passwordInput.getText().toString();

                // Whitespace-only input counts as empty, but the untrimmed text is what gets sent.
                // When both fields are filled, the request starts and the keyboard closes.
                if((!username.trim().equals("")) && (!password.trim().equals(""))){
                    performLogin("http://services.example/solonew/index.php?mod=m.services&sub=memberLogin&act=do&typ=json");
                    hideKeyboard(v);
                }

                // Marks only one field at a time, username first: with both empty, only the
                // username shows the error.
                if(username.trim().equals("")) {
                    usernameInput.setError(getResources().getString(R.string.txt_wajib_input));
                    usernameInput.requestFocus();
                }else if(password.trim().equals("")) {
                    passwordInput.setError(getResources().getString(R.string.txt_wajib_input));
                    passwordInput.requestFocus();
                }
            }
        });

        forgotPasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginMemberActivity.this, LupaPasswordActivity.class));
            }
        });

        // Any extras trigger the dialog; without a point key, getInt returns 0, so 0 is shown.
        if(extras != null){
            showPointDialog(extras.getInt("point"));
        }

    }

    /**
     * Expects JSON with a boolean status: false shows the msg text, and true reads the token from
     * result and the profile from data. A missing key or a non-JSON body shows Login Gagal, and
     * values saved before the failing key stay stored.
     */
    private void performLogin(String url) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("performLogin", "response : " + response);

                try {
                    JSONObject jsonObject = new JSONObject(response);

                    if (!jsonObject.getBoolean("status")) {
                        AppUtils.showShortToast(getApplicationContext(), jsonObject.getString("msg"));
                    } else {
                        JSONObject result = jsonObject.getJSONObject("result");
                        JSONObject data = jsonObject.getJSONObject("data");

                        AppUtils.saveInt(LoginMemberActivity.this, "member_id", data.getInt("member_id"));
                        AppUtils.saveString(LoginMemberActivity.this, "member_nama", data.getString("name"));
                        AppUtils.saveString(LoginMemberActivity.this, "member_email", data.getString("email"));
                        AppUtils.saveString(LoginMemberActivity.this, "member_alamat", data.getString("address"));
                        AppUtils.saveString(LoginMemberActivity.this, "member_username", data.getString("username"));
                        AppUtils.saveString(LoginMemberActivity.this, "member_telepon", data.getString("phone"));
                        AppUtils.saveString(LoginMemberActivity.this, "member_nik", data.getString("nik"));

                        // Both branches give the point value from data, so a point of 15 yields 15
                        // and a point of 0 yields 0.
                        int point = 0;
                        if(data.getInt("point") != 0){
                            point = data.getInt("point");
                        }else{
                            point = 0;
                        }

                        AppUtils.saveString(LoginMemberActivity.this, "member_token", result.getString("token"));
                        // Status is true in this branch, so the login flag is always saved as true
                        // here.
                        AppUtils.saveBoolean(LoginMemberActivity.this, "member_is_login", jsonObject.getBoolean("status"));
                        Toast.makeText(LoginMemberActivity.this, "Login Berhasil", Toast.LENGTH_SHORT).show();

                        // Passes the points to the profile screen and finishes, so back does not
                        // return to the login form.
                        startActivity(new Intent(LoginMemberActivity.this, ProfileMemberActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("point", point));
                        finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showShortToast(getApplicationContext(), "Login Gagal");
                }

                CacheManager.hideLoading(LoginMemberActivity.this);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("performSendRespon", "onErrorResponse : " + error);
                AppUtils.showRequestError(LoginMemberActivity.this, error);
                CacheManager.hideLoading(LoginMemberActivity.this);
            }
        }) {

            // form fields sent with the request
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> mParams = new HashMap<String, String>();

                mParams.put("username", username);
                mParams.put("password", password);

                // Logs only the field names, so the password value does not reach the log.
                AppUtils.logMessage("Param", mParams.keySet().toString());

                return mParams;
            }
        };

        // The request is queued under the SENDLOGIN tag before the loading indicator appears; each
        // listener hides the indicator again.
        BaseApplication.getInstance().addToRequestQueue(mStringRequest, "SENDLOGIN");
        CacheManager.showLoading(LoginMemberActivity.this);
    }

    private void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shows the point count in a custom layout; the TUTUP button has no listener and only closes
     * the dialog.
     */
    private void showPointDialog(int point){
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.dialog_unlock_point, null);

        builder.setView(view);

        TextView pointView = (TextView) view.findViewById(R.id.text_point);
        pointView.setText(String.valueOf(point));

        builder.setNegativeButton("TUTUP", null);

        builder.show();

    }
}
