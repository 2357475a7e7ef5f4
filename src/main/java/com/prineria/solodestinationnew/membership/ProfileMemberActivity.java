/*
 * Shows the logged-in member's profile, which is fetched from the server with the stored member
 * token, and offers links to password change, point history, biodata completion and logout.
 * onCreate wires the views and listeners, starts loadProfile, and shows a point dialog if the
 * launching intent carries a nonzero "point" extra. loadProfile fills the views when the reply
 * arrives. If the server reports a false status, loadProfile clears the stored session keys and
 * sends the user to the login screen. The logout dialog clears the same keys, so both exits leave
 * the stored session in the same state.
 */
package com.prineria.solodestinationnew.membership;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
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

import unnamed.Analytics;
import unnamed.AppUtils;
import com.android.volley.AuthFailureError;
import unnamed.CacheManager;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

public class ProfileMemberActivity extends AppCompatActivity {
    TextView nameText;
    EditText usernameInput;
    EditText emailInput;
    EditText nikInput;
    EditText phoneInput;
    EditText addressInput;
    TextView statusText;
    TextView signBorderText;
    TextView pointText;
    /**
     * Tappable rows that each open another screen or the logout dialog.
     */
    LinearLayout changePasswordLayout;
    LinearLayout pointHistoryLayout;
    LinearLayout completeBiodataLayout;
    LinearLayout logoutLayout;

    TextView editProfileText;
    /**
     * These are the launch extras. They are null when the activity is started without any, so
     * onCreate checks for null before reading the point value.
     */
    Bundle extras;
    Button editButton;
    Button saveButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_member);

        extras = new Bundle();
        extras = getIntent().getExtras();

        String memberNama = AppUtils.loadString(this, "member_nama");
        String memberUsername = AppUtils.loadString(this, "member_username");
        String memberEmail = AppUtils.loadString(this, "member_email");
        String memberNik = AppUtils.loadString(this, "member_nik");
        String memberPhone = AppUtils.loadString(this, "member_telepon");
        String memberAddress = AppUtils.loadString(this, "member_alamat");

        nameText = (TextView)findViewById(R.id.txt_nama_member);
        usernameInput = (EditText)findViewById(R.id.edit_text_username);
        emailInput = (EditText)findViewById(R.id.edit_text_email);
        nikInput = (EditText)findViewById(R.id.edit_text_nik);
        editProfileText = (TextView)findViewById(R.id.text_edit_profile);
        addressInput = (EditText)findViewById(R.id.edit_text_alamat);
        phoneInput = (EditText)findViewById(R.id.edit_text_nomor_telp);
        pointText = (TextView)findViewById(R.id.txt_member_poin);
        changePasswordLayout = (LinearLayout)findViewById(R.id.lay_ganti_password);
        pointHistoryLayout = (LinearLayout)findViewById(R.id.lay_histori_poin);
        logoutLayout = (LinearLayout)findViewById(R.id.lay_logout);
        completeBiodataLayout = (LinearLayout)findViewById(R.id.lay_complete_biodata);
        statusText = (TextView)findViewById(R.id.txt_status_member);
        signBorderText = (TextView)findViewById(R.id.text_sign_border);
        saveButton = (Button)findViewById(R.id.btn_save_bio);
        editButton = (Button)findViewById(R.id.btn_edit_bio);

        String memberStatus = AppUtils.loadString(this, "member_status");

        // The profile is requested again on every creation. The views below are filled only when
        // the response arrives, so until then they show whatever the layout defines.
        loadProfile("https://members.example/index.php?mod=m.services&sub=memberLoggedIn&act=view&typ=html");



        // Leaves for UpdateProfileActivity and finishes this screen. Coming back therefore starts
        // a new instance, which reloads the profile.
        editProfileText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileMemberActivity.this, UpdateProfileActivity.class));
                finish();
            }
        });

        // Unlocks the nik, email, username and phone fields for typing and leaves the address
        // field untouched. Swapping the buttons keeps only one of edit or save visible at a time.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nikInput.setEnabled(true);
                emailInput.setEnabled(true);
                usernameInput.setEnabled(true);
                phoneInput.setEnabled(true);
                editButton.setVisibility(View.GONE);
                saveButton.setVisibility(View.VISIBLE);
            }
        });

        // Returns the same four fields to a disabled state and shows the edit button again. The
        // typed text stays in the fields.
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nikInput.setEnabled(false);
                emailInput.setEnabled(false);
                usernameInput.setEnabled(false);
                phoneInput.setEnabled(false);

                editButton.setVisibility(View.VISIBLE);
                saveButton.setVisibility(View.GONE);
            }
        });

        changePasswordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileMemberActivity.this, GantiPasswordActivity.class));
            }
        });

        completeBiodataLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty or null checked status opens the biodata form; any other value only
                // shows a toast. Both the logout dialog and a rejected token remove this key.
                String memberIsChecked = AppUtils.loadString(ProfileMemberActivity.this, "member_is_checked_status");

                if (TextUtils.isEmpty(memberIsChecked)){
                    startActivity(new Intent(ProfileMemberActivity.this, UpdateBiodataActivity.class));
                } else {
                    Toast.makeText(ProfileMemberActivity.this, "Anda Sudah Melengkapi Biodata", Toast.LENGTH_SHORT).show();
                }
            }
        });


        pointHistoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ProfileMemberActivity.this, RiwayatPoinActivity.class));
            }
        });

        logoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        // Bundle.getInt yields 0 when the key is absent, so the dialog appears only for a nonzero
        // "point" extra. For example, 50 shows a dialog reading 50.
        if (extras != null){
            int poin = extras.getInt("point");
            Log.d("Profile", "Poin: "+poin);
            if (poin != 0){
                showPointDialog(poin);
            }
        }
    }

    /**
     * Posts the stored member token to urlServer and fills the views from the reply. The progress
     * indicator is shown right after the request is queued and hidden in whichever listener runs.
     * A false status is treated as an invalid session: the same stored keys as in showLogoutDialog
     * are wiped and the login screen replaces this one.
     */
    private void loadProfile(final String urlServer) {
        StringRequest postLogout = new StringRequest(Request.Method.POST, urlServer, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("Profile.getInfo", "postPhoto : " + response);
                // Hidden before parsing, so a JSON error still leaves the indicator closed.
                CacheManager.hideProgress(ProfileMemberActivity.this);
                try {
                    // mengambil objek
                    JSONObject jo = new JSONObject(response);
                    // getBoolean throws JSONException when "status" is missing or not a boolean,
                    // which lands in the catch below.
                    if (!jo.getBoolean("status")) {
                        AppUtils.saveBoolean(ProfileMemberActivity.this, "member_is_login", false);
                        AppUtils.removeString(ProfileMemberActivity.this, "member_token");
                        AppUtils.removeString(ProfileMemberActivity.this, "member_id");
                        AppUtils.removeString(ProfileMemberActivity.this, "member_nama");
                        AppUtils.removeString(ProfileMemberActivity.this, "member_username");
                        AppUtils.removeString(ProfileMemberActivity.this, "member_telepon");
                        AppUtils.removeString(ProfileMemberActivity.this, "member_email");
                        AppUtils.removeString(ProfileMemberActivity.this,"member_alamat");
                        AppUtils.removeString(ProfileMemberActivity.this,"member_is_checked_status");
                        // CLEAR_TOP with SINGLE_TOP reuses a login screen already in the task and
                        // drops the screens above it. finish() then closes this screen in case no
                        // login screen was on the stack.
                        startActivity(new Intent(ProfileMemberActivity.this, LoginMemberActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        ProfileMemberActivity.this.finish();
                    } else {
                        // Each key read here must exist. A missing one throws before the remaining
                        // views are set, so views filled earlier keep their new text and the
                        // failure toast appears.
                        JSONObject data = jo.getJSONObject("result");
                        nameText.setText(data.getString("name"));
                        usernameInput.setText(data.getString("username"));
                        emailInput.setText(data.getString("email"));
                        pointText.setText(data.getString("member_point"));

                        // Both branches end with the field holding the server's value; an empty
                        // string simply clears it.
                        if (data.getString("address").isEmpty()){
                            addressInput.setText("");
                        } else {
                            addressInput.setText(data.getString("address"));
                        }

                        if (data.getString("nik").isEmpty()) {
                            nikInput.setText("");
                        } else {
                            nikInput.setText(data.getString("nik"));
                        }

                        if (data.getString("phone").isEmpty()){
                            phoneInput.setText("");
                        } else {
                            phoneInput.setText(data.getString("phone"));
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(ProfileMemberActivity.this, "Gagal memuat profil", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("Profile.getInfo", "getInfo : " + error);
                AppUtils.showRequestError(ProfileMemberActivity.this, error);
                CacheManager.hideProgress(ProfileMemberActivity.this);
            }

        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // Read when Volley builds the request body, so the token stored at that moment is
                // sent.
                params.put("token", AppUtils.loadString(ProfileMemberActivity.this, "member_token"));
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(postLogout, "GETMEMBERPROFILE");
        CacheManager.showProgress(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the action bar's home arrow is handled, and it behaves like the back key. Every
        // other item goes to the superclass.
        switch (item.getItemId())
        {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks for confirmation before logging out. Confirming records an analytics event, marks the
     * member as logged out and removes the token, identity and contact keys before opening the
     * login screen. Cancelling records a different event and only closes the dialog.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.txtTitleLogout);
        builder.setMessage(R.string.txtPertanyaanLogout);
        builder.setPositiveButton(R.string.txtYa, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Analytics.trackEvent("user interaction", "tap oke button logout", "dialog");
                AppUtils.saveBoolean(ProfileMemberActivity.this, "member_is_login", false);
                AppUtils.removeString(ProfileMemberActivity.this, "member_token");
                AppUtils.removeString(ProfileMemberActivity.this, "member_id");
                AppUtils.removeString(ProfileMemberActivity.this, "member_nama");
                AppUtils.removeString(ProfileMemberActivity.this, "member_username");
                AppUtils.removeString(ProfileMemberActivity.this, "member_telepon");
                AppUtils.removeString(ProfileMemberActivity.this, "member_email");
                AppUtils.removeString(ProfileMemberActivity.this,"member_alamat");
                AppUtils.removeString(ProfileMemberActivity.this,"member_is_checked_status");
                startActivity(new Intent(ProfileMemberActivity.this, LoginMemberActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                ProfileMemberActivity.this.finish();
            }
        });
        builder.setNegativeButton(R.string.txtNo, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Analytics.trackEvent("user interaction", "tap cancel button logout", "dialog");
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * Shows the given point count in a custom layout. The button has no listener because an
     * AlertDialog closes itself when one of its buttons is tapped.
     */
    private void showPointDialog(int poin) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // Inflated without a parent because the dialog supplies its own container.
        View view = getLayoutInflater().inflate(R.layout.dialog_unlock_point, null);
        builder.setView(view);

        TextView point = (TextView)view.findViewById(R.id.text_point);

        point.setText(String.valueOf(poin));

        builder.setNegativeButton("TUTUP", null);

        builder.show();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
