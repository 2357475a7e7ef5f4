/*
 * Collects a new member's registration form, validates it on the register tap and posts it to the
 * server. When the form is valid, registerMember sends it. Otherwise the first failing field gets
 * an error in a fixed order. The tapped values are copied into fields because the request's
 * getParams reads them later, when Volley builds the body. A successful reply sends the user to
 * the login screen with the returned point count. Other rows open the login screen or a web page
 * with the terms.
 */
package com.prineria.solodestinationnew.membership;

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
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import unnamed.CacheManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

public class RegisterMemberActivity extends AppCompatActivity {

    EditText nikInput;
    EditText fullNameInput;
    EditText usernameInput;
    EditText emailInput;
    EditText passwordInput;
    EditText confirmPasswordInput;
    EditText addressInput;
    EditText phoneInput;
    TextView termsText;
    LinearLayout termsLayout;
    LinearLayout loginLayout;
    Button registerButton;

    // data member
    String nik;
    String fullName;
    String username;
    String email;
    String password;
    String confirmPassword;
    String address;
    String phone;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_member);

        nikInput = (EditText)findViewById(R.id.input_nik);
        fullNameInput = (EditText)findViewById(R.id.input_fullname);
        usernameInput = (EditText)findViewById(R.id.input_username);
        emailInput =  (EditText)findViewById(R.id.input_email);
        passwordInput = (EditText)findViewById(R.id.input_password);
        confirmPasswordInput = (EditText)findViewById(R.id.input_confirm_password);
        addressInput = (EditText)findViewById(R.id.input_alamat);
        phoneInput = (EditText)findViewById(R.id.input_nomor_telp);
        termsText = (TextView)findViewById(R.id.text_term_of_service);
        termsLayout = (LinearLayout) findViewById(R.id.lay_tos);
        loginLayout = (LinearLayout)findViewById(R.id.lay_button_login);
        registerButton = (Button)findViewById(R.id.btn_register);

        loginLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RegisterMemberActivity.this, LoginMemberActivity.class));
            }
        });

        termsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "https://terms.example/?page_id=18748";
                // The terms address travels to ShowWebActivity under the "tos" extra.
                startActivity(new Intent(RegisterMemberActivity.this, ShowWebActivity.class).putExtra("tos", url));
            }
        });

        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captured into fields because getParams reads them later, when the request body
                // is built.
                nik = nikInput.getText().toString();
                fullName = fullNameInput.getText().toString();
                username = usernameInput.getText().toString();
                email = emailInput.getText().toString();
                password = passwordInput.getText().toString();
                confirmPassword = confirmPasswordInput.getText().toString();
                address = addressInput.getText().toString();
                phone = phoneInput.getText().toString();

                // The send condition and the nested checks below test the same six rules, so each
                // tap either sends the request or flags the first failing field. The nik, address
                // and phone fields are never checked and may be sent empty. Trimming makes
                // whitespace-only input count as empty, but the password match compares the
                // untrimmed text.
                if (!username.trim().equals("") && !fullName.trim().equals("") && !password.trim().equals("")
                        && !confirmPassword.trim().equals("") && !email.trim().equals("") && confirmPassword.equals(password)){
                    registerMember("https://members.example/index.php?mod=m.services&sub=memberRegister&act=do&typ=json");
                    hideKeyboard(v);
                }

                // Checks run in a fixed order: username, password, confirmation, match, full name,
                // email. Only the first failure is reported, so a form with an empty username and
                // an empty email shows just the username error.
                if (username.trim().equals("")) {
                    usernameInput.setError(getResources().getString(R.string.txt_wajib_input));
                    usernameInput.requestFocus();
                } else {
                    if (password.trim().equals("")) {
                        passwordInput.setError(getResources().getString(R.string.txt_wajib_input));
                        passwordInput.requestFocus();
                    } else {
                        if (confirmPassword.trim().equals("")) {
                            confirmPasswordInput.setError(getResources().getString(R.string.txt_wajib_input));
                            confirmPasswordInput.requestFocus();
                        } else {
                            // A mismatch only shows a toast; no field gets an error or focus.
                            if (!confirmPassword.equals(password)) {
                                Toast.makeText(RegisterMemberActivity.this, "Password Tidak Cocok", Toast.LENGTH_SHORT).show();
                            } else {
                                if (fullName.trim().equals("")) {
                                    fullNameInput.setError(getResources().getString(R.string.txt_wajib_input));
                                    fullNameInput.requestFocus();
                                } else {
                                    if (email.trim().equals("")) {
                                        emailInput.setError(getResources().getString(R.string.txt_wajib_input));
                                        emailInput.requestFocus();
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });

    }



    /**
     * Closes the soft keyboard attached to the window that holds the tapped view.
     */
    private void hideKeyboard(View view) {

        InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts the registration form as POST parameters. On a true status it shows a toast naming the
     * entered email, then opens the login screen with CLEAR_TOP and SINGLE_TOP and finishes this
     * screen. The "point" value from the reply's data object is passed along as an extra.
     */
    private void registerMember(final String urlServer) {
        StringRequest loginRequest = new StringRequest(Request.Method.POST, urlServer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("performLogin", "response : " + response);
                try {
                    // mengambil objek
                    JSONObject jo = new JSONObject(response);
                    // A false status shows the server's "msg" text and leaves the form filled for
                    // correction.
                    if (!jo.getBoolean("status")) {
                        AppUtils.showShortToast(getApplicationContext(), jo.getString("msg"));
                    } else {
                        Toast.makeText(RegisterMemberActivity.this, "Registrasi berhasil. Buka tautan yang kami kirimkan ke "+
                                email + " untuk melakukan verifikasi. Untuk berjaga-jaga, periksa juga folder spam Anda.", Toast.LENGTH_LONG).show();
                        JSONObject data = jo.getJSONObject("data");
                        // If "data" or its "point" is missing, the JSONException is caught after
                        // the success toast has already appeared. The user then sees both messages
                        // and stays on this screen.
                        startActivity(new Intent(RegisterMemberActivity.this, LoginMemberActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra("point", data.getInt("point")));
                        RegisterMemberActivity.this.finish();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(RegisterMemberActivity.this, "Respon server tidak dapat diproses. Periksa email Anda sebelum mencoba mendaftar lagi.", Toast.LENGTH_LONG).show();
                }
                // Placed after the try and catch, so the indicator closes whether the reply parsed
                // or not.
                CacheManager.hideProgress(RegisterMemberActivity.this);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("performSendRespon", "onErrorResponse : " + error);
                AppUtils.showRequestError(RegisterMemberActivity.this, error);
                CacheManager.hideProgress(RegisterMemberActivity.this);
            }

        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("username", username);
                params.put("name", fullName);
                params.put("email", email);
                params.put("password",password);
                params.put("confirm_password", confirmPassword);
                params.put("address", address);
                params.put("telepon", phone);
                params.put("nik", nik);
                // only the parameter names are logged, the values contain the password
                AppUtils.logMessage("Param", params.keySet().toString());
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(loginRequest, "DOREGISTER");
        // Shown after queuing; both listeners hide it.
        CacheManager.showProgress(this);
    }

}
