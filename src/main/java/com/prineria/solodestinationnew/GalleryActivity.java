/*
 * Shows a paged grid of gallery images fetched as JSON from a server, and lets a signed-in member
 * pick or shoot a photo, crop it, and hand it on to PhotoReadyActivity. onCreate binds the views,
 * restores or creates a Facebook session, then requests page 1. Scrolling to the end of the grid
 * requests the next page, while the loading and endReached flags block overlapping or useless
 * requests. Each non-empty page becomes one GalleryCard per item, appended to cardList, which
 * backs the grid adapter. Uploads run from the floating button through a picker dialog and
 * permission checks to onActivityResult, which starts a UCrop whose output goes to tempCacheUri.
 */
package com.prineria.solodestinationnew;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.prineria.solodestinationnew.adapter.InternalStorageContentProvider;
import com.prineria.solodestinationnew.membership.LoginMemberActivity;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.api.GoogleApiClient;

import it.gmariotti.cardslib.library.view.CardGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import com.nhaarman.listviewanimations.appearance.AnimationAdapter;
import unnamed.Analytics;
import unnamed.ApiUrls;
import unnamed.AppUtils;
import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardGridArrayAdapter;
import unnamed.Gallery;
import com.yalantis.ucrop.UCrop;
import com.squareup.picasso.Picasso;
import unnamed.JsonHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import unnamed.PermissionCallback;
import com.nhaarman.listviewanimations.appearance.simple.SwingBottomInAnimationAdapter;
import com.android.volley.VolleyError;

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

/**
 * Listens for clicks on the upload button and for grid scrolls, which drive paging; permission
 * prompts come from the askPermission and askPermissions calls inherited from
 * ActivityManagePermission.
 */
public class GalleryActivity extends ActivityManagePermission implements View.OnClickListener, AbsListView.OnScrollListener{

    private CardGridView gridView;

    private CardGridArrayAdapter adapter;

    private ProgressBar loaderSpinner;
    private ProgressBar progressSpinner;

    private FloatingActionButton uploadButton;

    private LinearLayout emptyView;

    private List<Gallery> galleryItems;

    private List<Card> cardList;

    private ProgressDialog progressDialog;
    /**
     * FileProvider content URI for a file in the cache directory; every crop writes its result
     * here, whichever source image it started from.
     */
    private Uri tempCacheUri;
    /**
     * True from the moment a page request is queued until its success or error callback runs, so
     * onScroll cannot queue a second page while one is in flight.
     */
    private boolean loading = false;
    /**
     * Set once the server answers with an empty result array; after that, scrolling never requests
     * another page.
     */
    private boolean endReached = false;
    /**
     * Page number of the most recent request, starting at 1; page 1 uses the full-screen loader
     * and later pages use the small spinner.
     */
    private int pageNumber = 1;

    /**
     * Camera output and picker copy target: external storage when it is mounted, otherwise the
     * app's private files directory.
     */
    private File tempFile;

    private GoogleApiClient googleClient;

    /**
     * Passed when restoring a session and when opening it for read, so every later state change
     * reruns the login update.
     */
    private Session.StatusCallback sessionCallback = new SessionCallback();

    Bundle extras;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Analytics.trackScreen("Gallery Activity");
        setContentView(R.layout.activity_gallery);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        progressSpinner = (ProgressBar)findViewById(R.id.progress_spinner);
        emptyView = (LinearLayout)findViewById(R.id.empty_gallery);
        getSupportActionBar().setDisplayOptions(android.app.ActionBar.DISPLAY_HOME_AS_UP | android.app.ActionBar.DISPLAY_SHOW_TITLE);

        // The stored language code selects the toolbar title; "id" gives one title and any other
        // value gives the other.
        if (AppUtils.loadString(getApplicationContext(),"bahasa").equalsIgnoreCase("id")) { // bahasa indonesia
            getSupportActionBar().setTitle("Gallery Foto");
        } else { // bahasa inggris
            getSupportActionBar().setTitle("Photo Gallery");
        }

        extras = new Bundle();
        // Replaces the empty Bundle created just above, so extras is null when the activity was
        // started without extras.
        extras = getIntent().getExtras();

        if (extras != null){
            // A nonzero "poin" extra opens the points dialog at once; for example, 50 shows the
            // text "50".
            pointsAwarded = extras.getInt("poin");
            if (pointsAwarded != 0) {
                showUnlockPointDialog();

            }
        }

        gridView = (CardGridView)findViewById(R.id.grid);
        loaderSpinner = (ProgressBar)findViewById(R.id.loader);
        uploadButton = (FloatingActionButton)findViewById(R.id.btn_image);
        cardList = new ArrayList<Card>();
        galleryItems = new ArrayList<Gallery>();

        // Decides where tempFile lives before the camera or picker can write to it; the choice is
        // made once per activity creation.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            tempFile = new File(Environment.getExternalStorageDirectory(), "temporary_file.jpg");

        } else {
            tempFile = new File(getFilesDir(), "temporary_file.jpg");
        }

        // Built once here; FileProvider.getUriForFile throws IllegalArgumentException if the cache
        // directory is not covered by that provider's configured paths.
        tempCacheUri = FileProvider.getUriForFile(GalleryActivity.this,
                "com.prineria.solodestinationnew.provider",
                new File(getCacheDir(), "temporary_file.jpg"));
        if (savedInstanceState != null) {
            // Restores the camera output URI saved in onSaveInstanceState, so a result arriving
            // after recreation can still be cropped.
            capturedUri = savedInstanceState.getParcelable("capturedUri");
        }

        // Reuses an active session when there is one; otherwise restores one from saved state or
        // creates a new one, and opens it for read only when a cached token was loaded, so no
        // login screen appears here.
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(this, null, sessionCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(this);
            }
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(this).setCallback(sessionCallback));
            }
        }

        // Only refreshes the Facebook login state when a network is connected; the gallery request
        // below is queued whether or not the device is online.
        checkConnectionAndLoad();

        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(getResources().getString(R.string.txtUploading));
        // Volley delivers the response in a later main-thread callback, so adapter, assigned a few
        // lines below, already exists when addCards runs.
        fetchImageList(ApiUrls.getGalleryListUrl(pageNumber));

        gridView.setOnScrollListener(this);
        uploadButton.setOnClickListener(this);

        adapter = new CardGridArrayAdapter(this, cardList);
        // The swing-in wrapper animates cards as they enter; setExternalAdapter gets both objects,
        // so the grid shows the wrapper while card data stays in adapter.
        AnimationAdapter animCardArrayAdapter = new SwingBottomInAnimationAdapter(adapter);
        animCardArrayAdapter.setAbsListView(gridView);

        gridView.setExternalAdapter(animCardArrayAdapter, adapter);

        googleClient = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
    }

    /**
     * Used for check internet connection
     * */
    private void checkConnectionAndLoad() {
        // A connected network leads to updateLoginState; otherwise an alert explains the
        // connection problem and the activity stays open.
        if (isNetworkConnected(getApplicationContext())) {
            updateLoginState();

        } else {
            showInfoDialog(GalleryActivity.this,getString(R.string.txt_Connection),
                    getString(R.string.txt_InfoConnection), true);
        }
    }

    /**
     * Used for change visibility of gallery container and progress bar
     * @param status
     */
    private void setLoadingVisible(boolean status) {
        // Shows either the grid or the full-screen loader, never both: true hides the grid and
        // shows the loader, false does the reverse.
        gridView.setVisibility(status ? View.GONE : View.VISIBLE);
        loaderSpinner.setVisibility(status ? View.VISIBLE : View.GONE);
    }

    /**
     * Used for fetch gallery data from server
     */
    private void fetchImageList(String url) {
        // Queues a GET for one page. The success path clears the loading flag, hides whichever
        // indicator was shown, and adds the page's cards; the error path also steps pageNumber
        // back.
        JsonObjectRequest jsonObj = new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null,
                new com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("GalleryActivity", "getListImage : " + response.toString());
                        loading = false;
                        // Page 1 swaps the whole grid for the full-screen loader, while later
                        // pages keep the grid and show the small spinner.
                        if (pageNumber == 1) {
                            setLoadingVisible(false);
                        } else {
                            progressSpinner.setVisibility(View.GONE);
                        }
                        try {
                            // An empty result array marks the end of paging. A response without a
                            // "result" array throws JSONException, which is only logged, so
                            // endReached stays false and a later scroll can retry.
                            if (response.getJSONArray("result").length() > 0) {
                                AppUtils.logMessage("GalleryActivity.getListImage", "onResponse : length array " + response.getJSONArray("result").length());
                                List<Gallery> galleries = JsonHelper.getGalleries(response.getJSONArray("result"));
                                // galleryItems is cleared so it only ever holds the latest page,
                                // while cardList keeps every page; after two pages of 10 items,
                                // galleryItems has 10 entries and cardList has 20.
                                if (galleryItems.size() > 0) {
                                    galleryItems.clear();
                                }
                                for (Gallery gallery : galleries) {
                                    galleryItems.add(gallery);
                                }
                                addCards(galleryItems);
                            } else {
                                // The empty view appears only when page 1 comes back empty; for a
                                // later empty page, galleryItems still holds the previous page.
                                if (galleryItems.size() == 0) {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                                endReached = true;
                            }
                        } catch (JSONException e) {
                            AppUtils.logMessage("GalleryActivity", "getListImage : " + e);
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (pageNumber == 1) {
                    setLoadingVisible(false);
                } else {
                    progressSpinner.setVisibility(View.GONE);
                }
                AppUtils.showRequestError(GalleryActivity.this, error);
                // loading is cleared on error and pageNumber goes back, so a later scroll asks for
                // the page that failed again.
                loading = false;
                if (pageNumber > 1) pageNumber -= 1;
            }
        });
        // Added to the shared application queue under the "GALLERY" tag.
        BaseApplication.getInstance()
                .addToRequestQueue(jsonObj, "GALLERY");

        // The indicator is shown and the flag set right after queuing; callbacks run on the main
        // thread afterwards, so they always see loading set to true.
        if (pageNumber == 1) {
            setLoadingVisible(true);
        } else {
            progressSpinner.setVisibility(View.VISIBLE);
        }
        loading = true;
    }

    /**
     * Used for add cards to list card
     * @param items
     */
    protected void addCards(List<Gallery> items) {
        // Builds one GalleryCard per item, in list order, appends it to cardList, and then makes a
        // single notify call to refresh the grid.
        for (int i = 0; i < items.size(); i++) {
            GalleryCard card = new GalleryCard(this, items.get(i).getId(), items.get(i).getLikes(),
                    items.get(i).getImage(), items.get(i).getUploadedBy(),  items.get(i).getFacebookId(),
                    items.get(i).getLatitude(), items.get(i).getLongitude(), items.get(i).getLocation(), items.get(i).getDescription(),
                    items.get(i).getDateUpload());
            cardList.add(card);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last item is visible, for example first 6 + visible 6 == total 12. The
        // nonzero total keeps an empty grid from requesting pages before page 1 arrives.
        if (firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount != 0) {
            if (!loading && !endReached) {
                loadNextPage();
            }
        }
    }

    /**
     * Used for load next gallery page
     */
    private void loadNextPage() {
        // Incremented before fetching so the URL names the next page; the error handler undoes
        // this so the same page can be tried again.
        pageNumber += 1;
        fetchImageList(ApiUrls.getGalleryListUrl(pageNumber));
    }

    @Override
    public void onClick(View view) {
        Analytics.trackEvent("user interaction","tap icon camera", "icon");
        if (view == uploadButton) {
            // Either the stored login flag or a non-empty member token counts as signed in;
            // otherwise a toast asks the user to log in and the member login screen opens.
            if (AppUtils.loadBoolean(this, "member_is_login") || !TextUtils.isEmpty(AppUtils.loadString(this, "member_token"))) {

                showPickerDialog(view);
            }
            else {
                AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.login_req));
                startActivity(new Intent(GalleryActivity.this, LoginMemberActivity.class));
            }

        }
    }

    /**
     * Used for choose gallery from camera or from default gallery app
     * @param view
     */
    private void showPickerDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ArrayAdapter<String> mAdapter ;
        if (AppUtils.loadString(getApplicationContext(),"bahasa").equalsIgnoreCase("id")) { // bahasa indonesia
            mAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsId);
        } else { // bahasa inggris
            mAdapter = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, AppUtils.galleryOptionsEn);
        }

        builder.setTitle(getResources().getString(R.string.txtSelectUpload));
        builder.setAdapter(mAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Row 0 of the option list opens the image picker and row 1 opens the camera; any
                // other row does nothing.
                if (which == 0) {
                    Analytics.trackEvent("user interaction","tap choose from gallery", "list menu");
                    openGalleryPicker();
                } else if (which == 1) {
                    Analytics.trackEvent("user interaction","tap choose from camera", "list menu");
                    openCamera();
                }
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Used for open gallery picker from app
     */
    private void openGalleryPicker() {
        // Both storage permissions must be granted before the picker starts; its result comes back
        // to onActivityResult with request code 1.
        askPermissions(new String[]{
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                // Permission Granted
                Intent intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_PICK);
                startActivityForResult(Intent.createChooser(intent,
                        getString(R.string.label_select_picture)), 1);
            }

            @Override
            public void onDenied(String deniedPermission) {
                // Refusing storage access shows a toast, opens MainActivityNew, and closes this
                // screen.
                AppUtils.showLongToast(GalleryActivity.this, "Izin Ditolak, Menunda Penggunaan Fitur Gallery");
                startActivity(new Intent(GalleryActivity.this, MainActivityNew.class));
                finish();
            }
        });
    }

    /**
     * Camera output target, set each time the camera intent is built and saved across recreation
     * in onSaveInstanceState.
     */
    Uri capturedUri = null;
    /**
     * Used for open camera from app
     */
    private void openCamera() {
        askPermissions(new String[]{
                "android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Lets the camera app write into the content URI passed as EXTRA_OUTPUT.
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                try {
                    // Mirrors the storage choice made for tempFile: a FileProvider URI for
                    // tempFile when storage is mounted, otherwise the internal provider's fixed
                    // URI.
                    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                        capturedUri = FileProvider.getUriForFile(GalleryActivity.this,
                                "com.prineria.solodestinationnew.provider",
                                tempFile);
                    } else {
                        capturedUri = InternalStorageContentProvider.CONTENT_URI;
                    }

                    intent.putExtra(MediaStore.EXTRA_OUTPUT, capturedUri);
                    intent.putExtra("return-data", true);
                    // The result returns with request code 2. If no app can take pictures, the
                    // ActivityNotFoundException is only logged and nothing is shown to the user.
                    startActivityForResult(intent, 2);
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

    /**
     * Copies input to output in 1024-byte chunks until read returns -1; it closes neither stream,
     * so the caller must close both.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result is first passed to the Facebook session, whatever its request code.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        // Only RESULT_OK results and UCrop's RESULT_ERROR are acted on; a cancelled picker,
        // camera, or crop falls through with no effect.
        if (resultCode == RESULT_OK) {
            if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }else {
                switch (requestCode) {
                    case 1:
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            // Copies the picked image into tempFile, then crops from the picked
                            // URI itself rather than from the copy; if opening or copying fails,
                            // both streams are closed quietly and no crop starts.
                            inputStream = getContentResolver().openInputStream(data.getData());
                            fileOutputStream = new FileOutputStream(tempFile);
                            copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();
                            startCrop(data.getData());

                        } catch (Exception e) {
                            AppUtils.logMessage("Share Photo", "onActivityResult : " + e.getMessage());
                            AppUtils.closeQuietly(inputStream);
                            AppUtils.closeQuietly(fileOutputStream);
                        }
                        break;
                    case 2:
                        // capturedUri is set when the camera intent is built and is kept in the
                        // instance state if the activity is recreated while the camera is open.
                        startCrop(capturedUri);

                        break;
                    default:
                        break;
                }
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
        else if(resultCode == UCrop.RESULT_ERROR){
            handleCropError(data);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the Facebook session and capturedUri in the bundle that onCreate reads back after
        // recreation.
        Session.saveSession(Session.getActiveSession(), outState);
        outState.putParcelable("capturedUri", capturedUri);
    }

    /**
     * When the active session is open, marks the member as logged in (which unlocks uploads in
     * onClick) and fetches the Facebook profile; otherwise it only logs.
     */
    private void updateLoginState() {
        Session session = Session.getActiveSession();
        if (session.isOpened()) {
            AppUtils.logMessage("GalleryActivity", "updateState : user login from facebook");
            AppUtils.saveBoolean(this, "member_is_login", true);
            fetchFacebookProfile(session);
        }
        else {
            AppUtils.logMessage("GalleryActivity", "updateState : state not opened");
        }
    }

    /**
     * Used for fetch data from facebook after user logged in
     * @param session
     */
    private void fetchFacebookProfile(Session session) {
        // Runs an async Graph "/me" request. On success it stores the "id" and "name" fields as
        // fb_id and username; a response with an error is ignored.
        Request req = new Request(session, "/me", null, HttpMethod.GET, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                if (response.getError() == null){
                    try {
                        JSONObject jFBProfile = new JSONObject( response.getGraphObject().getInnerJSONObject().toString() );
                        AppUtils.logMessage("GalleryActivity", "onCompleted : " + jFBProfile.toString());
                        AppUtils.saveString(GalleryActivity.this, "fb_id", jFBProfile.getString("id"));
                        AppUtils.saveString(GalleryActivity.this, "username", jFBProfile.getString("name"));
                    }
                    catch (JSONException e) {
                        AppUtils.logMessage("GalleryActivity", "onCompleted : " + e.getMessage());
                    }
                }
            }
        });
        req.executeAsync();
    }

    /**
     * Returns true as soon as any network reports CONNECTED; a missing ConnectivityManager, a null
     * array, or no connected network gives false.
     */
    public static boolean isNetworkConnected(Context ctx) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            NetworkInfo netInfo[] = cm.getAllNetworkInfo();

            if (netInfo != null) {
                for (int i = 0; i < netInfo.length; i++) {
                    if (netInfo[i].getState() == NetworkInfo.State.CONNECTED)
                        return true;
                }
            }
        }
        return false;
    }

    /**
     * Reruns updateLoginState on every session state change while a network is connected; the
     * state and exception arguments are not inspected.
     */
    class SessionCallback implements Session.StatusCallback {

        private SessionCallback() {
        }

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if (isNetworkConnected(getApplicationContext())) {
                updateLoginState();
            }
        }
    }

    /**
     * Shows an alert with the given title and message; its OK button has an empty listener, so
     * tapping it only closes the dialog.
     */
    public void showInfoDialog(Context context, String title, String message, Boolean finish){

        AlertDialog dialog = new AlertDialog.Builder(context).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows only the up arrow and title.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home :
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * One grid card per gallery item, drawn from item_card_grid_gallery; it keeps the item's
     * fields so a tap can open GalleryDetailActivity with all of them as extras.
     */
    class GalleryCard extends Card {

        private String galleryId;
        private String imageUrl;
        private String uploadedBy;
        private String latitude;
        private String longitude;
        private String location;
        private String facebookId;
        private int likes;
        private String description;
        private long uploadDate;

        public GalleryCard(Context context, String galleryId, int likes,
                           String imageUrl,String uploadedBy, String facebookId, String latitude, String longitude, String location,
                            String description, long uploadDate) {
            super(context, R.layout.item_card_grid_gallery);

            this.galleryId = galleryId;
            this.likes = likes;
            this.uploadedBy = uploadedBy;
            this.imageUrl = imageUrl;
            this.facebookId = facebookId;
            this.latitude = latitude;
            this.longitude = longitude;
            this.location = location;
            this.description = description;
            this.uploadDate = uploadDate;
            // The click listener is attached when the card is built, so every card is tappable
            // once it is added to cardList.
            registerItemClick();
        }

        public void registerItemClick(){ // Used for register item click on card gallery

            setOnClickListener(new OnCardClickListener() {
                @Override
                public void onClick(Card card, View view) {
                    // Extra keys used: idGal, img, upload, idFb, likes, descGallery, dateUpload,
                    // lat, lng, location.
                    Bundle bundle = new Bundle();
                    bundle.putString("idGal", galleryId);
                    bundle.putString("img", imageUrl);
                    bundle.putString("upload", uploadedBy);
                    bundle.putString("idFb", facebookId);
                    bundle.putInt("likes", likes);
                    bundle.putString("descGallery", description);
                    bundle.putLong("dateUpload", uploadDate);
                    bundle.putString("lat", latitude);
                    bundle.putString("lng", longitude);
                    bundle.putString("location", location);
                    startActivity(new Intent(GalleryActivity.this, GalleryDetailActivity.class).putExtras(bundle));

                }
            });
        }

        @Override
        public void setupInnerViewElements(ViewGroup parent, View convertView) {
            // Loads the thumbnail with Picasso, which shows img_preload while it loads and
            // img_no_photo if the load fails, then sets the uploader's name text.
            super.setupInnerViewElements(parent, convertView);
            ImageView imgGallery = (ImageView) convertView.findViewById(R.id.thumb_gallery);
            ProgressBar loader = (ProgressBar) convertView.findViewById(R.id.loader);
            TextView uploadBy = (TextView) convertView.findViewById(R.id.uploaded_by);
            ImageView userImage = (ImageView) convertView.findViewById(R.id.thumbUserGallery);

            Picasso.with(GalleryActivity.this)
                    .load(imageUrl)
                    .placeholder(R.drawable.img_preload)
                    .error(R.drawable.img_no_photo)
                    .into(imgGallery);
            uploadBy.setText(uploadedBy);

        }

    }
    /**
     * Used for start crop image library
     * @param uri
     */
    private void startCrop(@NonNull Uri uri) {
        // Needs write storage permission before launching UCrop. The crop reads from uri and
        // writes to tempCacheUri, and its result comes back to onActivityResult as
        // UCrop.REQUEST_CROP.
        askPermission("android.permission.WRITE_EXTERNAL_STORAGE", new PermissionCallback() {
            @Override
            public void onGranted() {
                UCrop imageCropper = UCrop.of(uri, tempCacheUri);
                imageCropper = passCropRequest(imageCropper);

                configureCrop(imageCropper)
                        .start(GalleryActivity.this);
            }

            @Override
            public void onDenied(String deniedPermission) {
                AppUtils.showLongToast(getApplicationContext(), "Permission Denied");
            }
        });
    }

    private UCrop passCropRequest(@NonNull UCrop imageCropper) {
        // Returns the request unchanged
        return imageCropper;
    }

    /**
     * Set option for crop layout
     * @param imageCropper
     * @return the crop request with the options applied
     */
    private UCrop configureCrop(@NonNull UCrop imageCropper) {
        // JPEG at quality 60, with a toolbar in the primary color; the status bar color is set
        // only on Lollipop and later, where that option applies.
        UCrop.Options cropOptions = new UCrop.Options();
        cropOptions.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        cropOptions.setCompressionQuality(60);
        cropOptions.setToolbarColor(ContextCompat.getColor(getApplicationContext(), R.color.primary));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cropOptions.setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.primary_dark));
        }
        return imageCropper.withOptions(cropOptions);
    }

    /**
     * Used for handling result from crop picture
     * @param result
     */
    private void handleCropResult(@NonNull Intent result) {
        // Get the cropped image uri
        final Uri resultUri = UCrop.getOutput(result);

        // A cropped-image URI opens PhotoReadyActivity and closes this screen; a missing URI only
        // shows a toast and leaves the gallery open.
        if (resultUri != null) {
            PhotoReadyActivity.start(this, resultUri);
            finish();
        } else {
            AppUtils.showShortToast(this, "Cannot Retrieve Cropped Image");
        }
    }

    /**
     * Handle result error "crop" for picture
     * @param result
     */
    private void handleCropError(@NonNull Intent result) {
        // Shows UCrop's error message when one is attached to the result, otherwise a generic
        // message.
        Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            AppUtils.showShortToast(getApplicationContext(), cropError.getMessage());
        } else {
            AppUtils.showShortToast(getApplicationContext(), "Unexpected Error");
        }
    }

    /**
     * Set from the "poin" extra in onCreate and shown by showUnlockPointDialog.
     */
    int pointsAwarded = 0;
    private void showUnlockPointDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        // The dialog's layout is inflated without a parent, and its text_point view displays the
        // points count.
        final View dialogView = inflater.inflate(R.layout.dialog_unlock_point, null);
        alertDialog.setView(dialogView);

        TextView totalPoint = (TextView)dialogView.findViewById(R.id.text_point);

        totalPoint.setText(String.valueOf(pointsAwarded));

        // The negative button has no listener, so tapping it only dismisses the dialog.
        alertDialog.setNegativeButton("TUTUP", null);
        alertDialog.show();
    }

}
