/*
 * Collects NIK, birth date and mother's name and posts them as form fields to a check service, and
 * also lets the user attach a cropped photo. Tapping the image area opens a chooser. Gallery
 * (request 3000) and camera (request 4000) each ask for a runtime permission first, and both
 * results flow into cropImage, which starts UCrop. The crop result (UCrop.REQUEST_CROP) is decoded
 * into the shown bitmap and reveals the clear button. The camera target URI is kept in captureUri
 * and saved across recreation so the 4000 result can still find it. The birth date comes from a
 * date picker dialog with id 999 and is written into its field as year-month-day.
 */
package com.prineria.solodestinationnew.membership;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.InputType;
import android.util.Log;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.MainActivityNew;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.adapter.InternalStorageContentProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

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

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

/**
 * askPermission, inherited from ActivityManagePermission, runs the given PermissionCallback's
 * onGranted or onDenied; every image action here goes through it.
 */
public class UpdateBiodataActivity extends ActivityManagePermission {
    private Button verifyButton;
    private EditText nikInput, birthDateInput, motherNameInput;

    // date picker
    private int year, month, day;
    /**
     * year, month and day hold today's date from this calendar. Month is zero-based as Calendar
     * reports it, and these values seed both the picker and the initial field text.
     */
    private Calendar calendar;

    // Image
    ImageView photoView, clearButton, cameraButton;
    RelativeLayout imageLayout;
    /**
     * Decoded image currently shown in photoView, or null when there is none; its state decides
     * whether the clear button is visible.
     */
    Bitmap bitmap = null;
    /**
     * Output location handed to the camera as EXTRA_OUTPUT. Request 4000 crops from it, so it is
     * written to the saved state and read back in onCreate in case the activity is recreated while
     * the camera app is in front.
     */
    Uri captureUri = null;

    /**
     * Receives the copy of a gallery pick and backs the camera's FileProvider URI; its directory
     * is chosen in onCreate from the storage state.
     */
    private File tempFile;

    /**
     * Destination UCrop writes the cropped image to, a FileProvider URI for a file in the cache
     * directory.
     */
    private Uri tempProviderUri;
    private Uri savedUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_biodata);
        // A fresh start has no saved state, so captureUri stays null until the camera path sets
        // it.
        if (savedInstanceState != null) {
            captureUri = savedInstanceState.getParcelable("capture_uri");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Update  dan Lengkapi Biodata");
        verifyButton        = (Button) findViewById(R.id.btn_verifikasi_profile);
        photoView           = (ImageView) findViewById(R.id.imgPhoto);
        cameraButton        = (ImageView) findViewById(R.id.imgCamera);
        clearButton         = (ImageView) findViewById(R.id.imgClear);
        imageLayout         = (RelativeLayout) findViewById(R.id.layImage);

        nikInput            = (EditText) findViewById(R.id.input_nik);
        birthDateInput      = (EditText) findViewById(R.id.input_tgl_lahir);
        motherNameInput     = (EditText) findViewById(R.id.input_nama_ibu);


        Date date = new Date(); //get the current date

        calendar    = Calendar.getInstance();
        year        = calendar.get(Calendar.YEAR);
        month       = calendar.get(Calendar.MONTH);
        day         = calendar.get(Calendar.DAY_OF_MONTH);
        calendar.add(Calendar.YEAR, 1);


        // Switches the field to TYPE_NULL only while it processes the touch, so the touch (and the
        // click it produces) is handled without raising the soft keyboard. The original input type
        // is then restored. Returning true stops default touch handling from running a second time
        // with the keyboard enabled.
        birthDateInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int inType = birthDateInput.getInputType(); // backup the input type
                birthDateInput.setInputType(InputType.TYPE_NULL); // disable soft input
                birthDateInput.onTouchEvent(motionEvent); // let the view handle the touch
                birthDateInput.setInputType(inType); // restore input type
                return true; // consume the touch event
            }
        });

        birthDateInput.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // showDialog routes to onCreateDialog with this id. The managed dialog is created
                // the first time and reused after that.
                showDialog(999);
            }
        });

        // Calendar months start at 0, so one is added for display. For example, Calendar.MONTH 0
        // is shown as month 1.
        setBirthDateText(year, month + 1, day);

        verifyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = "http://nik-check.example/services/cek_nik.php";
                // The request body is built from the three text fields only.
                submitBiodata(url);
            }
        });


        if (savedUri != null){
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), savedUri);
                photoView.setImageBitmap(bitmap);
            } catch (FileNotFoundException e){
                e.printStackTrace();
            } catch (IOException e){
                e.printStackTrace();
            }
        }
        // temporary file for the picked or captured image
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");
        } else {
            tempFile = new File(getFilesDir(), "temporary_file.jpg");
        }
        // Built with the same authority that takePhotoFromCamera uses for the camera URI, but
        // pointing at a file in getCacheDir().
        tempProviderUri = FileProvider.getUriForFile(this,
                "com.prineria.solodestinationnew.provider",
                new File(getCacheDir(), "temporary_file.jpg"));

        // The clear button is visible only while a bitmap is loaded.
        if (bitmap != null)
            clearButton.setVisibility(View.VISIBLE);
        else
            clearButton.setVisibility(View.GONE);

        // handler click
        imageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == imageLayout){
                    showUploadChooser(view);
                }
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hides the button, empties the view and drops the bitmap reference, which puts
                // the screen back in its no-photo state.
                clearButton.setVisibility(View.GONE);
                photoView.setImageBitmap(null);
                photoView.destroyDrawingCache();
                bitmap = null;
            }
        });
    }

    /**
     * Has the View-argument signature a layout onClick handler needs, and opens the same picker as
     * tapping the field.
     */
    public void setDate(View view) {
        showDialog(999);
        Toast.makeText(getApplicationContext(), "ca", Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Only id 999 produces a dialog. Any other id returns null, so no dialog is shown for it.
        if (id == 999) {
            return new DatePickerDialog(this, dateSetListener, year, month,
                    day);
        }
        return null;
    }

    /**
     * DatePicker also reports zero-based months, so the same +1 shift is applied before writing
     * the field.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener = new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            // set selected date into birth date edit text
            setBirthDateText(selectedYear, selectedMonth + 1, selectedDay);

        }
    };

    /**
     * Joins the parts with "-" and no zero padding; for example, month 7 and day 3 end in "-7-3".
     * This text is what gets sent as "tgl_lahir".
     */
    private void setBirthDateText(int year, int month, int day) {
        birthDateInput.setText(new StringBuilder().append(year).append("-")
                .append(month).append("-").append(day));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 4000:
                    // collect  uri
                    cropImage(captureUri);
                    break;
                // Copies the picked content into tempFile, then crops from the picked URI itself.
                // Because cropImage sits inside the try, any failure while opening or copying is
                // only logged and no crop starts. The explicit closes cover the success path, and
                // the finally closes whatever was left open after a failure part-way.
                case 3000:
                    InputStream inputStream = null;
                    FileOutputStream fileOutputStream = null;
                    try {
                        inputStream = getContentResolver().openInputStream(data.getData());
                        fileOutputStream = new FileOutputStream(tempFile);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();

                        cropImage(data.getData());
                    } catch (Exception e) {
                        AppUtils.logMessage("Share Photo", "onActivityResult : " + e.getMessage());
                    } finally {
                        AppUtils.closeQuietly(fileOutputStream);
                        AppUtils.closeQuietly(inputStream);
                    }
                    break;
                // UCrop delivers its output under its own request code after cropImage's start
                // call.
                case UCrop.REQUEST_CROP:
                    handleCropResult(data);
                    break;

            }
        } else if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }

    /**
     * Reads up to 1024 bytes at a time until read returns -1, and writes only bytesRead each pass
     * so the last partial chunk is not padded. For example, 2500 bytes go out as 1024, 1024 and
     * 452. Neither stream is closed here; the caller owns both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {

        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The option labels come from AppUtils in Indonesian when the stored "bahasa" value equals
     * "id" ignoring case, and in English otherwise. Position 0 picks from the gallery and position
     * 1 uses the camera; any other position does nothing. Each choice is logged to Analytics
     * before starting.
     */
    private void showUploadChooser(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayAdapter<String> adapter;
        if (AppUtils.loadString(getApplicationContext(), "bahasa").equalsIgnoreCase("id")) {
            adapter = new ArrayAdapter<String>(UpdateBiodataActivity.this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsId);
        } else {
            adapter = new ArrayAdapter<String>(UpdateBiodataActivity.this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsEn);
        }

        builder.setTitle(getResources().getString(R.string.txtSelectUpload));
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    Analytics.trackEvent("user interaction", "tap choose from gallery", "konfirmasi pembayaran menu");
                    pickFromGallery();
                } else if (which == 1) {
                    Analytics.trackEvent("user interaction", "tap choose from camera", "konfirmasi pembayaran menu");
                    takePhotoFromCamera();
                }
            }
        });
        builder.create().show();
    }

    /**
     * A non-cancelable progress dialog is shown before the request is queued, and every response,
     * parse failure and error path dismisses it. Volley calls getParams when it builds the POST
     * body, so the field values are those current at send time.
     */
    private void submitBiodata(String url){
        final ProgressDialog progressDialog =  new ProgressDialog(UpdateBiodataActivity.this);
        progressDialog.setMessage("Mengirim...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        StringRequest loginSendRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppUtils.logMessage("UpdateBio","updateBio : "+response);
                        JSONObject mainObject = null;
                        try {
                            mainObject = new JSONObject(response);
                            // Both "succeed" and "failed" count as a finished check. The server
                            // message is shown and stored as "member_status", the check flag is
                            // set to "checked", and the user returns to the main screen. Any other
                            // status only shows the message and keeps this screen open. A missing
                            // "status" or "message" key throws JSONException, which just dismisses
                            // the dialog.
                            if (mainObject.getString("status").equalsIgnoreCase("succeed") || (mainObject.getString("status").equalsIgnoreCase("failed"))){
                                AppUtils.showLongToast(getApplicationContext(),mainObject.getString("message"));
                                progressDialog.dismiss();
                                AppUtils.saveString(UpdateBiodataActivity.this, "member_status", mainObject.getString("message"));
                                AppUtils.saveString(UpdateBiodataActivity.this, "member_is_checked_status", "checked");

                                // With CLEAR_TOP and SINGLE_TOP, an existing MainActivityNew in
                                // the task has the activities above it removed and receives this
                                // intent instead of a new instance being created.
                                startActivity(new Intent(getApplicationContext(), MainActivityNew.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                finish();
                            }else {
                                AppUtils.showLongToast(getApplicationContext(),mainObject.getString("message"));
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
                AppUtils.showRequestError(getApplicationContext(),error);
                error.printStackTrace();
                progressDialog.dismiss();
            }
        }
        ){
            @Override
            public Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("nik", nikInput.getText().toString());
                params.put("tgl_lahir", birthDateInput.getText().toString());
                params.put("ibu", motherNameInput.getText().toString());
                AppUtils.logMessage("Map Param", params.toString());
                return params;
            }
        };
        BaseApplication.getInstance().addToRequestQueue(loginSendRequest, "CONFIRMBIO");
    }

    private void pickFromGallery() {
        // Needs READ_EXTERNAL_STORAGE. The image-typed ACTION_PICK intent is wrapped in a chooser,
        // and its result comes back as request 3000.
        askPermission(android.Manifest.permission.READ_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(
                        Intent.createChooser(intent, getString(R.string.label_select_picture)),
                        3000);
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showLongToast(getApplicationContext(), "Permission Denied");
            }
        });
    }

    private void takePhotoFromCamera() {
        // Needs CAMERA. When external storage is mounted the camera writes through a FileProvider
        // URI for tempFile; otherwise it uses the internal content provider's URI.
        // FLAG_GRANT_WRITE_URI_PERMISSION lets the camera app write to that URI. When no app
        // handles the capture action, the ActivityNotFoundException is only logged.
        askPermission(android.Manifest.permission.CAMERA, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        captureUri = FileProvider.getUriForFile(UpdateBiodataActivity.this,
                                "com.prineria.solodestinationnew.provider",
                                tempFile);
                    } else {
                        captureUri = InternalStorageContentProvider.CONTENT_URI;
                    }
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, captureUri);
                    intent.putExtra("return-data", true);
                    startActivityForResult(intent, 4000);
                } catch (ActivityNotFoundException e) {
                    AppUtils.logMessage("Share Photo", "takePicture : " + e.getMessage());
                }
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showLongToast(getApplicationContext(), "Permission Denied");
            }
        });
    }

    private void cropImage(@NonNull final Uri source) {
        // Asks for WRITE_EXTERNAL_STORAGE before UCrop runs from source into tempProviderUri. A
        // denial shows a toast and no crop starts, so no image is attached.
        askPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, new PermissionCallback() {
            @Override
            public void onGranted() {
                UCrop imageCropper = UCrop.of(source, tempProviderUri);
                imageCropper = prepareCrop(imageCropper);
                imageCropper = applyCropOptions(imageCropper);
                imageCropper.start(UpdateBiodataActivity.this);
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showLongToast(getApplicationContext(), "Permission Denied");
            }
        });

    }

    /**
     * Returns the cropper unchanged.
     */
    private UCrop prepareCrop(@NonNull UCrop imageCropper) {

        return imageCropper;
    }

    /**
     * Output is JPEG at quality 60 on the 0–100 scale, with a teal toolbar. The status bar colour
     * is set only on Lollipop (API 21) and later.
     */
    private UCrop applyCropOptions(@NonNull UCrop imageCropper) {
        UCrop.Options options = new UCrop.Options();

        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(60);
        options.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_500));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            options.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.teal_600));
        }

        return imageCropper.withOptions(options);
    }

    /**
     * The clear button is shown as soon as an output URI exists, even if decoding then fails with
     * IOException and photoView keeps its previous image. A null output only shows a toast.
     */
    private void handleCropResult(@NonNull Intent data) {
        final Uri resultUri = UCrop.getOutput(data);
        Log.d("Uri", "resultUri: " + resultUri);
        if (resultUri != null) {
            clearButton.setVisibility(View.VISIBLE);
            try {
                bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), resultUri);
                photoView.setImageBitmap(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
            }

        } else {
            AppUtils.showShortToast(this, "Cannot Retrieve Cropped Image");
        }
    }

    private void handleCropError(@NonNull Intent data) {
        // UCrop.getError may give null, in which case a generic message is shown instead.
        final Throwable cropError = UCrop.getError(data);
        if (cropError != null) {

            AppUtils.showShortToast(getApplicationContext(), cropError.getMessage());
        } else {
            AppUtils.showShortToast(getApplicationContext(), "Unexpected Error");
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the restore in onCreate; a null captureUri is stored as null.
        outState.putParcelable("capture_uri", captureUri);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (up) arrow enabled in onCreate behaves like the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
