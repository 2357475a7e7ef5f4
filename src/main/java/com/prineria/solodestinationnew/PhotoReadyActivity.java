/*
 * Lets the user finish a captured photo by adding a caption and an optional location, then uploads
 * the composed preview as a Base64 image. onCreate wires the views and listeners. Location comes
 * from two places: onResume copies the "picker" preference strings into the latitude, longitude
 * and locationName fields, and onActivityResult fills them from a place-picker result. The share
 * button renders captureView into a bitmap, stores its Base64 form in imageData and calls
 * uploadPhoto, whose getParams() override reads those fields once the request is built. A
 * successful response opens GalleryActivity with the earned points; cancel, back and home all
 * return to GalleryActivity.
 */
package com.prineria.solodestinationnew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.prineria.solodestinationnew.helper.PickLocationActivity;
import com.prineria.solodestinationnew.utils.AdjustableImageView;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.CacheManager;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

public class PhotoReadyActivity extends AppCompatActivity {


    /**
     * Container whose drawn pixels become the uploaded image, so everything laid out inside it,
     * not only readyImage, ends up in the upload.
     */
    View captureView;

    AdjustableImageView readyImage;

    ImageButton shareButton;

    ImageButton cancelButton;

    EditText captionInput;

    CheckBox locationCheck;

    LinearLayout locationLayout;

    private GoogleApiClient apiClient;

    Bitmap photoBitmap=null;

    private AppCompatTextView locationText;

    /**
     * Rebuilt from scratch on every getParams() call, so its contents always match the current
     * caption and location fields.
     */
    private HashMap<String, String> uploadParams;

    private ProgressDialog uploadDialog;

    private int memberId;

    private String memberName,imageData,caption;

    /**
     * These defaults (0.0, 0.0 and "") are what the upload sends when no location has been picked.
     */
    Double latitude=0.0,longitude=0.0;
    String locationName="";

    /**
     * The image Uri travels as the intent data. onCreate dereferences getIntent().getData() both
     * for display and for the file path, so it must not be null.
     */
    public static void start(@NonNull Context context, @NonNull Uri imageUri) {
        Intent starter = new Intent(context, PhotoReadyActivity.class);
        starter.setData(imageUri);
        context.startActivity(starter);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_ready);
        // Read once here and sent later as the "user_id" and "name" fields of the upload.
        memberId = AppUtils.loadInt(this, "member_id");
        memberName = AppUtils.loadString(this, "member_nama");

        captureView = findViewById(R.id.view_ready);
        readyImage = (AdjustableImageView) captureView.findViewById(R.id.ready);


        shareButton = (ImageButton) findViewById(R.id.btnshare);
        cancelButton = (ImageButton) findViewById(R.id.btnCancel);
        captionInput = (EditText) findViewById(R.id.et_input_caption);
        locationCheck = (CheckBox) findViewById(R.id.cekLoc);
        locationLayout = (LinearLayout) findViewById(R.id.layLoc);
        locationText = (AppCompatTextView) findViewById(R.id.textLokasi);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Finishing");
        }
        readyImage.setImageURI(getIntent().getData());
        uploadDialog = new ProgressDialog(this);
        uploadDialog.setCancelable(false);
        uploadDialog.setMessage("Uploading Your Photo...");

        captureView.setDrawingCacheEnabled(true);
        captureView.buildDrawingCache(true);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // Only reads the file's dimensions into options; no pixels are decoded.
        BitmapFactory.decodeFile(new File(getIntent().getData().getPath()).getAbsolutePath(),options);


        caption = captionInput.getText().toString();


        // Built here but only connected in onStart and disconnected in onStop, so its connection
        // lasts while the activity is visible.
        apiClient=new GoogleApiClient.Builder(this)
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .build();

        // Checked before the listener is attached, so this initial state does not run the expand
        // animation.
        locationCheck.setChecked(true);
        locationCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Checking the box calls expandLay, which collapses the layout if it is already
                // shown. Unchecking collapses it and restores the placeholder text.
                if (locationCheck.isChecked()){
                    expandLay(locationLayout);
                }else {
                    collapseLay(locationLayout);
                    locationText.setText("Nama Jalan/Daerah");
                    latitude=0.0;
                    longitude=0.0;
                    locationName="";
                }

            }
        });

        // Tapping the location text opens PickLocationActivity. When it returns, onResume picks up
        // any "picker" values and shows them here.
        locationText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(PhotoReadyActivity.this, PickLocationActivity.class));

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(PhotoReadyActivity.this, GalleryActivity.class));
                finish();
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri sourceUri=getIntent().getData();
                // Render the composed preview view into a bitmap for upload
                Bitmap bitmap = Bitmap.createBitmap(captureView.getWidth(), captureView.getHeight(),
                        Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // The bitmap has captureView's current laid-out width and height, so the upload
                // matches what is on screen rather than the source file's resolution.
                captureView.draw(canvas);

                // Kept in a field because the request's getParams() override reads it only when the
                // request builds its form fields.
                imageData = AppUtils.encodeBitmapToBase64(bitmap);

                uploadPhoto(ApiUrls.uploadGalleryUrl());

            }
        });


    }

    /**
     * Clears the stored "picker" keys, then queues the upload request and shows the loading
     * indicator. Both listeners hide that indicator again.
     */
    private void uploadPhoto(String url) {
        // The three keys are removed only when all of them are non-empty. onResume has already
        // copied them into the fields, so this upload still carries the location, and a later
        // onResume will not reapply it.
        if (AppUtils.loadString(this, "picker") != null && !AppUtils.loadString(this, "picker").equalsIgnoreCase("")) {
            if (AppUtils.loadString(this, "lat_picker") != null && !AppUtils.loadString(this, "lat_picker").equalsIgnoreCase("")) {
                if (AppUtils.loadString(this, "lng_picker") != null && !AppUtils.loadString(this, "lng_picker").equalsIgnoreCase("")) {
                    AppUtils.removeString(this, "picker");
                    AppUtils.removeString(this, "lat_picker");
                    AppUtils.removeString(this, "lng_picker");
                }
            }
        }

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                AppUtils.logMessage("GalleryActivity.postPhoto", "postPhoto : " + response);
                CacheManager.hideLoading(PhotoReadyActivity.this);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray array = jsonObject.getJSONArray("result");
                    JSONObject obj = array.getJSONObject(0);

                    // Expects {"result":[{...}]} and reads only the first element. A false
                    // "status" shows "message" and keeps the user on this screen.
                    if (!obj.getBoolean("status")) {
                        AppUtils.showShortToast(getApplicationContext(), obj.getString("message"));
                    } else {
                        // On success, "image_point" is passed on as the "poin" extra to
                        // GalleryActivity, and this activity finishes so back does not return to
                        // the uploaded photo.
                        int countPoin=obj.getInt("image_point");
                        Bundle pointBundle=new Bundle();
                        pointBundle.putInt("poin",countPoin);
                        startActivity(new Intent(PhotoReadyActivity.this, GalleryActivity.class).putExtras(pointBundle));
                        finish();
                    }

                } catch (JSONException e) {
                    // Parse failures are printed and reported to the user; the loading indicator
                    // was already hidden before parsing.
                    e.printStackTrace();
                    AppUtils.showShortToast(getApplicationContext(), "Upload failed, please try again");
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                AppUtils.logMessage("GalleryActivity.postPhoto", "postPhoto : " + volleyError);

                // Shows the error, then hides the loading indicator, and the user stays here to
                // retry.
                AppUtils.showRequestError(PhotoReadyActivity.this, volleyError);
                CacheManager.hideLoading(PhotoReadyActivity.this);
            }
        }) {
            @Override
            public Map<String, String> getParams() throws AuthFailureError {

                // The caption is read from the EditText at this moment, not from the caption field
                // captured in onCreate, so text typed after onCreate is included.
                uploadParams = new HashMap<String, String>();
                uploadParams.put("user_id", memberId + "");
                uploadParams.put("name", memberName);
                uploadParams.put("desc",captionInput.getText().toString());
                uploadParams.put("image_gallery", imageData);
                uploadParams.put("lat", latitude+"");
                uploadParams.put("lng", longitude+"");
                uploadParams.put("location", locationName);

                AppUtils.logMessage("Upload ", memberId + " " + memberName + " " + captionInput.getText().toString());
                AppUtils.logMessage("Caption ", captionInput.getText().toString());

                return uploadParams;
            }
        };

        // Queued under the "UPLOAD" tag before the loading indicator is shown; both response paths
        // hide it again.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "UPLOAD");
        CacheManager.showLoading(PhotoReadyActivity.this);

    }


    @Override
    public void onBackPressed() {

        startActivity(new Intent(PhotoReadyActivity.this, GalleryActivity.class));
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:

                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Acts as a toggle: a view that is already shown is collapsed instead. Otherwise the view
     * starts at height 0, is made visible, and grows to its measured height.
     */
    public void expandLay(final View v) {
        v.measure(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        if (v.isShown())
            collapseLay(v);
        else
            {
                v.getLayoutParams().height = 0;
                v.setVisibility(View.VISIBLE);
            Animation a = new Animation() {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t) {
                    // Height grows linearly with progress; with targetHeight 120, progress 0.5
                    // gives 60. At exactly 1 it switches to WRAP_CONTENT so later content changes
                    // can still resize the view.
                    v.getLayoutParams().height = interpolatedTime == 1
                            ? LinearLayout.LayoutParams.WRAP_CONTENT
                            : (int) (targetHeight * interpolatedTime);
                    v.requestLayout();
                }

                @Override
                public boolean willChangeBounds() {
                    return true;
                }
            };

            // Duration grows with height: 120 px gives 620 ms.
            a.setDuration(500+targetHeight);
            v.startAnimation(a);
            }
        }

    /**
     * Shrinks from the last measured height to nothing, then hides the view with GONE so it stops
     * taking space.
     */
    public void collapseLay(final View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // With initialHeight 120, progress 0.25 gives 120 - 30 = 90.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration uses the layout-param height. After a finished expand this is WRAP_CONTENT
        // (-2), giving 498 ms.
        a.setDuration(500+v.getLayoutParams().height);
        v.startAnimation(a);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Acts only on a successful result for request code 1000, reading the chosen Place's
        // address and coordinates into the same fields the upload sends.
        if (resultCode == RESULT_OK && requestCode == 1000) {

            Place place = PlacePicker.getPlace(this, data);

            locationText.setText(place.getAddress());
            latitude = place.getLatLng().latitude;
            longitude = place.getLatLng().longitude;

            locationName=place.getAddress().toString();


        }
    }

    @Override
    public void onStart() {
        super.onStart();
        apiClient.connect();
    }

    @Override
    public void onStop() {
        apiClient.disconnect();
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
        // All three "picker" values must be non-empty before any are applied. Double.valueOf
        // throws NumberFormatException if a stored coordinate is not numeric.
        if (AppUtils.loadString(this, "picker") != null && !AppUtils.loadString(this, "picker").equalsIgnoreCase("")) {
            if (AppUtils.loadString(this, "lat_picker") != null && !AppUtils.loadString(this, "lat_picker").equalsIgnoreCase("")) {
                if (AppUtils.loadString(this, "lng_picker") != null && !AppUtils.loadString(this, "lng_picker").equalsIgnoreCase("")) {

                    locationName=AppUtils.loadString(this, "picker");
                    latitude= Double.valueOf(AppUtils.loadString(this, "lat_picker"));
                    longitude= Double.valueOf(AppUtils.loadString(this, "lng_picker"));
                    locationText.setText(AppUtils.loadString(this, "picker"));

                }
            }
        }
    }
}
