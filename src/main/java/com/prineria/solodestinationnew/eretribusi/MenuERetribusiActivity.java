/*
 * Lets the user enter a card number, posts it as a JSON body to a remote service and shows the
 * returned bills in a dialog list. It also puts the realisation screen behind a login dialog. Each
 * response clears `tagihanList`, refills it with `TagihanItem` objects, and `showTagihanDialog`
 * then hands the list to the adapter. `cardNumber`, `username` and `password` are copied from the
 * inputs at click time, and the Volley request reads them later in `getBody` or `getParams`. The
 * single `dialog` field is reused for both the bill dialog and the login dialog. A successful
 * login stores a boolean flag and the username in preferences, which the options menu checks and
 * the realisation screen reads.
 */
package com.prineria.solodestinationnew.eretribusi;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls;
import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import unnamed.TagihanItem;
import unnamed.TagihanRetribusiAdapter;
import com.android.volley.VolleyError;

public class MenuERetribusiActivity extends AppCompatActivity{

    private EditText cardNumberInput;
    private Button processButton;
    private Button clearButton;
    private LinearLayout realisasiLayout;
    EditText usernameInput;
    EditText passwordInput;
    String username;
    String password;
    /**
     * Starts true, so the first tap on the eye icon reveals the password. The touch listener flips
     * it on every toggle and chooses the next icon from it.
     */
    boolean passwordHidden = true;
    /**
     * Set only when the process button is clicked. `getBody` reads it when Volley builds the
     * request, so typing after the click has no effect until the next click.
     */
    private String cardNumber;
    /**
     * Shared by the response handler, which clears and refills it, and the bill dialog, whose
     * adapter is given this same list.
     */
    private List<TagihanItem> tagihanList;
    /**
     * Holds whichever dialog was created last, the login dialog or the bill dialog. `dismiss`
     * calls elsewhere act on that one.
     */
    private Dialog dialog;
    private ProgressDialog progressDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_eretribusi);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Cek Tagihan Retribusi");
        tagihanList = new ArrayList<>();

        cardNumberInput = findViewById(R.id.et_nomor_kartu);
        processButton = findViewById(R.id.btn_proses_tagihan);
        clearButton = findViewById(R.id.btn_clear_number);
        realisasiLayout = findViewById(R.id.lay_to_realisasi);

        // Both buttons start disabled with the light colours. The text watcher below is what
        // enables them.
        processButton.setEnabled(false);
        processButton.setBackgroundColor(getResources().getColor(R.color.teal_100));
        clearButton.setEnabled(false);
        clearButton.setBackgroundColor(getResources().getColor(R.color.amber_100));

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading...");

        cardNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Blank input counts as empty after trimming. For example "   " keeps both buttons
                // disabled, while " 12 " enables them.
                if (s.toString().trim().length()==0){
                    processButton.setEnabled(false);
                    processButton.setBackgroundColor(getResources().getColor(R.color.teal_100));
                    clearButton.setEnabled(false);
                    clearButton.setBackgroundColor(getResources().getColor(R.color.amber_100));
                }else{
                    processButton.setEnabled(true);
                    processButton.setBackgroundColor(getResources().getColor(R.color.teal_400));
                    clearButton.setEnabled(true);
                    clearButton.setBackgroundColor(getResources().getColor(R.color.amber_700));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        processButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The raw text is stored without trimming. `JSONObject.quote` in `getBody` escapes
                // it when it is put in the request.
                cardNumber = cardNumberInput.getText().toString();
                requestTagihan("http://203.0.113.10/vtax-service/service.php");
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers the watcher with empty text, so both buttons go back
                // to disabled.
                cardNumberInput.getText().clear();
            }
        });

        realisasiLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MenuERetribusiActivity.this, RealisasiRetribusiActivity.class));
            }
        });
    }

    /**
     * The request is queued before the progress dialog is shown. Both listeners dismiss the
     * progress dialog, so it closes on success, on failure, or on a JSON parse error.
     */
    private void requestTagihan(String url){
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the loading indicator closes even if the JSON below
                // throws.
                progressDialog.dismiss();
                AppUtils.logMessage("ViewTagihan", "response : " + response);

                try {
                    // Clearing first keeps rows from an earlier lookup out of the dialog. If
                    // parsing fails part way, the items added so far stay in the list.
                    tagihanList.clear();

                    JSONObject mObject = new JSONObject(response);
                    JSONObject mObject2 = mObject.getJSONObject("response");
                    JSONArray result = mObject2.getJSONArray("result");

                    // An empty result array produces no dialog and no message.
                    if (result.length() != 0) {
                        AppUtils.logMessage("getDataSubjekRetribusi",result.toString());
                        for (int i = 0; i < result.length(); i++) {
                            JSONObject obj = result.getJSONObject(i);

                            TagihanItem tagihanItem = new TagihanItem();

                            // An entry whose MSG equals one of these two fixed failure texts only
                            // shows a toast and adds no item. If MSG is missing, `get` throws and
                            // the catch shows an error toast.
                            if (obj.get("MSG").equals("GAGAL, TAGIHAN TIDAK DITEMUKAN")) {
                                AppUtils.showShortToast(getApplicationContext(), "Nomor Kartu Tidak ditemukan!");
                            }else if(obj.get("MSG").equals("GAGAL, TAGIHAN SUDAH LUNAS")) {
                                AppUtils.showShortToast(getApplicationContext(), "Tagihan Retribusi Anda Sudah Lunas");
                            }else {

                                if (!obj.isNull("RC")) {
                                    tagihanItem.setJenis(obj.getString("RC"));
                                }

                                if (!obj.isNull("MSG")) {
                                    tagihanItem.setNama(obj.getString("MSG"));
                                }

                                if (!obj.isNull("NOMOR_KARTU")) {
                                    tagihanItem.setKartu(obj.getString("NOMOR_KARTU"));
                                }

                                if (!obj.isNull("NPWRD")) {
                                    tagihanItem.setNpwrd(obj.getString("NPWRD"));
                                }

                                if (!obj.isNull("NAMA")) {
                                    tagihanItem.setPasar(obj.getString("NAMA"));
                                }

                                if (!obj.isNull("PASAR")) {
                                    tagihanItem.setSite(obj.getString("PASAR"));
                                }

                                if (!obj.isNull("PASAR")) {
                                    tagihanItem.setJenis(obj.getString("PASAR"));
                                }

                                if (!obj.isNull("SITE")) {
                                    tagihanItem.setDasaran(obj.getString("SITE"));
                                }

                                if (!obj.isNull("NOMOR_DASARAN")) {
                                    tagihanItem.setStatus(obj.getString("NOMOR_DASARAN"));
                                }

                                // `getInt` throws `JSONException` for a value that is not a
                                // number. That ends the loop and goes to the error toast.
                                if (!obj.isNull("TOTAL")) {
                                    tagihanItem.setJumlahTagihan(obj.getInt("TOTAL"));
                                }

                                tagihanList.add(tagihanItem);
                                AppUtils.logMessage("Retribution", "Size of Tagihan List: " + tagihanList.size());
                                // `get(0)` is safe here because an item was added just above.
                                AppUtils.logMessage("Retribution", "One of Tagihan List: " + tagihanList.get(0).getPasar());
                            }

                        }
                        // Runs once after the loop, even if every entry was a failure message. In
                        // that case the list is empty and `showTagihanDialog` never shows the
                        // dialog.
                        showTagihanDialog();
                    }

                } catch (JSONException e) {
                    // Reached for any missing key or wrong type in the response. Entries after the
                    // failing one are not parsed.
                    Toast.makeText(MenuERetribusiActivity.this, "Error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("performSendRespon", "onErrorResponse : " + error);
                AppUtils.showRequestError(MenuERetribusiActivity.this, error);
                progressDialog.dismiss();
            }
        }) {
            @Override
            public byte[] getBody() throws AuthFailureError {
                // The body is built by string concatenation. `JSONObject.quote` wraps the card
                // number in quotes and escapes characters such as `"` and `\`, so an input like
                // `a"b` still gives valid JSON.
                String requestBody = "{\n\"mtype\":\"06\",\n\"key\":\"YOUR_API_KEY\",\n\"area\":\"3372\",\n\"request\":{\"user\":\"vtax\",\"taxtype\":\"\",\"fn\":\"tagihan_retribusi\",\"params\":{\"nomor_kartu\":"+ JSONObject.quote(cardNumber) +"}}\n}";
                // `getBytes` uses the platform default charset, which is UTF-8 on Android and
                // matches the declared content type.
                return requestBody.getBytes();
            }
            @Override
            public String getBodyContentType() {
                // The service receives raw JSON rather than form fields, because `getBody` is
                // overridden and `getParams` is not.
                return "application/json; charset=utf-8";
            }
        };

        BaseApplication.getInstance().addToRequestQueue(mStringRequest,"GetRespon");
        progressDialog.show();
    }


    /**
     * Sends username and password as form parameters, since only `getParams` is overridden here.
     * Success is decided by the boolean `status` field of the reply.
     */
    protected void login(String url) {
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                progressDialog.dismiss();
                AppUtils.logMessage("performLogin", "response : " + response);

                try {
                    JSONObject jObject = new JSONObject(response);
                    // If `status` is missing or not a boolean, the exception is only printed. The
                    // login dialog stays open with no message.
                    boolean status = jObject.getBoolean("status");

                    if (status){
                        // Dismisses the current `dialog`, which is the login dialog while it is
                        // the one most recently created.
                        dialog.dismiss();

                        // simpan status login ke preference
                        AppUtils.saveBoolean(getApplicationContext(), "rea_islogin", true);
                        // This stored username is what `RealisasiRetribusiActivity` shows in its
                        // subtitle. Logout there resets it.
                        AppUtils.saveString(getApplicationContext(), "who_islogin", usernameInput.getText().toString());
                        startActivity(new Intent(MenuERetribusiActivity.this, RealisasiRetribusiActivity.class));
                    }else{
                        AppUtils.showShortToast(getApplicationContext() ,"Password tidak cocok atau Anda tidak memiliki hak akses");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                progressDialog.dismiss();
            }


        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("performLogin", "onErrorResponse : " + error);
                AppUtils.showRequestError(MenuERetribusiActivity.this, error);
                progressDialog.dismiss();
            }

        }){
            @Override
            public Map<String, String> getParams() throws AuthFailureError{
                // The password is sent after passing through `AppUtils.md5`, never as typed.
                // `username` and `password` are the values captured on the login button click.
                Map<String, String> params = new HashMap<>();
                params.put("username", username);
                params.put("password", AppUtils.md5(password));
                AppUtils.logMessage("Login: ", username);
                return params;
            }
        };

        BaseApplication.getInstance().addToRequestQueue(mStringRequest,"LOGIN");
        progressDialog.show();
    }

    /**
     * Builds a fresh dialog for each lookup and binds `tagihanList` to a
     * `TagihanRetribusiAdapter`.
     */
    private void showTagihanDialog(){
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.receipt_tagihan_dialog);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimationLand;
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        RecyclerView recyclerView = dialog.findViewById(R.id.rv_receipt);
        AppCompatImageView close = dialog.findViewById(R.id.image_close_dialog);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Log.d("FromDialog", "listTagihan : " + tagihanList.size());

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new TagihanRetribusiAdapter(tagihanList, this));
        // When every entry was a failure message, the dialog is built but never shown. The toast
        // from the response handler is the only feedback.
        if(tagihanList.size() == 0){
            dialog.dismiss();
        }else{
            dialog.show();
        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // toolbar actionbar menu
        // action login
        getMenuInflater().inflate(R.menu.action_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;

            case R.id.action_realisasi:
                // Without the stored login flag, the login dialog opens. Otherwise the realisation
                // screen opens directly.
                if (!AppUtils.loadBoolean(getApplicationContext(), "rea_islogin")){
                    showLoginDialog();
                }else {
                    startActivity(new Intent(MenuERetribusiActivity.this, RealisasiRetribusiActivity.class));
                }
                // After `break`, the result comes from the superclass, whereas the home case
                // returns true itself.
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void hideKeyboard(View mView){
        // method sembunyikan keyboard
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mView.getWindowToken(), 0);
    }

    private void showLoginDialog(){
        // create dialog login
        dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(R.layout.dialog_login_aspirasi);

        // inisialisasi komponen
        usernameInput = dialog.findViewById(R.id.editUsername_login);
        passwordInput = dialog.findViewById(R.id.editPassword_Login);
        Button loginButton = dialog.findViewById(R.id.btn_login);

        // klik button untuk login
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameInput.getText().toString();
                password = passwordInput.getText().toString();

                // Login is sent only when both fields are non-blank after trimming. The checks
                // below then mark the first blank field, username before password.
                if(!username.trim().equals("") && !password.trim().equals("")) {
                    login(ApiUrls.getUrl());
                    hideKeyboard(v);
                }

                if (username.trim().equals("")){
                    usernameInput.setError(getResources().getString(R.string.txt_wajib_input));
                    usernameInput.requestFocus();
                }else if (password.trim().equals("")){
                    passwordInput.setError(getResources().getString(R.string.txt_wajib_input));
                    passwordInput.requestFocus();
                }


            }
        });


        // show and hide password with touch drawableRight
        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Index 2 of `getCompoundDrawables` is the right-hand drawable. A tap counts
                    // when x is within that drawable's width of the right edge: for example, with
                    // a width of 600 and an icon 48 wide, x must be at least 552.
                    if (event.getX() >= (passwordInput.getWidth() - passwordInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (passwordHidden) {
                            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            // change the drawable
                            passwordHidden = false;
                            passwordInput.requestFocus();
                            // Moves the caret to the end of the text after the transformation
                            // changes.
                            passwordInput.setSelection(passwordInput.getText().length());
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off, 0);
                        } else {
                            // hide the password
                            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            // change the drawable
                            passwordHidden = true;
                            passwordInput.requestFocus();
                            passwordInput.setSelection(passwordInput.getText().length());
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_on, 0);
                        }
                        // Consuming the event keeps a tap on the icon from also going to the
                        // field's normal touch handling.
                        return true;
                    }
                }
                // Touches away from the icon, and actions other than ACTION_UP, are left to normal
                // editing.
                return false;
            }
        });

        // close dialog login
        ImageView close = dialog.findViewById(R.id.close_login);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
