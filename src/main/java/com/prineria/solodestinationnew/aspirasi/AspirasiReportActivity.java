/*
 * Collects a citizen report (category, title, description, sender name, email and phone, an
 * optional location and an optional photo) and posts it as form fields to a server through Volley.
 * A photo can come from launch extras, a shared image, a gallery pick or a camera capture; gallery
 * and camera images are first cropped with UCrop and then decoded into `bitmap`, which is
 * Base64-encoded only when the user submits. The location comes either from a PlacePicker result
 * or from the "picker", "lat_picker" and "lng_picker" strings that PickLocationActivity leaves in
 * AppUtils storage, which onResume reads. After a successful post, a logged-in member triggers a
 * second request that awards points, and either way the flow ends in a tracking-number dialog that
 * opens AspirasiListActivity.
 */
package com.prineria.solodestinationnew.aspirasi;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.adapter.InternalStorageContentProvider;
import com.prineria.solodestinationnew.helper.PickLocationActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.Analytics;
import com.yalantis.ucrop.UCrop;
import unnamed.PermissionCallback;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.ApiUrls2;

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

/**
 * Gets askPermission and askPermissions with PermissionCallback from ActivityManagePermission; the
 * gallery, camera and crop steps run only inside the granted callback.
 */
public class AspirasiReportActivity extends ActivityManagePermission {

    /**
     * Taken from UCrop so that onActivityResult matches the request code the cropper reports when
     * it finishes.
     */
    private static final int REQUEST_CROP = UCrop.REQUEST_CROP;
    /**
     * This is a result code, not a request code, so onActivityResult checks it only when the
     * result is not RESULT_OK.
     */
    private static final int RESULT_CROP_ERROR = UCrop.RESULT_ERROR;
    /**
     * Each of these request codes must differ from the others and from UCrop.REQUEST_CROP, because
     * onActivityResult dispatches on them alone.
     */
    private static final int PLACE_PICKER_REQUEST = 1000;
    private static final int REQUEST_CHOICE = 2000;
    private static final int SELECT_PHOTO = 3000;
    private static final int CAMERA_REQUEST = 4000;
    /**
     * Positions in the image-source dialog list: the first option is the gallery and the second is
     * the camera.
     */
    private static final int ITEM_ONE = 0;
    private static final int ITEM_TWO = 1;
    /**
     * Checked on submit: a 56-character title or a 3501-character description fails validation,
     * and so does an empty one.
     */
    private static final int MAX_TITLE_CHAR = 55;
    private static final int MAX_ASPIRASI_CHAR = 3500;

    private CoordinatorLayout coordinateLayout;
    LinearLayout locationLayout;
    CheckBox locationCheckBox;
    RelativeLayout imageLayout;
    String category;
    ImageView photoView, cameraButton, clearButton;
    /**
     * Holds the current photo; when it is non-null on submit it is Base64-encoded into attachment
     * and sent as asp_attach.
     */
    Bitmap bitmap = null;
    EditText senderInput, emailInput, phoneInput, titleInput, descriptionInput;
    /**
     * Set in onCreate to external storage when it is mounted, otherwise to the app's files
     * directory; it serves as the camera output file and as the copy target for gallery picks.
     */
    private File tempFile;
    /**
     * Set just before the camera starts and saved in the instance state, so that the camera result
     * can still be cropped if the activity is recreated while the camera app is open.
     */
    Uri cameraOutputUri = null;
    /**
     * The Base64 form of bitmap; it stays empty until a submit with a photo and is reset by the
     * clear button.
     */
    private String attachment = "";
    /**
     * "0" means the user is not logged in, which makes the success path skip addPoints; onCreate
     * replaces it when a positive member_id is stored.
     */
    private String memberId = "0";
    /**
     * These five are copied from the input fields only when submit is tapped, and getParams reads
     * them later when the request is built.
     */
    private String userName = "";
    private String userEmail = "";
    private String userPhone = "";
    private String title = "";
    private String content = "";
    /**
     * Stays empty, with latitude and longitude at 0.0, when no location is chosen or the location
     * checkbox is unchecked.
     */
    private String locationAddress = "";
    /**
     * Stores the server's tracking number between the post response and the addPoints response,
     * because the tracking dialog is shown only after the second request ends.
     */
    private String trackId = "";
    Double latitude = 0.0;
    Double longitude = 0.0;
    /**
     * 0 means no category has been chosen, and submit refuses to post in that case.
     */
    int categoryId = 0;
    /**
     * Replaced by the launch intent's extras in onCreate, and may then be null.
     */
    Bundle extras = new Bundle();
    private AppCompatTextView locationText;
    private AppCompatTextView categoryText;
    /**
     * The crop destination: a file in the cache directory exposed through FileProvider, so UCrop
     * writes its JPEG there.
     */
    private Uri cacheUri;
    /**
     * The image URI passed under "img" in the launch extras, if any.
     */
    private Uri imageUri;

    /**
     * Connected in onStart and disconnected in onStop, so it is live only while the activity is
     * visible.
     */
    private GoogleApiClient apiClient;
    private ClipboardManager clipboardManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_asprirasi);
        // Restores the camera target saved before recreation; without it a CAMERA_REQUEST result
        // would call startCrop with a null URI.
        if (savedInstanceState != null) {
            cameraOutputUri = savedInstanceState.getParcelable("camera_output_uri");
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar
                .DISPLAY_SHOW_TITLE);

        coordinateLayout = findViewById(R.id.coordinate);
        getSupportActionBar().setTitle("Aspirasi Baru");

        locationCheckBox = findViewById(R.id.cekLoc);
        locationLayout =  findViewById(R.id.layLoc);

        locationText = findViewById(R.id.textLokasi);
        categoryText = findViewById(R.id.textKategori);

        imageLayout = findViewById(R.id.layImage);
        photoView = findViewById(R.id.imgPhoto);
        cameraButton = findViewById(R.id.imgCamera);
        clearButton = findViewById(R.id.imgClear);

        senderInput = findViewById(R.id.editPengirim);
        emailInput = findViewById(R.id.editEmail);
        phoneInput = findViewById(R.id.editTelepon);
        titleInput = findViewById(R.id.editTitle);
        descriptionInput = findViewById(R.id.editDeskripsi);

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);

        // Missing keys read as 0 for idCat and null for cat and img; a non-zero idCat preselects
        // the category so submit is not blocked.
        extras = getIntent().getExtras();
        if (extras != null) {
            categoryId = extras.getInt("idCat");
            category = extras.getString("cat");
            imageUri = extras.getParcelable("img");

            if (imageUri != null) {
                try {
                    // A decode failure is only printed, so bitmap stays null and no photo is
                    // attached.
                    bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    photoView.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // The subtitle is the category name passed by the caller; it is null when the activity was
        // started without one.
        getSupportActionBar().setSubtitle(category);

        // Get intent, action and MIME type
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();

        // A share intent with an image MIME type takes the image from EXTRA_STREAM; because this
        // runs after the extras block, a shared image replaces any bitmap set from "img".
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                handleSharedImage(intent);
            }
        }

        // The same file name is used on both branches; only the directory depends on whether
        // external storage is mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temporary_file.jpg");
        }

        // The authority string must match the FileProvider declared for the app, otherwise
        // getUriForFile throws and the activity cannot start.
        cacheUri = FileProvider.getUriForFile(this, "com.prineria.solodestinationnew.provider", new File(getCacheDir(), "temporary_file.jpg"));

        // Requests the Places geo data and place detection APIs; PlacePicker results arrive under
        // PLACE_PICKER_REQUEST.
        apiClient = new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();

        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openCategoryPicker();
            }
        });

        // Started without a request code: the chosen place is not returned here but through the
        // stored picker strings, which onResume reads when this activity comes back to the front.
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AspirasiReportActivity.this, PickLocationActivity.class);
                startActivity(intent);
            }
        });

        // The clear button is shown only when a photo was loaded from the extras or the share
        // intent.
        if (bitmap != null){
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }

        // When the image layout is clicked, let the user choose the image source
        imageLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The image-source dialog opens only for clicks on the image layout itself.
                if(v == imageLayout) {
                    showUploadDialog(v);
                }
            }
        });

        // Clearing resets both bitmap and attachment, so the next submit sends an empty asp_attach
        // instead of the earlier photo.
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearButton.setVisibility(View.GONE);

                photoView.setImageBitmap(null);
                photoView.destroyDrawingCache();
                bitmap = null;
                attachment = "";
            }
        });

        //create default checkbox state to true
        locationCheckBox.setChecked(true);
        // The listener is attached after the checkbox is set to checked, so that initial state
        // does not start an animation.
        locationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Checking animates the location area open; unchecking collapses it, resets the
                // coordinates and address, and deletes the stored picker strings so that onResume
                // cannot restore the old location.
                if (locationCheckBox.isChecked()){
                    expandLay(locationLayout);
                } else {
                    collapseLay(locationLayout);
                    locationText.setText(getString(R.string.hint_lokasi));
                    latitude = 0.0;
                    longitude = 0.0;
                    locationAddress = "";
                    AppUtils.removeString(AspirasiReportActivity.this, "picker");
                    AppUtils.removeString(AspirasiReportActivity.this, "lat_picker");
                    AppUtils.removeString(AspirasiReportActivity.this, "lng_picker");
                }
            }
        });

        // A stored member_id of 0 or below leaves memberId at "0", which is treated as logged out.
        if (AppUtils.loadInt(this, "member_id") > 0) {
            memberId = String.valueOf(AppUtils.loadInt(this, "member_id"));
        }
    }

    /**
     * The picker receives catChange="yes" and returns "cat" and "idCat", which are handled under
     * REQUEST_CHOICE.
     */
    private void openCategoryPicker() {
        startActivityForResult(new Intent(this,AspirasiKategoriActivity.class).putExtra("catChange", "yes"), REQUEST_CHOICE);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with the disconnect in onStop.
        apiClient.connect();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the camera target so that onCreate can restore it after recreation.
        outState.putParcelable("camera_output_uri", cameraOutputUri);
    }

    @Override
    public void onStop() {
        // Disconnects before calling super, the reverse of the order used in onStart.
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Successful results are dispatched by request code; a UCrop failure arrives with
        // RESULT_CROP_ERROR instead of RESULT_OK. Cancelled results are ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CROP:
                    handleCroppedResult(data);
                    break;

                case PLACE_PICKER_REQUEST:
                    // Uses the picked place's address text and coordinates, which getParams sends
                    // as location, lat and long.
                    Place place = PlacePicker.getPlace(this, data);

                    locationText.setText(place.getAddress());
                    latitude = place.getLatLng().latitude;
                    longitude = place.getLatLng().longitude;
                    locationAddress = place.getAddress().toString();
                    break;

                case REQUEST_CHOICE:
                    // The returned category name becomes both the label and the subtitle, and a
                    // missing idCat falls back to 0.
                    categoryText.setText(data.getStringExtra("cat"));
                    categoryId = data.getIntExtra("idCat",0);

                    getSupportActionBar().setSubtitle(data.getStringExtra("cat"));
                    break;

                // Copies the picked image into tempFile and then starts the crop from the picked
                // URI itself; any failure while opening or copying shows a toast and skips the
                // crop.
                case SELECT_PHOTO:
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(data.getData());
                        fileOutputStream = new FileOutputStream(tempFile);

                        copyStream(inputStream, fileOutputStream);

                        fileOutputStream.close();
                        inputStream.close();

                        startCrop(data.getData());
                    } catch (Exception e) {
                        AppUtils.logMessage("Share Photo", "onActivityResult : " + e.getMessage());
                        AppUtils.showShortToast(AspirasiReportActivity.this, "Cannot Retrieve Image");
                    } finally {
                        // The finally block closes both streams even when an exception stops the
                        // copy before the explicit close calls.
                        AppUtils.closeQuietly(inputStream);
                        AppUtils.closeQuietly(fileOutputStream);
                    }

                    break;

                // The camera wrote into cameraOutputUri, which was set before capture or restored
                // from the saved state, and that file is now cropped.
                case CAMERA_REQUEST:
                    startCrop(cameraOutputUri);
                    break;
            }
        } else if (resultCode == RESULT_CROP_ERROR) {
            // Shows UCrop's error message, or a generic one when UCrop returns none.
            handleCropError(data);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1; for example, a 2500-byte stream is written
     * as 1024, 1024 and 452 bytes. Neither stream is closed here, so the caller must close both.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        int bytesRead;
        byte[] buffer = new byte[1024];

        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The option labels come from AppUtils in Indonesian when the stored "bahasa" value equals
     * "id" in any case, and in English otherwise.
     */
    private void showUploadDialog(View v){
        AlertDialog.Builder builder = new AlertDialog.Builder(AspirasiReportActivity.this);

        ArrayAdapter<String> arrayAdapter;
        // This call needs a non-null stored "bahasa" value, because equalsIgnoreCase is called on
        // the loaded string itself.
        if (AppUtils.loadString(getApplicationContext(), "bahasa").equalsIgnoreCase("id")){
            arrayAdapter = new ArrayAdapter<>(AspirasiReportActivity.this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsId);
        } else {
            arrayAdapter = new ArrayAdapter<>(AspirasiReportActivity.this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsEn);
        }

        //  Set the dialog title and onclick listener
        builder.setTitle(getResources().getString(R.string.txtSelectUpload));
        builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                //  If gallery is clicked, call up the image selection intent
                if (which == ITEM_ONE) {
                    Analytics.trackEvent("user interaction", "tap choose from gallery", "list menu");
                    pickFromGallery();
                } else if (which == ITEM_TWO) {
                    Analytics.trackEvent("user interaction", "tap choose from camera", "list menu");
                    takePhoto();
                }
            }
        });
        builder.create().show();
    }

    /**
     * Needs both storage permissions before launching the chooser. If either is denied, the user
     * is sent to AspirasiMenuActivity and this activity finishes, so the form contents are
     * discarded.
     */
    private void pickFromGallery() {
        askPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                // Wrapped in a chooser so the user picks the gallery app; the chosen image URI
                // comes back as the result data under SELECT_PHOTO.
                startActivityForResult(Intent.createChooser(intent, getString(R.string.label_select_picture)), SELECT_PHOTO);
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showShortToast(AspirasiReportActivity.this, "Izin Ditolak, Menunda Penggunaan Fitur ULAS");
                startActivity(new Intent(AspirasiReportActivity.this, AspirasiMenuActivity.class));
                finish();
            }
        });
    }

    /**
     * Needs the camera permission; if it is denied, only a toast is shown and the form stays open.
     */
    private void takePhoto() {
        askPermission(Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The write grant lets the camera app write into the FileProvider URI passed as
                // EXTRA_OUTPUT.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                try {
                    // Uses the FileProvider URI for tempFile when external storage is mounted, and
                    // InternalStorageContentProvider's URI otherwise, matching where onCreate
                    // placed tempFile.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        cameraOutputUri = FileProvider.getUriForFile(AspirasiReportActivity.this, "com.prineria.solodestinationnew.provider", tempFile);
                    } else {
                        cameraOutputUri = InternalStorageContentProvider.CONTENT_URI;
                    }

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                    takePictureIntent.putExtra("return-data", true);
                    startActivityForResult(takePictureIntent, CAMERA_REQUEST);
                } catch (ActivityNotFoundException e) {
                    AppUtils.logMessage("Share Photo", "takePicture : " + e.getMessage());
                }
            }
            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showShortToast(getApplicationContext(), "Permission Denied");
            }
        });
    }

    // ---- image cropper ----
    private void startCrop(@NonNull final Uri source) {
        // The crop writes into cacheUri and its result comes back through onActivityResult under
        // REQUEST_CROP, where handleCroppedResult decodes it.
        askPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                UCrop imageCropper = UCrop.of(source, cacheUri);
                imageCropper = prepareCropSource(imageCropper);
                applyCropOptions(imageCropper).start(AspirasiReportActivity.this);
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showShortToast(getApplicationContext(), "Permission Denied");
            }
        });
    }

    /**
     * Returns the builder unchanged; startCrop passes the result on to applyCropOptions.
     */
    private UCrop prepareCropSource(@NonNull UCrop imageCropper) {
        return imageCropper;
    }

    /**
     * Crops are saved as JPEG at quality 60. The status bar colour is set only from Lollipop on,
     * where the platform supports colouring the status bar.
     */
    private UCrop applyCropOptions(@NonNull UCrop imageCropper) {
        UCrop.Options cropOptions = new UCrop.Options();
        cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        cropOptions.setCompressionQuality(60);
        cropOptions.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_500));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cropOptions.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_600));
        }

        return imageCropper.withOptions(cropOptions);
    }

    /**
     * Decodes the cropped file into bitmap and shows it, and this bitmap is what a later submit
     * encodes. The clear button is made visible before decoding.
     */
    private void handleCroppedResult(@NonNull Intent result) {
        final Uri imageUri = UCrop.getOutput(result);
        if (imageUri != null) {
            clearButton.setVisibility(View.VISIBLE);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                photoView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showShortToast(AspirasiReportActivity.this, "Cannot Retrieve Cropped Image");
        }
    }

    /**
     * Falls back to a generic message when UCrop gives no Throwable.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            AppUtils.showShortToast(getApplicationContext(), cropError.getMessage());
        } else {
            AppUtils.showShortToast(getApplicationContext(), "Unexpected Error");
        }
    }

    /**
     * Deletes the stored picker strings once all three are non-empty, because their values were
     * already copied into the fields in onResume; otherwise a later resume would restore this
     * location.
     */
    protected void postAspirasi(String sendAspirasiUrl) {
        if (AppUtils.loadString(this, "picker") != null && !AppUtils.loadString(this, "picker").equalsIgnoreCase("")
                && AppUtils.loadString(this, "lat_picker") != null && !AppUtils.loadString(this, "lat_picker").equalsIgnoreCase("")
                && AppUtils.loadString(this, "lng_picker") != null && !AppUtils.loadString(this, "lng_picker").equalsIgnoreCase("")) {

            AppUtils.removeString(this, "picker");
            AppUtils.removeString(this, "lat_picker");
            AppUtils.removeString(this, "lng_picker");
        }

        // A dialog that cannot be cancelled blocks further input until one of the paths below
        // dismisses it.
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Mengirim...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest stringRequest = new StringRequest(Request.Method.POST, sendAspirasiUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("ReportActivity", "postAspirasi : " + response);

                try {
                    // Expects a body shaped like {"result":[{"status":..., "msg":...,
                    // "track_id":...}]} and reads only the first array element. Status is compared
                    // as the string "true", ignoring case.
                    JSONObject jObj = new JSONObject(response);
                    JSONArray jArray = jObj.getJSONArray("result");
                    JSONObject json_data = jArray.getJSONObject(0);

                    if (json_data.getString("status").equalsIgnoreCase("true")) {
                        AppUtils.showShortToast(getApplicationContext(), json_data.getString("msg"));
                        progressDialog.dismiss();

                        // A memberId of "0" shows the tracking dialog at once with 0 points.
                        // Otherwise the track id is kept in a field and addPoints shows the dialog
                        // when its own request ends.
                        if (memberId.equalsIgnoreCase("0")){
                            //if not login, skip add pointnya
                            showTrackingDialog(json_data.getString("track_id"), 0);
                        } else {
                            trackId = json_data.getString("track_id");
                            addPoints("http://mobile.services.example/solonew/index.php?mod=m.services&sub=addPoint&act=do&typ=json");
                        }
                    } else {
                        AppUtils.showShortToast(getApplicationContext(), json_data.getString("msg"));
                        progressDialog.dismiss();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(getApplicationContext(), error);
                error.printStackTrace();

                // HTTP 413 gets an extra toast saying that the uploaded image is too large, since
                // the Base64 photo is part of the form body.
                if (error.networkResponse != null && error.networkResponse.statusCode == 413) {
                    Toast.makeText(AspirasiReportActivity.this, "Gambar yang Anda unggah terlalu besar.", Toast.LENGTH_SHORT).show();
                }

                progressDialog.dismiss();
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("user_id", memberId);
                params.put("name", userName);
                params.put("email", userEmail);
                params.put("telp", userPhone);
                params.put("asp_title", title);
                params.put("lat", latitude + "");
                params.put("long", longitude + "");
                params.put("location", locationAddress);
                params.put("asp_content", content);
                params.put("cat_id", categoryId + "");
                params.put("asp_attach", attachment);

                AppUtils.logMessage("Map Param", params.toString());
                return params;
            }
        };
        // Queued under the tag "SEND" in the shared application request queue.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "SEND");
    }

    /**
     * Works as a toggle: a view that is already shown is collapsed instead. Otherwise the view
     * starts at height 0 and grows to the measured height, and on the last frame its height
     * becomes WRAP_CONTENT so it can still resize afterwards. The duration is 500 ms plus the
     * target height, so a 200-pixel target animates for 700 ms.
     */
    public void expandLay(final View v) {        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        if (v.isShown()) {
            collapseLay(v);
        } else {
            v.getLayoutParams().height = 0;
            v.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    v.getLayoutParams().height = interpolatedTime == 1
                            ? ViewGroup.LayoutParams.WRAP_CONTENT
                            : (int)(targetHeight * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            a.setDuration(500 + targetHeight);
            v.startAnimation(a);
        }
    }

    /**
     * Shrinks linearly from the last measured height and sets GONE on the final frame. The
     * duration adds the layout-param height to 500 ms; after expandLay that height is WRAP_CONTENT
     * (-2), which gives 498 ms.
     */
    public void collapseLay(final View v) {        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int)(initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        a.setDuration(500 + v.getLayoutParams().height);
        v.startAnimation(a);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.report, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;

            // Validation stops at the first failure in this order: category, title, description,
            // name, email, phone. Each text failure puts an error on its field and moves focus to
            // it; a missing category shows a snackbar instead.
            case R.id.action_submit:
                //get the string value of editText, editEmail, and editDescription.
                userName = senderInput.getText().toString();
                userEmail = emailInput.getText().toString();
                userPhone = phoneInput.getText().toString();
                title = titleInput.getText().toString();
                content = descriptionInput.getText().toString();

                if (categoryId == 0) {
                    Snackbar.make(coordinateLayout, "Pilih Topik Aduan ", Snackbar.LENGTH_LONG).show();
                } else if (title.equals("") || title.length() > MAX_TITLE_CHAR) {
                    titleInput.setError(getResources().getString(R.string.textWajib));
                    titleInput.requestFocus();
                } else if (content.equals("") || content.length() > MAX_ASPIRASI_CHAR) {
                    descriptionInput.setError(getResources().getString(R.string.textWajib));
                    descriptionInput.requestFocus();
                } else if (userName.equals("")) {
                    senderInput.setError(getResources().getString(R.string.textWajib));
                    senderInput.requestFocus();
                } else if (userEmail.equals("")) {
                    emailInput.setError(getResources().getString(R.string.textWajib));
                    emailInput.requestFocus();
                } else if (userPhone.equals("")) {
                    phoneInput.setError(getResources().getString(R.string.textWajib));
                    phoneInput.requestFocus();
                } else {
                    //validation success, continue to post report

                    if (bitmap != null) {
                        attachment = AppUtils.encodeBitmapToBase64(bitmap);
                        AppUtils.logMessage("Aspirasi", "postAspirasi : " + attachment.toString());
                    }

                    //post with image, including string and image
                    postAspirasi(ApiUrls2.getSendAspirasiUrl());
                    }

                break;
            default:
                break;
        }

        // Both the submit case and the default case fall through to the superclass result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each of the three buttons opens AspirasiListActivity with CLEAR_TOP and SINGLE_TOP and
     * finishes this screen. "Lanjutkan" also copies the tracking number to the clipboard quietly,
     * "Salin Nomor Lacak" copies it and confirms with a toast, and "Tutup" does not copy it.
     */
    public void showTrackingDialog(final String trackingNumber, final int points) {
        AlertDialog.Builder build = new AlertDialog.Builder(this);
        build.setTitle("Aduan Berhasil Terkirim, Anda mendapat " + points + " poin.");
        build.setMessage("Nomor Lacak aduan Anda adalah " + trackingNumber + ".");
        build.setPositiveButton("Lanjutkan", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipData testing = ClipData.newPlainText("Nomor Lacak", trackingNumber);
                clipboardManager.setPrimaryClip(testing);

                startActivity(new Intent(getApplicationContext(), AspirasiListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        build.setNeutralButton("Salin Nomor Lacak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ClipData testing = ClipData.newPlainText("Nomor Lacak", trackingNumber);
                clipboardManager.setPrimaryClip(testing);

                Toast.makeText(AspirasiReportActivity.this, "Nomor Lacak Anda Sudah Salin", Toast.LENGTH_SHORT).show();
                startActivity(new Intent(getApplicationContext(), AspirasiListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        build.setNegativeButton("Tutup", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startActivity(new Intent(getApplicationContext(), AspirasiListActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                finish();
            }
        });
        build.show();
    }

    /**
     * Reads the image from EXTRA_STREAM. A missing stream shows a toast, and a decode failure is
     * only printed, so bitmap keeps its earlier value.
     */
    void handleSharedImage(Intent intent) {
        Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        if (imageUri != null) {
            // Update UI to reflect image being shared
            clearButton.setVisibility(View.VISIBLE);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                photoView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showShortToast(this, "Cannot Retrieve ImageUris");
        }
    }

    /**
     * Runs on every resume, including the first, so any complete set of stored picker strings
     * fills the address and coordinates. That is why postAspirasi and the unchecked checkbox
     * delete these strings.
     */
    @Override
    public void onResume() {
        super.onResume();
        //method ini dipakai untuk mengembalikan data dari activity PickLocationActivity.java

        if (AppUtils.loadString(this, "picker") != null && !AppUtils.loadString(this, "picker").equalsIgnoreCase("")
                && AppUtils.loadString(this, "lat_picker") != null && !AppUtils.loadString(this, "lat_picker").equalsIgnoreCase("")
                && AppUtils.loadString(this, "lng_picker") != null && !AppUtils.loadString(this, "lng_picker").equalsIgnoreCase("")) {
            locationAddress = AppUtils.loadString(this, "picker");
            latitude = Double.valueOf(AppUtils.loadString(this, "lat_picker"));
            longitude = Double.valueOf(AppUtils.loadString(this, "lng_picker"));

            locationText.setText(AppUtils.loadString(this, "picker"));
        }
    }

    /**
     * Awards points after a successful post. The response is expected as {"status": boolean,
     * "msg": ...}; status true shows the dialog with 5 points, while false, a parse error or a
     * network error shows it with 0, so every outcome still ends in the tracking dialog.
     */
    private void addPoints(String addPointApi) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, addPointApi, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("ReportActivity", "postAspirasi : " + response);

                try {
                    JSONObject jjObj = new JSONObject(response);
                    Boolean status = jjObj.getBoolean("status");

                    if (status){
                        AppUtils.showShortToast(getApplicationContext(), jjObj.getString("msg"));
                        showTrackingDialog(trackId, 5);
                    } else {
                        AppUtils.showShortToast(getApplicationContext(), jjObj.getString("msg"));
                        showTrackingDialog(trackId, 0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showTrackingDialog(trackId, 0);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.showRequestError(getApplicationContext(), error);
                error.printStackTrace();
                showTrackingDialog(trackId, 0);
            }
        }){
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The requested 5 points match the 5 that the success branch passes to
                // showTrackingDialog.
                params.put("point", "5");
                params.put("member_id", memberId);
                params.put("action", "Mengirimkan aduan melalui ULAS Mobile Solo Destination");

                AppUtils.logMessage("Map Param", params.toString());
                return params;
            }
        };
        // Queued under the tag "ADDPOINT" in the same shared request queue as the report post.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "ADDPOINT");
    }
}
