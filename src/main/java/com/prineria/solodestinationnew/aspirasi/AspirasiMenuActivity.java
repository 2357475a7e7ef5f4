/*
 * Builds a menu screen with a horizontal strip of top aspirations and a grid of categories, and
 * routes taps on its tiles to other screens. onCreate sets up both lists with empty data and sends
 * two independent network requests. Each success callback replaces its list field, hands it to the
 * adapter, attaches a click listener that reads that field by position, and hides its own shimmer
 * placeholder. The admin tile checks a stored login flag and either opens the admin area or shows
 * a login dialog. The dialog's button stores the typed username and password in fields, and
 * performLogin's parameter map later reads them; a successful reply saves the user data and the
 * flag.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiUrls2;
import unnamed.AppUtils;
import unnamed.AspirasiItem;
import unnamed.AspirasiParser;
import com.android.volley.AuthFailureError;
import unnamed.CacheManager;
import unnamed.CategoryCircleAdapter;
import unnamed.Category;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.Response;
import unnamed.SlideAspirasiAdapter;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.VolleyError;

/**
 * One onClick method serves the four menu tiles and picks the action by view id; the two "view
 * all" texts get their own anonymous listeners instead.
 */
public class AspirasiMenuActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout layReport, layDaftarAspirasi, layAdminArea,layKonklik;
    private TextView textHeaderViewall, textViewallKategori;
    /**
     * Starts empty and is replaced, not changed in place, by each top-aspiration response; the
     * slide click listener reads this field when a slide is tapped, so it always sees the most
     * recent list.
     */
    private List<AspirasiItem> aspirasiList;
    private List<Category> kategoriList;
    private RecyclerView rvSlideAduan, rvKategori;
    private ShimmerFrameLayout shimmerPlaceholder, shimmerPlaceholderCircle;

    private SlideAspirasiAdapter aspirasiAdapter;
    private CategoryCircleAdapter kategoriAdapter;

    /**
     * A new dialog is built on every showLoginDialog call, and performLogin dismisses it on
     * success, so a login request must only start from inside the dialog.
     */
    Dialog loginDialog;
    EditText usernameEdit, passwordEdit;
    /**
     * Written by the dialog's login button just before performLogin and read when the request's
     * parameter map is built, so they must be set before the request goes out.
     */
    String username,password;
    /**
     * Starts true, meaning the next tap on the eye icon reveals the text; each icon tap flips it
     * and swaps the icon.
     */
    boolean passwordVisible = true;
    Uri imageUri = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu_pengaduan);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The single-argument setDisplayOptions replaces every display flag with exactly
        // home-as-up plus show-title, and the empty title and subtitle then leave only the up
        // arrow with no text.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setSubtitle("");

        // The lists and adapters are created before any view is bound, so both RecyclerViews get a
        // non-null adapter with empty data until the responses arrive.
        aspirasiList = new ArrayList<>();
        kategoriList = new ArrayList<>();

        kategoriAdapter = new CategoryCircleAdapter(kategoriList, this);
        aspirasiAdapter = new SlideAspirasiAdapter(aspirasiList, this);

        layReport = findViewById(R.id.lay_report);
        layDaftarAspirasi = findViewById(R.id.lay_daftar_aspirasi);
        layAdminArea = findViewById(R.id.lay_admin_area);
        layKonklik = findViewById(R.id.lay_konklik);
        textHeaderViewall = findViewById(R.id.text_header_viewall);
        textViewallKategori = findViewById(R.id.text_viewall_kategori);
        rvSlideAduan = findViewById(R.id.rv_slide_aduan);
        rvKategori = findViewById(R.id.rv_kategori);

        shimmerPlaceholder = findViewById(R.id.shimmer_placeholder);
        shimmerPlaceholderCircle = findViewById(R.id.shimmer_placeholder_circle);
        // horizontal scroll
        rvSlideAduan.setHasFixedSize(true);
        rvSlideAduan.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rvSlideAduan.setAdapter(aspirasiAdapter);

        // 4 columns in portrait, 8 in landscape
        rvKategori.setHasFixedSize(true);
        // Orientation is read only here, so the column count matches the orientation at the time
        // the activity was created.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            rvKategori.setLayoutManager(new GridLayoutManager(this, 4));
        } else {
            rvKategori.setLayoutManager(new GridLayoutManager(this, 8));
        }
        rvKategori.setAdapter(kategoriAdapter);

        layReport.setOnClickListener(this);
        layDaftarAspirasi.setOnClickListener(this);
        layAdminArea.setOnClickListener(this);
        layKonklik.setOnClickListener(this);

        // Opens the same list screen as the lay_daftar_aspirasi tile.
        textHeaderViewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AspirasiMenuActivity.this, AspirasiListActivity.class));
            }
        });
        textViewallKategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(AspirasiMenuActivity.this, AspirasiKategoriActivity.class));
            }
        });

        // Both loads start together and finish independently; neither waits for the other, and
        // each hides only its own placeholder.
        loadAspirasi(ApiUrls2.getAllAspirasiUrl(1));
        // Categories come from a fixed address instead of an ApiUrls2 builder, so changing the
        // endpoint means editing this string.
        loadKategori("https://portal.example/index.php?mod=services&sub=aspCat&act=view&typ=html&page0&limit=10");
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here are ignored. The report tile opens the category screen, not the
        // report form; the form is reached by tapping a category (see loadKategori).
        switch (v.getId()){
            case R.id.lay_report:
                startActivity(new Intent(getApplicationContext(), AspirasiKategoriActivity.class));
            break;
            case R.id.lay_daftar_aspirasi:
                startActivity(new Intent(getApplicationContext(), AspirasiListActivity.class));
            break;
            case R.id.lay_admin_area:
                // "asp_islogin" is saved as true by performLogin on success, so after one login
                // this tile skips the dialog and opens the admin area directly.
                if(!AppUtils.loadBoolean(getApplicationContext(),"asp_islogin")){
                    showLoginDialog();
                } else{
                    startActivity(new Intent(AspirasiMenuActivity.this, AspirasiAdminAreaActivity.class));
                }
            break;
            case R.id.lay_konklik:
                startActivity(new Intent(AspirasiMenuActivity.this, LacakAspirasiActivity.class));
            break;
        }
    }

    private void showLoginDialog() {
        loginDialog = new Dialog(this);
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Only touches outside the dialog are blocked from closing it; it is closed by the close
        // icon or by a successful login.
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setContentView(R.layout.dialog_login_aspirasi);

        usernameEdit = (EditText) loginDialog.findViewById(R.id.editUsername_login);
        passwordEdit = (EditText) loginDialog.findViewById(R.id.editPassword_Login);
        Button btn_login = (Button) loginDialog.findViewById(R.id.btn_login);

        btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                username = usernameEdit.getText().toString();
                password = passwordEdit.getText().toString();


                // With both fields filled, the request is sent and the keyboard hidden; the checks
                // below then match nothing. With both blank, only the username gets the error
                // because of the else-if, e.g. "" and "" marks the username only, and "bob" with
                // "" marks the password.
                if(!username.trim().equals("") && !password.trim().equals("")){
                    performLogin(ApiUrls2.getManagementLoginUrl());
                    hideKeyboard(view);
                }

                if(username.trim().equals("")){
                    usernameEdit.setError(getResources().getString(R.string.txt_wajib_input));
                    usernameEdit.requestFocus();
                }else if(password.trim().equals("")){
                    passwordEdit.setError(getResources().getString(R.string.txt_wajib_input));
                    passwordEdit.requestFocus();
                }
            }

        });

        passwordEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable (order left, top,
                // right, bottom); the layout must supply one or getBounds fails here.
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP) {
                    // A tap counts as hitting the icon when its x within the view is at least the
                    // view's width minus the icon width, e.g. width 600 and icon 48 wide accepts x
                    // from 552 up.
                    if(event.getX() >= (passwordEdit.getWidth() - passwordEdit.getCompoundDrawables()[ DRAWABLE_RIGHT ].getBounds().width())) {
                        if (passwordVisible) {
                            passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordVisible = false;
                            passwordEdit.requestFocus();
                            // Moves the cursor back to the end after the transformation swap, so
                            // typing continues after the last character.
                            passwordEdit.setSelection(passwordEdit.getText().length());
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R. drawable. ic_visibility_off, 0);
                        } else {
                            passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordVisible = true;
                            passwordEdit.requestFocus();
                            passwordEdit.setSelection(passwordEdit.getText().length());
                            passwordEdit.setCompoundDrawablesWithIntrinsicBounds( 0, 0, R. drawable. ic_visibility_on, 0);
                        }
                        // Consuming the icon tap stops the EditText from also handling it; every
                        // other touch returns false so normal editing and cursor placement still
                        // work.
                        return true;
                    }
                }
                return false;
            }
        });

        ImageView closeButton = (ImageView) loginDialog.findViewById(R.id.close_login);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        loginDialog.show();

    }

    private void loadAspirasi(String url) {

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("Onrespon", "getAspirsi:" + response);

                        try {
                            // A reply without a "result" array throws JSONException, caught below,
                            // which leaves the previous list in place and the shimmer still
                            // running.
                            aspirasiList = AspirasiParser.parseTop10Aspirations(response.getJSONArray("result"));
                            AppUtils.logMessage("Panjang Max", ""+aspirasiList.size());
                            // The first item is looked at only for logging, and only when the list
                            // is not empty.
                            if (!aspirasiList.isEmpty()) {
                                AppUtils.logMessage("Panjang Attach", ""+aspirasiList.get(0).getAttachments().size());
                            }
                            aspirasiAdapter.setItems(aspirasiList);
                            aspirasiAdapter.notifyDataSetChanged();
                            // The listener is attached again on every response; it reads the
                            // aspirasiList field, not a captured copy, so positions line up with
                            // the data last passed to setItems.
                            aspirasiAdapter.setOnSlideClickListener(new SlideAspirasiAdapter.OnSlideClickListener() {
                                @Override
                                public void onSlideClick(int position) {
                                    Bundle bundle = new Bundle();

                                    String imageUrl;
                                    // The image string comes from the item's getUnit() when it has
                                    // no attachments, otherwise from the first attachment's
                                    // getUnitName(); either way it then passes through
                                    // ApiUrls2.getSiteUrl.
                                    if (aspirasiList.get(position).getAttachments().size() == 0) {
                                        if (aspirasiList.get(position).getUnit().equals("x")) {
                                            imageUrl = "x";
                                        } else {
                                            imageUrl = aspirasiList.get(position).getUnit();
                                        }
                                    } else {
                                        if (aspirasiList.get(position).getAttachments().get(0).getUnitName().equals("x")) {
                                            imageUrl = "x";
                                        } else {
                                            imageUrl = aspirasiList.get(position).getAttachments().get(0).getUnitName();
                                        }
                                    }
                                    imageUrl = ApiUrls2.getSiteUrl(imageUrl);
                                    // Each key is filled from the getter written beside it;
                                    // AspirasiDetailActivity reads these extras by key, so
                                    // changing a key name or the getter that feeds it changes what
                                    // the detail screen shows.
                                    bundle.putInt("idAsp", aspirasiList.get(position).getId());
                                    bundle.putString("cat", aspirasiList.get(position).getMedia());
                                    bundle.putString("track", aspirasiList.get(position).getTrack());
                                    bundle.putString("titleAsp", aspirasiList.get(position).getDate());
                                    bundle.putString("desAsp", aspirasiList.get(position).getTime());
                                    bundle.putString("status",aspirasiList.get(position).getDelegate());
                                    bundle.putLong("timeStamp", aspirasiList.get(position).getTimestamp());
                                    bundle.putString("image", imageUrl);
                                    bundle.putString("date", aspirasiList.get(position).getTitle());
                                    bundle.putString("time", aspirasiList.get(position).getImage());
                                    bundle.putString("name",aspirasiList.get(position).getDescription());
                                    bundle.putString("email",aspirasiList.get(position).getStatus());
                                    bundle.putString("phone",aspirasiList.get(position).getCategory());
                                    bundle.putString("delegate", aspirasiList.get(position).getName());
                                    bundle.putString("media",aspirasiList.get(position).getEmail());
                                    bundle.putString("unit",aspirasiList.get(position).getPhone());
                                    // The raw cast requires getAttachments() to return an
                                    // ArrayList whose elements are Parcelable, or writing the
                                    // bundle fails.
                                    bundle.putParcelableArrayList("attachLists", (ArrayList)aspirasiList.get(position).getAttachments());
                                    startActivity(new Intent(AspirasiMenuActivity.this, AspirasiDetailActivity.class).putExtras(bundle));
                                }
                            });

                            // The placeholder is hidden only on a parsed success; after a network
                            // error or JSONException it stays visible.
                            shimmerPlaceholder.stopShimmer();
                            shimmerPlaceholder.setVisibility(View.GONE);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors only show a message; the list stays empty and there is no retry.
                AppUtils.showRequestError(AspirasiMenuActivity.this, error);
            }
        });

        // The tag string labels this request in the shared application queue.
        BaseApplication.getInstance().addToRequestQueue(jsonArrayRequest, "GET ASPIRASI TERATAS");
    }

    private void loadKategori(String url) {

        JsonObjectRequest jsonArrayRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("Onrespon", "getKategori:" + response);

                        try {


                            // Like loadAspirasi, a reply without "result" leaves the old
                            // categories and the circle shimmer in place.
                            kategoriList = AspirasiParser.parseCategories(response.getJSONArray("result"));
                            kategoriAdapter.setItems(kategoriList);
                            kategoriAdapter.notifyDataSetChanged();
                            // Tapping a category opens the report form with that category's id and
                            // name, so the category chosen here decides where the report goes.
                            kategoriAdapter.setOnCategoryClickListener(new CategoryCircleAdapter.OnCircleCategoryClickListener() {
                                @Override
                                public void onItemSelected(int position) {
                                    Bundle bundle = new Bundle();

                                    bundle.putInt("idCat", kategoriList.get(position).getId());
                                    bundle.putString("cat", kategoriList.get(position).getName());
                                    // Whatever imageUri holds when the tap happens goes out as the
                                    // "img" extra.
                                    bundle.putParcelable("img", imageUri);

                                    startActivity(new Intent(AspirasiMenuActivity.this, AspirasiReportActivity.class).putExtras(bundle));
                                }
                            });

                            shimmerPlaceholderCircle.stopShimmer();
                            shimmerPlaceholderCircle.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(AspirasiMenuActivity.this, error);
                // Logged in addition to the message, so the error shows up in logcat as well.
                Log.d("AspirasiMenu", "error: " + error);
            }
        });

        BaseApplication.getInstance().addToRequestQueue(jsonArrayRequest, "GET KATEGORI TERATAS");
    }

    private void hideKeyboard(View view) {
        // Uses the tapped button's window token, which belongs to the dialog's window, so the
        // keyboard opened for the dialog fields is the one closed.
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The request is queued first and the progress indicator shown after it; both the success and
     * the error paths hide it again, so it never stays up after a reply.
     */
    protected void performLogin(String url){
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {

            @Override
            public void onResponse(final String response) {
                AppUtils.logMessage("performLogin","response : "+response);
                try {
                    // Only the first element of "result" is read, and its boolean "status" decides
                    // success.
                    JSONObject objres = new JSONObject(response);
                    JSONObject objresult = objres.getJSONArray("result").getJSONObject(0);
                    boolean status = objresult.getBoolean("status");

                    // On failure the server's message is toasted and the dialog stays open, so the
                    // user can correct the fields and try again.
                    if(!status){

                        String message = objresult.getString("message");
                        AppUtils.showShortToast(getApplicationContext(),message);

                    }else{

                        // The full response text is stored as well as the separate ids, and the
                        // "asp_islogin" flag saved here is what onClick checks on later taps of
                        // the admin tile.
                        AppUtils.saveString(getApplicationContext(),"asp_auid",objresult.getString("user_id"));
                        AppUtils.saveString(getApplicationContext(),"asp_groupid",objresult.getString("group_id"));
                        AppUtils.saveString(getApplicationContext(),"asp_groupname",objresult.getString("group_name"));
                        loginDialog.dismiss();
                        AppUtils.saveString(getApplicationContext(),"asp_udata",response.toString());
                        AppUtils.saveBoolean(getApplicationContext(),"asp_islogin",true);
                        startActivity(new Intent(AspirasiMenuActivity.this, AspirasiAdminAreaActivity.class));
                    }

                } catch (JSONException e1) {
                    // Malformed JSON is printed and shown to the user, and hideProgress below still
                    // runs because it sits after the try block.
                    e1.printStackTrace();
                    AppUtils.showShortToast(getApplicationContext(), e1.getMessage());
                }

                CacheManager.hideProgress(AspirasiMenuActivity.this);
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {

                AppUtils.logMessage("performLogin","onErrorResponse : "+error);

                AppUtils.showRequestError(AspirasiMenuActivity.this, error);
                CacheManager.hideProgress(AspirasiMenuActivity.this);
            }
        })
        {

            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                Map<String, String> parameters = new HashMap<>();
                parameters.put("user",username);
                parameters.put("pass",password);

                // Only the username is written to the log.
                AppUtils.logMessage("Login: ",  username );
                return parameters;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(request, "LOGIN");
        CacheManager.showProgress(this);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves exactly like the back button.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            case R.id.action_search:
                // Opens the same tracking screen as the lay_konklik tile.
                startActivity(new Intent(AspirasiMenuActivity.this, LacakAspirasiActivity.class));
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both shimmers restart on every resume, including ones already hidden after their data
        // loaded.
        shimmerPlaceholder.startShimmer();
        shimmerPlaceholderCircle.startShimmer();
    }

    @Override
    public void onPause() {
        // Animations stop before super.onPause so they do not run while the screen is in the
        // background.
        shimmerPlaceholder.stopShimmer();
        shimmerPlaceholderCircle.stopShimmer();
        super.onPause();
    }

}
