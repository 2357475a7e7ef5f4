/*
 * Shows one aspirasi record that arrives through Intent extras, lets the user post a text response
 * with an optional image, and offers cancel, redelegate and close actions to users whose saved
 * group id is "1" or "29". onCreate reads the extras, sets the admin buttons from saved
 * preferences and the status, and calls showDetail, which fills the views and starts
 * loadResponses; that Volley GET hands its parsed list to showResponses. The reply dialog from
 * showReplyDialog shares selectedBitmap, uploadedImageData and responseText with sendResponse,
 * which reads them when Volley builds the POST body. Images reach selectedBitmap and the dialog
 * preview through ImagePicker or UCrop results handled in onActivityResult. A successful send
 * dismisses the dialog, clears the image and reloads the responses.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.ImageDetailActivityRespon;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.ui.CustomHeaderCollapsingToolbar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.TimeAgoFormatter;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.yalantis.ucrop.UCrop;
import unnamed.PermissionCallback;
import unnamed.CacheManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import unnamed.AspirasiParser;
import unnamed.ApiUrls2;
import unnamed.AspirasiUnit;
import unnamed.ResponseItem;

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

/**
 * The ActivityManagePermission base supplies askPermission, which startCrop uses. Implementing
 * OnOffsetChangedListener lets onOffsetChanged show the header toolbar only while the app bar is
 * fully collapsed.
 */
public class AspirasiDetailActivity extends ActivityManagePermission implements AppBarLayout.OnOffsetChangedListener{
    TextView moreResponText;
    private LinearLayout responseContainer, noResponseContainer;
    RelativeLayout indicatorLayout;
    private ProgressBar progressBar;
    private LayoutInflater inflater;
    /**
     * Holds the last parsed response list. loadResponses replaces it each time the server returns
     * a non-empty result.
     */
    private List<ResponseItem> responseList;
    /**
     * Starts empty and is replaced by the "attachLists" extra when extras exist. showDetail uses
     * its size for the photo count and for the gallery click.
     */
    private ArrayList<AspirasiUnit> attachments;
    /**
     * Captured from the dialog input on each send click and read later in sendResponse's
     * getParams.
     */
    String responseText;
    RelativeLayout imageLayout;
    ImageView cameraButton, photoPreview,photoView,clearButton;
    TextView nameText, phoneText, dateText, timeText, trackIdText, statusText,
            descriptionText, delegationText,photoCountText;

    Button cancelDelegationButton, redelegateButton;
    ImageButton closeButton;
    FloatingActionButton respondFab;
    CollapsingToolbarLayout collapsingToolbar;

    // Attachment Helper
    private File tempFile;
    /**
     * A non-null value means an image is attached to the next response. Picker and crop results
     * set it, and clearSelectedImage resets it.
     */
    Bitmap selectedBitmap = null;
    /**
     * tempUri is the FileProvider destination for UCrop output. galleryUri and cameraUri keep the
     * last ImagePicker result for request codes 5000 and 6000.
     */
    private Uri cameraUri,galleryUri,tempUri;
    /**
     * Base64 of selectedBitmap, sent as "res_attach". The empty string means no attachment, and
     * clearSelectedImage restores it.
     */
    private String uploadedImageData = "";

    // dialog
    Dialog replyDialog;
    EditText responseInput;

    // Item Detail
    private String title, description, category, status, imageUrl, trackId, date, time, delegate,
            name, email, phone,  media, unit;
    /**
     * Read from the "timeStamp" extra and only logged here. Date and time are shown from their own
     * string extras.
     */
    private long timeStamp;
    /**
     * Bundle.getInt returns 0 when "idAsp" is absent. The id goes into the responses URL and into
     * the close and send POST params.
     */
    private int aspirasiId;

    TimeAgoFormatter dateFormatter;
    CustomHeaderCollapsingToolbar headerToolbar;
    CustomHeaderCollapsingToolbar floatToolbar;
    AppBarLayout appBar;
    Bundle extras;
    Uri selectedUri = null;

    /**
     * Tracks whether headerToolbar is hidden, so onOffsetChanged calls setVisibility only when the
     * collapsed state changes, not on every scroll event.
     */
    private boolean headerHidden = false;

    @Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_aspirasi);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        // DISPLAY_HOME_AS_UP shows the Up arrow, which onOptionsItemSelected routes to
        // onBackPressed.
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP);
        getSupportActionBar().setTitle("");

        headerToolbar = (CustomHeaderCollapsingToolbar) findViewById(R.id.toolbar_header_view);
        floatToolbar = (CustomHeaderCollapsingToolbar) findViewById(R.id.toolbar_float_view);
        appBar = (AppBarLayout) findViewById(R.id.appBarLayout);

        attachments = new ArrayList<>();
        // Built from the application context. showResponses uses it to inflate one row per
        // response.
        inflater = LayoutInflater.from(getApplicationContext());
        responseContainer = findViewById(R.id.container_respon);
        noResponseContainer = findViewById(R.id.container_no_respon);
        indicatorLayout = findViewById(R.id.lay_indicator_gallery);
        photoCountText = findViewById(R.id.txt_info_photo_collection);
        moreResponText = findViewById(R.id.txt_more_respon);
        progressBar = findViewById(R.id.progress_respon);
        respondFab = findViewById(R.id.btnRespon);
        respondFab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            showReplyDialog();
            }
        });

        dateFormatter = new TimeAgoFormatter(getApplicationContext());
        photoView = findViewById(R.id.image);
        nameText = findViewById(R.id.txtNama_detail);
        phoneText = findViewById(R.id.txtPhone_detail);
        dateText = findViewById(R.id.txtTanggal_detail);
        timeText = findViewById(R.id.txtJam_detail);
        trackIdText = findViewById(R.id.txtTrackID);
        statusText = findViewById(R.id.txtStatus_detail);
        descriptionText = findViewById(R.id.txtDesc_detail);
        delegationText = findViewById(R.id.txtDisposisi_detail);
        cancelDelegationButton = findViewById(R.id.btn_batalkan_delegasi);
        redelegateButton = findViewById(R.id.btn_delegasi_ulang);
        closeButton = findViewById(R.id.btn_tutup_aduan);

        String action = "Aspirasi Detail";
        Log.d(action, "Group ID: " + AppUtils.loadString(this, "asp_groupid"));
        Log.d(action, "Group Name: " + AppUtils.loadString(this, "asp_groupname"));
        // Fetch Extras
        extras = getIntent().getExtras();
        // Without extras none of the record fields are set, the cancel and redelegate listeners
        // are not attached, and showDetail, which also loads responses, never runs.
        if (extras != null){
            aspirasiId = extras.getInt("idAsp");
            category = extras.getString("cat");
            trackId = extras.getString("track");
            title = extras.getString("titleAsp");
            description = extras.getString("desAsp");
            status = extras.getString("status");
            timeStamp = extras.getLong("timeStamp");
            imageUrl = extras.getString("image");
            date = extras.getString("date");
            time = extras.getString("time");
            name = extras.getString("name");
            email = extras.getString("email");
            phone = extras.getString("phone");
            delegate = extras.getString("delegate");
            media = extras.getString("media");
            unit = extras.getString("unit");
            // Replaces the empty list created above with the caller's attachment list.
            attachments = extras.getParcelableArrayList("attachLists");

            Log.i("LacakAspirasi", "idAsp: "+ aspirasiId);
            Log.i("LacakAspirasi", "cat: "+ category);
            Log.i("LacakAspirasi", "idTrack: "+ trackId);
            Log.i("LacakAspirasi", "titleAsp: "+ title);
            Log.i("LacakAspirasi", "deskripsi: "+ description);
            Log.i("LacakAspirasi", "stat: "+ status);
            Log.i("LacakAspirasi", "timestamp: "+ timeStamp);
            Log.i("LacakAspirasi", "img: "+ imageUrl);
            Log.i("LacakAspirasi", "date: "+ date);
            Log.i("LacakAspirasi", "time: "+ time);
            Log.i("LacakAspirasi", "name: "+ name);
            Log.i("LacakAspirasi", "email: "+ email);
            Log.i("LacakAspirasi", "phone: "+ phone);
            Log.i("LacakAspirasi", "delegate: "+ delegate);
            Log.i("LacakAspirasi", "media: "+ media);
            Log.i("LacakAspirasi", "unit: "+ unit);
            Log.i("LacakAspirasi", "attach: "+ attachments.size());

            // Only group ids "1" and "29" see admin actions, and the rest get all three buttons
            // hidden. Example: group "29", a non-empty asp_auid and status "Process" show cancel
            // and close and hide redelegate. An empty asp_auid or a status outside the four
            // handled values leaves the layout's own visibility unchanged.
            if(AppUtils.loadString(AspirasiDetailActivity.this,"asp_groupid").equalsIgnoreCase("1") || AppUtils.loadString(AspirasiDetailActivity.this,"asp_groupid").equalsIgnoreCase("29")){
                if(!TextUtils.isEmpty(AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid")) && status.equalsIgnoreCase("open")){
                    cancelDelegationButton.setVisibility(View.GONE);
                    redelegateButton.setVisibility(View.VISIBLE);
                    closeButton.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid")) && status.equalsIgnoreCase("Process")){
                    cancelDelegationButton.setVisibility(View.VISIBLE);
                    redelegateButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid")) && status.equalsIgnoreCase("Responded")){
                    cancelDelegationButton.setVisibility(View.VISIBLE);
                    redelegateButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.VISIBLE);
                }else if(!TextUtils.isEmpty(AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid")) && status.equalsIgnoreCase("-")){
                    cancelDelegationButton.setVisibility(View.GONE);
                    redelegateButton.setVisibility(View.GONE);
                    closeButton.setVisibility(View.GONE);
                }
            }else{
                cancelDelegationButton.setVisibility(View.GONE);
                redelegateButton.setVisibility(View.GONE);
                closeButton.setVisibility(View.GONE);
            }

            // Both admin listeners send the same seven extras: record id, admin id from
            // preferences, name, description, track id, phone and email. They differ only in the
            // target form activity.
            cancelDelegationButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local Bundle shadows the extras field. The Intent extras stay
                    // untouched.
                    Bundle extras = new Bundle();
                    String idAdmin = AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid");
                    extras.putInt("idAsp",aspirasiId);
                    extras.putString("idAdmin",idAdmin);
                    extras.putString("nama",name);
                    extras.putString("isiAduan",description);
                    extras.putString("idTracking",trackId);
                    extras.putString("phone",phone);
                    extras.putString("email",email);
                    startActivity(new Intent(AspirasiDetailActivity.this, FormPembatalanDelegasiActivity.class).putExtras(extras));
                }
            });
            redelegateButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle extras = new Bundle();
                    String idAdmin = AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid");
                    extras.putInt("idAsp",aspirasiId);
                    extras.putString("idAdmin",idAdmin);
                    extras.putString("nama",name);
                    extras.putString("isiAduan",description);
                    extras.putString("idTracking",trackId);
                    extras.putString("phone",phone);
                    extras.putString("email",email);
                    startActivity(new Intent(AspirasiDetailActivity.this, FormPendelegasianUlangActivity.class).putExtras(extras));
                }
            });

            // Runs only inside the extras branch, after every field it reads has been filled.
            showDetail();
        }

        // The close request is only queued. The menu activity then starts and this activity
        // finishes at once, without waiting for the server reply or the toast it triggers.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String TUTUP_ROLE_ADMIN = "https://pengaduanmasyarakat.surakarta.go.id/index.php?mod=services&sub=tutupAsp&act=do&typ=json";
                closeAduan(TUTUP_ROLE_ADMIN);
                Intent intent = new Intent(AspirasiDetailActivity.this, AspirasiMenuActivity.class);
                startActivity(intent);
                finish();
            }
        });

        // The collapsing title is off because headerToolbar and floatToolbar show the title and
        // category instead.
        collapsingToolbar.setTitleEnabled(false);
        appBar.addOnOffsetChangedListener(this);

        // tempFile goes to external storage when it is mounted, otherwise to the app's internal
        // files dir. Only the request-code 3000 branch writes to it.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
            tempFile = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temporary_file.jpg");
        }

        // The authority must match a FileProvider declared in the manifest. The Uri points at a
        // cache-dir file that UCrop writes its cropped output to.
        tempUri = FileProvider.getUriForFile(this, "com.prineria.solodestinationnew.provider",
                new File(getCacheDir(), "temporary_file.jpg"));

        // The response button appears only when the saved asp_islogin flag is true.
        if(AppUtils.loadBoolean(getApplicationContext(),"asp_islogin")){
            respondFab.setVisibility(View.VISIBLE);
        }else{
            respondFab.setVisibility(View.GONE);
        }
	}

	private void showDetail(){
        collapsingToolbar.setTitle("");
        // Both header views get the same title and category. onOffsetChanged decides which one is
        // visible.
        headerToolbar.setHeader(this, title, category);
        floatToolbar.setHeader(this, title, category);

        nameText.setText(name.toUpperCase());
        phoneText.setText(phone);
        dateText.setText(date);
        timeText.setText(time);
        trackIdText.setText("TRACKID#"+trackId);
        // Sets the starting badge from the status extra. loadResponses later switches it to
        // "respon" when responses exist.
        setStatusBadge(status);

        // The description is stored as HTML, so it is rendered rather than shown with tags.
        descriptionText.setText(Html.fromHtml(description));
        delegationText.setText(Html.fromHtml("Aspirasi didelegasikan ke : <strong>" +
                "<i>"+unit+"</i></strong>"));

        // Only the last character is tested: a URL ending in "-" or "x", in either case, counts as
        // no photo. Example: ".../a.jpg" ends in "g", so Picasso loads it with a preload
        // placeholder and a no-photo fallback on error.
        if (!imageUrl.substring(imageUrl.length() - 1).equalsIgnoreCase("-") &&
                !imageUrl.substring(imageUrl.length() - 1).equalsIgnoreCase("x")) {
            Picasso.with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.img_preload)
                    .error(R.drawable.img_no_photo_asp)
                    .into(photoView);
        } else {
            photoView.setImageResource(R.drawable.img_no_photo_asp);
        }
        // With no attachments the gallery indicator is hidden and the photo has no click handler.
        // Otherwise the count is shown and a tap opens AttachDetailActivity, but only when the
        // same last-character test finds a real image URL.
        if(attachments.size() == 0){
            indicatorLayout.setVisibility(View.GONE);
        }else{
            photoCountText.setText(""+attachments.size());
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle extras = new Bundle();
                    extras.putString("title",title);
                    extras.putString("img",imageUrl);
                    extras.putParcelableArrayList("attach_list",attachments);

                    if (!imageUrl.substring(imageUrl.length() - 1).equalsIgnoreCase("-") &&
                            !imageUrl.substring(imageUrl.length() - 1).equalsIgnoreCase("x")) {
                        startActivity(new Intent(getApplicationContext(), AttachDetailActivity.class).putExtras(extras));
                    }
                }
            });
        }
        // The record's responses load after its own fields are shown.
        loadResponses(ApiUrls2.getResponseUrl(aspirasiId));
    }

    /**
     * Maps status to a background colour: "respon" green, "open" orange, "closed" red, and
     * anything else blue, such as "Process" or "-". The text shows the status exactly as passed.
     */
    private void setStatusBadge(String status) {
        int colorRes;

        if (status.equalsIgnoreCase("respon")){
            colorRes = R.color.green_500;
        } else if (status.equalsIgnoreCase("open")) {
            colorRes = R.color.orange_500;
        } else if (status.equalsIgnoreCase("closed")){
            colorRes = R.color.red_500;
        } else {
            colorRes = R.color.blue_500;
        }

        statusText.setBackgroundResource(colorRes);
        statusText.setText(status);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Example: a range of 400 and an offset of -400 give 1.0, the fully collapsed state, while
        // -200 gives 0.5.
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(verticalOffset) / (float) maxScroll;

        // The header toolbar is shown only at full collapse and hidden at any lesser offset.
        // headerHidden starts false, so the first event below 1.0 hides it.
        if (percentage == 1f && headerHidden) {
            headerToolbar.setVisibility(View.VISIBLE);
            headerHidden = !headerHidden;

        } else if (percentage < 1f && !headerHidden) {
            headerToolbar.setVisibility(View.GONE);
            headerHidden = !headerHidden;
        }
    }

    private void showReplyDialog() {
        // A new Dialog is built on each tap, so any earlier typed text is not carried over.
        // selectedBitmap and uploadedImageData, being fields, do persist between dialogs.
        replyDialog = new Dialog(this);
        replyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Disabling outside-touch cancel keeps a tap beside the dialog from discarding the typed
        // response.
        replyDialog.setCanceledOnTouchOutside(false);
        replyDialog.setContentView(R.layout.dialog_replay_aspirasi);
        responseInput = replyDialog.findViewById(R.id.edit_respon_detail);
        imageLayout = replyDialog.findViewById(R.id.layImage);
        photoPreview = replyDialog.findViewById(R.id.imgPhoto);
        cameraButton = replyDialog.findViewById(R.id.imgCamera);
        clearButton = replyDialog.findViewById(R.id.imgClear);
        // The clear button reflects whether a bitmap is still held from an earlier pick.
        if (selectedBitmap != null) {
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        // Tapping the image area opens the gallery/camera chooser, whose result lands in
        // onActivityResult.
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == imageLayout) {
                    showUploadChooser(view);
                }
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clearSelectedImage();
            }
        });

        Button send = replyDialog.findViewById(R.id.btnKirim_respon);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored in a field because getParams builds the POST body only after the request
                // is queued.
                responseText = responseInput.getText().toString();

                // Text that is empty after trimming is rejected with an inline error, and nothing
                // is sent. An image alone cannot be sent.
                if (!responseText.trim().equals("")){
                    if (selectedBitmap != null) {
                        // Encoded only when a bitmap is held. Otherwise uploadedImageData keeps
                        // its current value, which is "" initially or after a clear.
                        uploadedImageData = AppUtils.encodeBitmapToBase64(selectedBitmap);
                        AppUtils.logMessage("Aspirasi","postAspirasi : "+uploadedImageData.toString());
                    }
                    // The dialog stays open here. Only a successful server reply in sendResponse
                    // dismisses it.
                    sendResponse(ApiUrls2.getResponseManagementUrl());
                    hideKeyboard(view);
                } else {
                    responseInput.setError(getResources().getString(R.string.txt_wajib_input));
                    responseInput.requestFocus();
                }
            }
        });

        replyDialog.show();
    }
    /**
     * Resets the preview, the bitmap and its encoded data; the dialog and the typed text remain.
     */
    private void clearSelectedImage() {
        // Called from the dialog's clear button and again after a successful send.
        clearButton.setVisibility(View.GONE);
        photoPreview.setImageBitmap(null);
        photoPreview.destroyDrawingCache();
        selectedBitmap = null;
        uploadedImageData = "";
    }

    private void hideKeyboard(View view) {
        // Uses the window token of the clicked view, which is the send button inside the dialog.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Posts "id" and "admin_id" as form params and shows a loading indicator that both callbacks
     * hide. The server's "message" is toasted whether "status" is true or false.
     */
    protected void closeAduan(final String url){
        StringRequest submitUsulan = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String TAG = "performCloseAduan";
                        AppUtils.logMessage(TAG, "response : " + response);

                        try {
                            JSONObject dataObject = new JSONObject(response);
                            // A missing "status" or "message" key throws JSONException, which is
                            // only printed. The loading indicator is still hidden below.
                            boolean statusObject = dataObject.getBoolean("status");
                            if (!statusObject) {
                                String msg = dataObject.getString("message");
                                AppUtils.showShortToast(getApplicationContext(), msg);
                            } else {
                                String message = dataObject.getString("message");
                                AppUtils.showShortToast(getApplicationContext(), message);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        CacheManager.hideLoading(AspirasiDetailActivity.this);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logMessage("performCloseAduan", "onErrorResponse : " + error);
                        AppUtils.showRequestError(AspirasiDetailActivity.this, error);
                        CacheManager.hideLoading(AspirasiDetailActivity.this);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String>  params = new HashMap<>();
                String idAdmin = AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid");
                params.put("id", aspirasiId + "");
                params.put("admin_id", idAdmin);

                AppUtils.logMessage("Param", params.toString());

                return params;
            }
        };
        // The queue tag "CLOSEADUAN" labels this request in the shared application queue.
        BaseApplication.getInstance().addToRequestQueue(submitUsulan, "CLOSEADUAN");
        CacheManager.showLoading(AspirasiDetailActivity.this);
    }

    /**
     * Posts the response text and optional Base64 image. A reply is treated as successful only
     * when the first "result" element has "status" true; a false status toasts its "message" and
     * keeps the dialog open.
     */
    protected void sendResponse(String url) {
        StringRequest submitRequest = new StringRequest(Request.Method.POST, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        String TAG = "performSendRespon";
                        AppUtils.logMessage(TAG, "response : " + response);

                        try {
                            JSONObject dataObject = new JSONObject(response);
                            JSONArray resObject = dataObject.getJSONArray("result");
                            // The outcome is read from the first element of the "result" array. A
                            // missing or empty array ends in the JSONException below, which shows an
                            // error toast, and the dialog stays open.
                            JSONObject status = resObject.getJSONObject(0);

                            boolean statusObject = status.getBoolean("status");

                            if (!statusObject) {
                                String msg = status.getString("message");
                                AppUtils.showShortToast(getApplicationContext(), msg);
                            } else {
                                // On success the dialog closes, the attachment state resets so the
                                // next dialog starts without an image, and the list reloads with
                                // the new entry.
                                replyDialog.dismiss();
                                clearSelectedImage();
                                loadResponses(ApiUrls2.getResponseUrl(aspirasiId));
                            }
                        } catch (JSONException ignored) {
                            AppUtils.showShortToast(getApplicationContext(), "Unexpected Error");
                        }
                        // Hidden after both the parsed and the failed-parse paths, so the
                        // indicator never stays up after a reply.
                        CacheManager.hideLoading(AspirasiDetailActivity.this);
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logMessage("performSendRespon", "onErrorResponse : " + error);
                        AppUtils.showRequestError(AspirasiDetailActivity.this, error);
                        CacheManager.hideLoading(AspirasiDetailActivity.this);
                    }
                }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // The form fields are read when the body is built: responseText and
                // uploadedImageData come from the last send click. "media_id" and "conv_type" are
                // fixed values, and "user_id" is the saved asp_auid.
                Map<String, String>  params = new HashMap<>();
                params.put("id", aspirasiId + "");
                params.put("media_id","3");
                params.put("user_id", AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid"));
                params.put("conv_type","1");
                params.put("respon", responseText);
                // An empty string here means the response carries no image.
                params.put("res_attach",uploadedImageData);

                AppUtils.logMessage("Id",aspirasiId+"");
                AppUtils.logMessage("user_id", AppUtils.loadString(AspirasiDetailActivity.this,"asp_auid"));

                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(submitRequest, "SENDRESPON");
        CacheManager.showLoading(AspirasiDetailActivity.this);
    }

    /**
     * GET of the record's responses. The main progress bar is shown right after queueing and
     * hidden in every callback path.
     */
    private void loadResponses(String url) {
        JsonObjectRequest dataRequest = new JsonObjectRequest(Request.Method.GET, url,
                null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                progressBar.setVisibility(View.GONE);

                try {
                    // A non-empty "result" array sets the badge to "respon" and renders the rows.
                    // An empty array leaves the rows and the no-response view as they were. A
                    // missing "result" key or a network error shows the no-response view.
                    if (response.getJSONArray("result").length() > 0){
                        setStatusBadge("respon");
                        // The previous list is emptied before its reference is replaced with the
                        // newly parsed one.
                        if (responseList != null){
                            if (responseList.size() > 0){
                                responseList.clear();
                            }
                        }
                        responseList = AspirasiParser.parseResponses(response.getJSONArray("result"));
                        noResponseContainer.setVisibility(View.GONE);
                        showResponses(responseList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    noResponseContainer.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                noResponseContainer.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(dataRequest, "RESPON");
        progressBar.setVisibility(View.VISIBLE);
    }

    private void showResponses(List<ResponseItem> list) {
        // Old rows are removed first, so a reload after sending does not duplicate entries.
        responseContainer.removeAllViews();
        for (final ResponseItem respon : list) {
            final View view = inflater.inflate(R.layout.item_response_aspirasi, null);
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: each row spans the container width and
            // wraps its height.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, -2);
            params.setMargins(0, 0, 0, 0);
            view.setLayoutParams(params);
            TextView nameText = view.findViewById(R.id.sender_respon);
            TextView timeText = view.findViewById(R.id.time_respon);
            TextView contentText = view.findViewById(R.id.content_respon);
            final ImageView imgLampiran = view.findViewById(R.id.imgLampiran);
            LinearLayout LayLampiran = view.findViewById(R.id.layLampiran);
            final ProgressBar pBarload = view.findViewById(R.id.pBarloadLampiran);

            nameText.setText(respon.getName().toUpperCase());
            timeText.setText(dateFormatter.formatTimeAgo(respon.getTime()));
            // Jsoup strips any HTML in the response content down to plain text.
            contentText.setText(Jsoup.parse(respon.getContent()).text());
            // An image value of "x" hides the attachment area. The image load below still runs
            // with the built URL.
            if (respon.getImage().equalsIgnoreCase("x")){
                LayLampiran.setVisibility(View.GONE);
            } else {
                LayLampiran.setVisibility(View.VISIBLE);
            }

            // The attachment URL is the item's image path prefixed with a fixed host.
            final String responseImageUrl = "https://ulas.surakarta.go.id/" + respon.getImage();

            ImageLoader.getInstance().displayImage(
                    responseImageUrl, imgLampiran,  BaseApplication.getImageOptionsNoPlaceholder(), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
                            pBarload.setVisibility(View.GONE);
                            // The click handler is attached only after a successful load, so the
                            // full-screen viewer opens only for attachments that actually
                            // displayed.
                            imgLampiran.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    startActivity(new Intent(AspirasiDetailActivity.this,
                                            ImageDetailActivityRespon.class).putExtra("imgUrl", responseImageUrl));
                                }
                            });
                        }
                        // Shows the progress bar while the attachment is loading
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                            super.onLoadingStarted(imageUri, view);
                            pBarload.setVisibility(View.VISIBLE);
                        }
                        @Override
                        public void onLoadingFailed(String imageUri, View view,
                                                    FailReason failReason) {
                            pBarload.setVisibility(View.GONE);
                        }
                    });

            // Rows are added in list order, so display order follows the parser's output.
            responseContainer.addView(view);
        }
        progressBar.setVisibility(View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // noinspection SimplifiableIfStatement
        if (id == android.R.id.home){
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showUploadChooser(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayAdapter<String> arrayAdapter;
        // The saved "bahasa" value "id" picks the Indonesian option labels, and any other value
        // picks English. Both arrays must keep gallery at index 0 and camera at index 1, as the
        // click handler expects.
        if(AppUtils.loadString(getApplicationContext(),"bahasa").equalsIgnoreCase("id")){
            arrayAdapter = new ArrayAdapter<>(AspirasiDetailActivity.this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsId);
        }else {
            arrayAdapter = new ArrayAdapter<>(AspirasiDetailActivity.this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsEn);
        }
        builder.setTitle(getResources().getString(R.string.txtSelectUpload));
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    unnamed.Analytics.trackEvent("user interaction", "tap choose from gallery", "list menu");
                    openGalleryPicker();
                } else if (which == 1) {
                    unnamed.Analytics.trackEvent("user interaction", "tap choose from camera", "list menu");
                    openCameraPicker();
                }
            }
        });
        final AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // On API 30 and above, a 2296 result with all-files access granted opens a content chooser
        // whose result returns as request code 3000. Without that access a toast asks for
        // permission.
        if (requestCode == 2296) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R){
                if (Environment.isExternalStorageManager()){
                    Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                    intent.setType("image/*");
                    intent.addCategory(Intent.CATEGORY_OPENABLE);

                    try {
                        startActivityForResult(Intent.createChooser(intent,
                                getString(R.string.label_select_picture)), 3000);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    Toast.makeText(this, "Allow permission for storage access!", Toast.LENGTH_SHORT).show();
                }
            }
        }
        // Codes 3000 and 4000 go on to cropping. Codes 5000 and 6000 come from ImagePicker, and
        // UCrop.REQUEST_CROP returns the cropped image. All of these need RESULT_OK;
        // UCrop.RESULT_ERROR goes to handleCropError.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            if (requestCode == 3000 ) {
                InputStream inputStream = null;
                FileOutputStream fileOutputStream = null;
                try {
                    inputStream = getContentResolver().openInputStream(data.getData());
                    // The picked content is copied into tempFile. A failure is only logged, and
                    // closeQuietly in finally closes both streams either way.
                    fileOutputStream = new FileOutputStream(tempFile);
                    copyStream(inputStream, fileOutputStream);
                }catch (Exception e){
                    AppUtils.logMessage("Share Photo", "onActivityResult : " + e.getMessage());
                } finally {
                    AppUtils.closeQuietly(fileOutputStream);
                    AppUtils.closeQuietly(inputStream);
                }

                // Cropping starts from the picked Uri itself, so it does not depend on the copy
                // above succeeding.
                startCrop(data.getData());
            }

            if (requestCode == 4000) {
                startCrop(selectedUri);
            }

            if (requestCode == 5000) {
                galleryUri = uri;

                // The clear button appears only for a non-null Uri. The full bitmap is then
                // decoded and previewed; an IOException is only printed, leaving the previous
                // selectedBitmap in place.
                if (galleryUri != null) {
                    clearButton.setVisibility(View.VISIBLE);
                }

                try {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), galleryUri);
                    photoPreview.setImageBitmap(selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == 6000) {
                // Same handling as the gallery branch, for the camera result that openCameraPicker
                // starts.
                cameraUri = uri;

                if (cameraUri != null) {
                    clearButton.setVisibility(View.VISIBLE);
                }

                try {
                    selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), cameraUri);
                    photoPreview.setImageBitmap(selectedBitmap);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Example: 2500 bytes arrive as writes of
     * 1024, 1024 and 452. Neither stream is flushed or closed here; the caller closes them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        int bufferSize = 1024;
        byte[] buffer = new byte[bufferSize];
        for (int length = input.read(buffer); length != -1; length = input.read(buffer)) {
            output.write(buffer, 0, length);
        }
    }

    private void openGalleryPicker(){
        // Gallery-only pick of PNG or JPEG, cropped in the picker and scaled to at most 768 by
        // 1024. The result arrives as request code 5000.
        ImagePicker.Companion
                .with(this)
                .galleryOnly()
                .crop()
                .galleryMimeTypes(new String[]{"image/png", "image/jpg", "image/jpeg"})
                .maxResultSize(768, 1024)
                .start(5000);
    }

    private void openCameraPicker(){
        // Camera-only capture compressed to about 1024 KB, saved to the app's external Pictures
        // dir, with the result arriving as request code 6000.
        ImagePicker.Companion
                .with(this)
                .cameraOnly()
                .compress(1024)
                .saveDir(getExternalFilesDir(Environment.DIRECTORY_PICTURES))
                .start(6000);
    }

    private void startCrop(@NonNull Uri uri) {
        // The crop starts only after WRITE_EXTERNAL_STORAGE is granted. A denial only toasts, so
        // no image is attached.
        askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Crops the source into tempUri. UCrop delivers the result to onActivityResult
                // with UCrop.REQUEST_CROP.
                configureCrop(identity(UCrop.of(uri, tempUri))).start(AspirasiDetailActivity.this);
            }
            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showLongToast(getApplicationContext(), "Permission Denied");
            }
        });
    }

    private UCrop configureCrop(@NonNull UCrop cropper) {
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        // JPEG at quality 60 keeps the cropped file, and so the Base64 upload, small.
        options.setCompressionQuality(60);
        options.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_500));
        // Status bar colouring needs API 21, so older devices keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_600));
        }
        return cropper.withOptions(options);
    }

    private void handleCropResult(@NonNull Intent result) {
        // A null output Uri means UCrop returned no image. Then only a toast is shown and the held
        // bitmap is unchanged.
        final Uri resultUri = UCrop.getOutput(result);

        if (resultUri != null) {
            clearButton.setVisibility(View.VISIBLE);

            try {
                // The cropped image becomes selectedBitmap, which the send button later
                // Base64-encodes.
                selectedBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                photoPreview.setImageBitmap(selectedBitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showShortToast(this, "Cannot Retrieve Cropped Image");
        }
    }

    private void handleCropError(@NonNull Intent result) {
        // Shows UCrop's error message, or a generic text when no Throwable was attached.
        final Throwable cropError = UCrop.getError(result);

        if (cropError != null) {
            AppUtils.showShortToast(getApplicationContext(), cropError.getMessage());
        } else {
            AppUtils.showShortToast(getApplicationContext(), "Unexpected Error");
        }
    }

    // Passes the crop request on unchanged; no base configuration is applied here.
    private UCrop identity(@NonNull UCrop cropper) {
        return cropper;
    }
}
