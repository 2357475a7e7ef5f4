/*
 * Shows one gallery photo with its uploader, caption, upload time, location, like count and
 * comments, and lets a signed-in member like, unlike, comment on and share it. Intent extras fill
 * the views first; a detail request then replaces the image and counts and, when the server
 * reports comments, starts the paged comment load, whose pages pile up in commentContainer. Likes
 * from the button or a double tap change the shown state at once and call sendLike, whose error
 * listener flips liked and totalLikes back. A Facebook session is restored or opened in onCreate,
 * and the lifecycle methods forward to UiLifecycleHelper. When the session opens, the user's id
 * and name are stored and the like state is checked again.
 */
package com.prineria.solodestinationnew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.capricorn.RayMenu;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.facebook.UiLifecycleHelper;
import com.facebook.widget.FacebookDialog;
import com.facebook.widget.WebDialog;
import com.prineria.solodestinationnew.membership.LoginMemberActivity;
import com.prineria.solodestinationnew.utils.AdjustableImageView;
import com.like.LikeButton;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppUtils;
import unnamed.Analytics;
import com.android.volley.AuthFailureError;
import unnamed.CommentItem;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.picasso.Picasso;
import unnamed.ImageTransform;
import unnamed.JsonHelper;
import com.android.volley.toolbox.JsonObjectRequest;
import com.like.OnLikeListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.android.volley.toolbox.StringRequest;
import unnamed.TimeAgoFormatter;
import unnamed.ApiUrls;
import com.android.volley.VolleyError;

import xcod.dev.mcitylibs.fab.FloatingActionButton;

/**
 * Serves as the click listener only for the comment button; every other view gets its own
 * anonymous listener.
 */
public class GalleryDetailActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Extras of the launching intent, read once in readIntentExtras and again later in onCreate
     * for the display fields.
     */
    private Bundle extras;
    /**
     * Uploader id from the "idFb" extra, used only to build the thumbnail request URL.
     */
    private String facebookId;
    private LayoutInflater inflater;
    private AdjustableImageView galleryImage;
    private LinearLayout commentContainer;
    /**
     * Upload timestamp from the "dateUpload" extra, shown through TimeAgoFormatter.
     */
    private long uploadDate;
    private String captionText;
    /**
     * Suffixes added after the like and comment counts. They depend on the stored language and the
     * current count, so call updateLikeLabel or updateCommentLabel after changing a count and
     * before writing its text.
     */
    private String likeLabel, commentLabel;
    /**
     * Forwards lifecycle and activity results to the Facebook SDK so a tracked share-dialog call
     * can finish; it is built with no status callback of its own.
     */
    private UiLifecycleHelper uiHelper;
    /**
     * Whether the current member likes this photo. checkLiked sets it, the like handlers and
     * double tap toggle it, and sendLike's error listener flips it back.
     */
    private boolean liked = false;
    /**
     * Shown like count. Every decrement is guarded, so it stays at or above zero.
     */
    private int totalLikes = 0;
    private TimeAgoFormatter dateFormatter;
    private EditText commentInput;

    /**
     * Registered on the active session from onStart to onStop, and passed to the restore and open
     * calls in onCreate.
     */
    private Session.StatusCallback statusCallback = new SessionStatusCallback();

    /**
     * Photo URL from the "img" extra, used as the picture for both Facebook share paths; the
     * detail response does not change it.
     */
    String imageUrl;
    String uploadedBy;

    FloatingActionButton commentFab;

    private TextView totalLikeView, totalCommentView, moreCommentView, noCommentView, uploaderNameView, captionView, uploadTimeView, locationView, likeStatView;

    private ImageView uploaderThumb;

    private LinearLayout locationLayout;

    /**
     * Comment count from the server, raised by one after each successful post. Together with the
     * number of rows in commentContainer it gives the "more comments" figure.
     */
    private int totalComments = 0;

    /**
     * Order matters: index 0 shares text, 1 shares the image and 2 shares to Facebook, matching
     * the switch in the ray menu listener.
     */
    private static final int[] shareIcons = {R.drawable.ic_news_arc, R.drawable.ic_photo_arc, R.drawable.ic_fb_arc};

    /**
     * Shown only while a comment post is in flight; both of its listeners dismiss it.
     */
    private ProgressDialog progressDialog;

    LikeButton likeButton;

    private String galleryId;

    /**
     * Form fields for the comment POST, rebuilt on every getParams call.
     */
    private HashMap<String,String> params;
    /**
     * Comments of the last page fetched; cleared before being replaced.
     */
    private List<CommentItem> comments;

    private boolean isLoadingImage = false;

    /**
     * Receives the touches on the photo and reports them to DoubleTapListener.
     */
    private GestureDetector gestureDetector;

    View.OnTouchListener touchListener;

    private ProgressBar imageProgress, commentProgress;

    /**
     * Copy of the photo's drawing cache, made each time the image is shared.
     */
    Bitmap shareBitmap;

    /**
     * Member id stored under "member_id"; read in readIntentExtras and read again after a Facebook
     * login.
     */
    private int memberId;

    /**
     * Zero-based page index for comment requests. loadMoreComments raises it, and a successful
     * post resets it to 0.
     */
    private int commentPage = 0;

    /**
     * Steps run in this order: bind the views, send the like-check and detail requests, prepare
     * the Facebook session, show the extras, then attach listeners. The requests are only queued
     * here, so their responses arrive later and overwrite the values taken from the extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.trackScreen("Gallery Detail Activity");
        setContentView(R.layout.activity_gallery_detail);

        // The helper has to receive onCreate with the same saved state before any dialog call is
        // tracked with it.
        uiHelper = new UiLifecycleHelper(this, null);
        uiHelper.onCreate(savedInstanceState);

        // Show title and home-as-up
        getSupportActionBar().setDisplayOptions(12);

        // A stored "bahasa" value equal to "id" (case ignored) picks the Indonesian title; any
        // other value picks English. The label and comment-count text use the same test.
        if (AppUtils.loadString(getApplicationContext(), "bahasa")
                .equalsIgnoreCase("id")) {
            getSupportActionBar().setTitle("Rincian Foto");
        }else {
            getSupportActionBar().setTitle("Photo Details");
        }

        dateFormatter = new TimeAgoFormatter(getApplicationContext());
        progressDialog = new ProgressDialog(GalleryDetailActivity.this);
        progressDialog.setMessage("Loading...");

        inflater = LayoutInflater.from(this);

        // Must run before the requests below, because their URLs are built from galleryId and
        // memberId.
        readIntentExtras();

        galleryImage = (AdjustableImageView) findViewById(R.id.img_gallery_detail);
        commentContainer = (LinearLayout) findViewById(R.id.container_komentar_photo);
        commentFab = (FloatingActionButton) findViewById(R.id.btnKomenPhoto);
        imageProgress = (ProgressBar)findViewById(R.id.loader_img);

        uploaderNameView = (TextView) findViewById(R.id.uploaded_by_detail);
        totalLikeView = (TextView) findViewById(R.id.total_like);
        totalCommentView = (TextView) findViewById(R.id.total_comment);
        noCommentView = (TextView) findViewById(R.id.txt_no_comment_gal);
        captionView = (TextView) findViewById(R.id.caption_gallery);
        uploadTimeView = (TextView) findViewById(R.id.upload_time);
        locationView = (TextView) findViewById(R.id.text_nama_lokasi);

        locationLayout = (LinearLayout) findViewById(R.id.lay_indicator_location);

        likeStatView =  (TextView) findViewById(R.id.stat_like);

        commentInput = (EditText) findViewById(R.id.et_komen);

        likeButton = (LikeButton)findViewById(R.id.img_like);

        uploaderThumb = (ImageView) findViewById(R.id.thumb_user_uploaded_gallery);
        commentProgress = (ProgressBar) findViewById(R.id.progress_comment_photo);

        moreCommentView = (TextView)findViewById(R.id.txt_more_comment_gal);
        moreCommentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMoreComments();
            }
        });

        // A member counts as signed in when the stored flag is true or a non-empty token is saved.
        // The negated form of this test guards like, unlike, double tap, commenting and the
        // Facebook share.
        if (AppUtils.loadBoolean(GalleryDetailActivity.this, "member_is_login") || !TextUtils.isEmpty
                (AppUtils.loadString(GalleryDetailActivity.this, "member_token"))){
            String urlCheck = ApiUrls.checkLikedUrl(galleryId, memberId);
            checkLiked(urlCheck);
        }

        String urlGetImageById = ApiUrls.getImageByIdUrl(galleryId);
        loadGalleryDetail(urlGetImageById);

        // Makes the SDK's logging include access tokens.
        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        // Reuses an active session if there is one. Otherwise it restores one from saved state, or
        // else creates a new one, and makes it active, so onStart, onStop and onActivityResult
        // always find an active session. A session created from a cached token is then opened for
        // reading with that token.
        Session session = Session.getActiveSession();

        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(GalleryDetailActivity.this, null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(GalleryDetailActivity.this);
            }
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(GalleryDetailActivity.this).setCallback(statusCallback));
            }
        }

        extras = getIntent().getExtras();
        if (extras != null){
            // When the list passed its own "img" data, photo and text appear at once instead of
            // waiting for the detail response.
            if (extras.getString("img")!=null){
                imageUrl = extras.getString("img");
                uploadedBy = extras.getString("upload");
                // No loading listener is passed here, so imageProgress is only driven by the later
                // server image load.
                ImageLoader.getInstance().displayImage(imageUrl, galleryImage, BaseApplication.getImageOptions());
                captionText = extras.getString("descGallery");
                uploaderNameView.setText(uploadedBy);
                captionView.setText(captionText);
                // Bundle.getLong gives 0 when the key is absent.
                uploadDate = extras.getLong("dateUpload");
                uploadTimeView.setText(dateFormatter.formatTimeAgo(uploadDate));
                uploaderNameView.setText(uploadedBy);
            }

            // An empty "location" hides the whole location row.
            if (extras.getString("location").equalsIgnoreCase("")) {
                locationLayout.setVisibility(View.GONE);
            } else {
                locationLayout.setVisibility(View.VISIBLE);
                locationView.setText(extras.getString("location"));
            }
            facebookId = extras.getString("idFb");
        }

        // A caption equal to the text "0" counts as no caption and is hidden.
        if ("0".equalsIgnoreCase(captionText))
        {
            captionView.setVisibility(View.GONE);
        }
        // The thumbnail needs two requests: one JSON lookup for the picture URL, then the image
        // itself (see loadUserImage).
        String urlFbThumb = ApiUrls.facebookPictureUrl(facebookId);
        loadUserImage(urlFbThumb, uploaderThumb);
        commentFab.setOnClickListener(this);

        AppUtils.logMessage("ID IMAGE", ""+galleryId);

        // Both counts are still 0 here, so English labels start singular, e.g. " Like", until the
        // detail response recomputes them.
        updateLikeLabel();
        updateCommentLabel();

        // Measuring with UNSPECIFIED specs and laying out at the measured size gives the view a
        // size before the real layout pass, so a drawing cache can be built and shareImage can
        // copy it later.
        galleryImage.setDrawingCacheEnabled(true);
        galleryImage.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        galleryImage.layout(0, 0, galleryImage.getMeasuredWidth(), galleryImage.getMeasuredHeight());
        galleryImage.buildDrawingCache(true);


        // Called when the button is tapped; the listener keeps liked, the count text and the
        // server in step with the button's state.
        likeButton.setOnLikeListener(new OnLikeListener() {
            @Override
            public void liked(LikeButton button) {
                // Without a login the member is sent to LoginMemberActivity and no count or
                // request changes.
                if (!AppUtils.loadBoolean(GalleryDetailActivity.this, "member_is_login") && TextUtils.isEmpty
                        (AppUtils.loadString(GalleryDetailActivity.this, "member_token"))
                        ){
                    AppUtils.showShortToast(
                            getApplicationContext(),
                            getResources().getString(R.string.login_req)
                    );
                    startActivity(new Intent(GalleryDetailActivity.this, LoginMemberActivity.class));
                }else{
                    Analytics.trackEvent("user interaction", "tap icon like", "icon");
                    likeButton.setLiked(true);
                    likeStatView.setText("Liked");
                    // The count goes up before the server answers; sendLike's error listener
                    // undoes it if the request fails.
                    totalLikes++;
                    updateLikeLabel();

                    // Counts above 999 are shown as "999+ ". For example, 3 likes in English gives
                    // "3 Likes" and 1000 gives "999+ " followed by the label.
                    String likeQty = totalLikes > 999 ? "999+ " : String.valueOf(totalLikes);
                    totalLikeView.setText(likeQty+likeLabel);
                    liked=true;

                    // Like and unlike both go through sendLike; only the URL differs.
                    String urlLike = ApiUrls.likeUrl(galleryId, memberId);
                    sendLike(urlLike);
                }
            }
            @Override
            public void unliked(LikeButton button) {
                if (!AppUtils.loadBoolean(GalleryDetailActivity.this, "member_is_login") && TextUtils.isEmpty
                        (AppUtils.loadString(GalleryDetailActivity.this, "member_token"))
                        ){
                    AppUtils.showShortToast(
                            getApplicationContext(),
                            getResources().getString(R.string.login_req)
                    );
                    startActivity(new Intent(GalleryDetailActivity.this, LoginMemberActivity.class));
                }else{
                    Analytics.trackEvent("user interaction", "tap icon unlike", "icon");
                    likeButton.setLiked(false);
                    likeStatView.setText("Like");
                    // Keeps the count from going negative: 0 stays 0.
                    if(totalLikes != 0)
                        totalLikes--;

                    updateLikeLabel();
                    updateCommentLabel();

                    String likeQty = totalLikes > 999 ? "999+ " : String.valueOf(totalLikes);
                    totalLikeView.setText(likeQty+likeLabel);

                    liked=false;

                    String urlUnlike = ApiUrls.unlikeUrl(galleryId, memberId);
                    sendLike(urlUnlike);
                }
            }
        });

        // Adds one menu item per share icon; position is copied into a final local so each
        // listener knows its own index.
        RayMenu rayMenu = (RayMenu) findViewById(R.id.ray_menu);
        final int itemCount = shareIcons.length;
        for (int i = 0; i < itemCount; i++) {
            ImageView item = new ImageView(this);
            item.setImageResource(shareIcons[i]);

            final int position = i;
            rayMenu.addItem(item, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    switch (position){
                        case 0:
                            Analytics.trackEvent("user interaction", "tap icon share info", "icon");
                            shareText();
                            break;

                        case 1:
                            Analytics.trackEvent("user interaction", "tap icon share photo", "icon");
                            shareImage();
                            break;

                        case 2:
                            Analytics.trackEvent("user interaction", "tap icon share to facebook", "icon");
                            if (!AppUtils.loadBoolean(GalleryDetailActivity.this, "member_is_login") && TextUtils.isEmpty
                                    (AppUtils.loadString(GalleryDetailActivity.this, "member_token"))
                                    ){
                                AppUtils.showShortToast(
                                        getApplicationContext(),
                                        getResources().getString(R.string.login_req)
                                );
                                startActivity(new Intent(GalleryDetailActivity.this, LoginMemberActivity.class));
                            }else{

                                // Uses the native share dialog when the device can show it,
                                // otherwise the web feed dialog. The pending call is tracked so
                                // onActivityResult can report its result.
                                if (FacebookDialog.canPresentShareDialog(getApplicationContext(), FacebookDialog.ShareDialogFeature.SHARE_DIALOG)) {
                                    FacebookDialog shareDialog = new FacebookDialog.ShareDialogBuilder(GalleryDetailActivity.this)
                                            .setLink("https://play.google.com/store/apps/details?id=com.prineria.solodestinationnew")
                                            .setName(getResources().getString(R.string.app_name)+getResources().getString(R.string.app_tagline))
                                            .setCaption("Photo by "+ uploadedBy)
                                            .setPicture(imageUrl)
                                            .setDescription("Be the first to comment and like this photo. Get in Google Play Now")
                                            .build();
                                    uiHelper.trackPendingDialogCall(shareDialog.present());

                                } else {
                                    shareToFacebookFeed();
                                }
                            }
                            break;
                    }
                }
            });
        }

        // A double tap on the photo toggles the like through DoubleTapListener.
        gestureDetector = new GestureDetector(GalleryDetailActivity.this, new DoubleTapListener());

        touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returns whatever the detector returns; because DoubleTapListener.onDown returns
                // true, the detector gets the rest of each touch sequence and can see the second
                // tap.
                return gestureDetector.onTouchEvent(event);
            }
        };

        galleryImage.setOnTouchListener(touchListener);
    }

    /**
     * Expects extras containing "idGal". Called from onCreate and again after the Facebook user
     * fetch, so a member id stored during login reaches the next like URLs.
     */
    private void readIntentExtras(){
        extras = getIntent().getExtras();
        galleryId = extras.getString("idGal");
        memberId = AppUtils.loadInt(getApplicationContext(), "member_id");
        AppUtils.logMessage("ID FB", memberId+"");
        AppUtils.logMessage("ID Galeri", galleryId);
    }

    /**
     * Indonesian uses one form for any count. English is plural only above 1: 0 gives " Like", 1
     * gives " Like", 2 gives " Likes".
     */
    private void updateLikeLabel(){
        if (AppUtils.loadString(getApplicationContext(), "bahasa")
                .equalsIgnoreCase("id")) {
            likeLabel = " Menyukai";
        }else{
            int likeValue = totalLikes;
            if (likeValue > 1){
                likeLabel = " Likes";
            }else{
                likeLabel = " Like";
            }
        }
    }

    /**
     * Same rule as updateLikeLabel, applied to totalComments: 2 gives " Comments", while 0 and 1
     * give " Comment".
     */
    private void updateCommentLabel(){

        if (AppUtils.loadString(getApplicationContext(), "bahasa")
                .equalsIgnoreCase("id")) {

            commentLabel = " Komentar";
        }else{

            int commentValue = totalComments;
            if (commentValue > 1){
                commentLabel = " Comments";
            }else{
                commentLabel = " Comment";
            }
        }
    }

    /**
     * Expects {"result":[{...}]} and reads only the first element. A missing field leaves the
     * current value in place, so counts and name keep whatever they held before.
     */
    private void loadGalleryDetail(String url){

        com.android.volley.Response.Listener<JSONObject> responseListener = new
                com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        AppUtils.logMessage("GalleryDetailActivity.getImageByID",
                                "getImageByID : "+jsonObject.toString());

                        try {

                            JSONArray resultArray = jsonObject.getJSONArray("result");
                            // An empty result array throws JSONException, which is only logged;
                            // the views then keep the values from the extras.
                            JSONObject resultObject = resultArray.getJSONObject(0);
                            if (resultObject.has("name")){
                                uploaderNameView.setText(resultObject.getString("name"));
                            }

                            if (resultObject.has("totalLikes")){
                                totalLikes = resultObject.getInt("totalLikes");
                            }

                            // The label is recomputed from the new count before it is written,
                            // e.g. 5 likes in English gives "5 Likes".
                            updateLikeLabel();
                            totalLikeView.setText(String.valueOf(totalLikes)+likeLabel);

                            if (resultObject.has("totalComment")){
                                totalComments = resultObject.getInt("totalComment");
                            }

                            updateCommentLabel();
                            totalCommentView.setText(String.valueOf(totalComments)+commentLabel);

                            // The stored photo name is turned into a full URL. The spinner shows
                            // when loading starts and hides when it completes or fails.
                            if (resultObject.has("gallery_photo")){
                                String imgUrl = ApiUrls.imageUrl(resultObject.getString("gallery_photo"));
                                ImageLoader.getInstance()
                                        .displayImage(imgUrl, galleryImage, BaseApplication.getImageOptions(), new SimpleImageLoadingListener() {
                                            @Override
                                            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                                super.onLoadingComplete(imageUri, view, loadedImage);
                                                imageProgress.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                                                imageProgress.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadingStarted(String imageUri, View view) {
                                                super.onLoadingStarted(imageUri, view);
                                                imageProgress.setVisibility(View.VISIBLE);
                                            }
                                        });
                            }

                            // Comments are requested only when the server reports at least one,
                            // using the current commentPage, which is 0 on the first load.
                            if (totalComments > 0){
                                noCommentView.setVisibility(View.GONE);
                                String urlComment = ApiUrls.getCommentsUrl(galleryId,commentPage);
                                loadComments(urlComment);
                            }else{
                                commentProgress.setVisibility(View.GONE);
                                noCommentView.setVisibility(View.VISIBLE);
                            }

                        } catch (JSONException e) {
                            AppUtils.logMessage("GalleryDetailActivity.getImageByID",
                                    "onResponse : " + e.getMessage());
                        }
                    }
                };

        com.android.volley.Response.ErrorListener errorListener =
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // On failure the progress dialog is dismissed and the comment spinner
                        // hidden, and the views keep the values taken from the extras.
                        progressDialog.dismiss();
                        commentProgress.setVisibility(View.GONE);
                    }
                };


        JsonObjectRequest jsonObjectRequest = new
                JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, responseListener,
                errorListener);

        // The comment spinner shows before the request is queued; the comment load, showComments
        // or this error listener hides it.
        commentProgress.setVisibility(View.VISIBLE);

        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "GalleryDetail");
    }

    /**
     * The view has already been changed by the caller. A success response is only parsed, and a
     * failure flips the state back.
     */
    private void sendLike(String url){

        AppUtils.logMessage("Set Like", url);

        com.android.volley.Response.Listener<JSONObject> likeListener = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                try {
                    JSONArray result = response.getJSONArray("result");
                    result.getJSONObject(0);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Undoes the change the caller made. For example, a like took the count from 4 to
                // 5 and set liked to true; the error sets liked to false and brings the count back
                // to 4.
                liked = !liked;
                likeButton.setLiked(liked);
                likeStatView.setText(liked ? "Liked" : "Like");
                if (liked) totalLikes++; else if (totalLikes != 0) totalLikes--;
                updateLikeLabel();
                String likeQty = totalLikes > 999 ? "999+ " : String.valueOf(totalLikes);
                totalLikeView.setText(likeQty+likeLabel);
                AppUtils.showRequestError(GalleryDetailActivity.this, volleyError);
            }
        };

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (com.android.volley.Request.Method.GET, url, null, likeListener, errorListener);

            BaseApplication.getInstance().addToRequestQueue(jsObjRequest, "like");

    }

    /**
     * Expects {"result":{"response":bool}}, an object rather than the array the other endpoints
     * return. Only the liked state and button change; the count does not. Errors are ignored, so
     * liked keeps its earlier value.
     */
    private void checkLiked(String url){

        com.android.volley.Response.Listener<JSONObject> likeListener = new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("GalleryDetailActivity", "cekLiked : "+response.toString());
                try {
                    JSONObject result = response.getJSONObject("result");
                    boolean res = result.getBoolean("response");
                    if (res==false){
                        liked=false;
                        likeButton.setLiked(false);
                        likeStatView.setText("Like");
                    }
                    else{
                        liked=true;
                        likeButton.setLiked(true);
                        likeStatView.setText("Liked");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        };

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (com.android.volley.Request.Method.GET, url, null, likeListener, errorListener);

            BaseApplication.getInstance().addToRequestQueue(jsObjRequest, "ceklike");

    }

    /**
     * Appends one row per comment and never removes rows, so pages pile up; callers clear
     * commentContainer when they need to start over.
     */
    private void showComments(List<CommentItem> commentArray){

        for (CommentItem item : commentArray){
            // Inflating with no parent drops the layout's root parameters, so full width and a
            // 10-pixel bottom margin are set by hand.
            View commentView = inflater.inflate(R.layout.item_comment_gallery, null);
            LinearLayout.LayoutParams params = new
                    LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(0, 0, 0, 10);
            commentView.setLayoutParams(params);

            TextView senderView = (TextView) commentView.findViewById(R.id.sender_com_gallery);
            TextView commentTimeView = (TextView) commentView.findViewById(R.id.time_com_gallery);
            TextView comentTextView = (TextView) commentView.findViewById(R.id.coment_gallery);
            ImageView thumbImage = (ImageView) commentView.findViewById(R.id.thumb_com_gallery);

            senderView.setText(item.getSenderName());
            commentTimeView.setText(dateFormatter.formatTimeAgo(item.getTimestamp()));
            comentTextView.setText(item.getText());
            // Each row starts its own thumbnail lookup through loadUserImage.
            loadUserImage(ApiUrls.facebookPictureUrl(item.getUserId()), thumbImage);

            commentContainer.addView(commentView);
        }
        // Comments not yet shown are the total minus the rows added so far. For example, 12 total
        // with 10 rows gives "view 2 more comments"; 11 gives the singular English text; 10 or
        // more rows hides the link.
        int hidden = totalComments - commentContainer.getChildCount();
        moreCommentView.setVisibility(View.VISIBLE);
        if (hidden>1){
            if (AppUtils.loadString(getApplicationContext(), "bahasa")
                    .equalsIgnoreCase("id")) {
                // The Indonesian text is the same for one or many hidden comments.
                moreCommentView.setText("lihat "+hidden+" komentar lainnya");
            }else{

                moreCommentView.setText("view "+hidden+" more comments");
            }
        }
        else {
            if (hidden==1){
                if (AppUtils.loadString(getApplicationContext(), "bahasa")
                        .equalsIgnoreCase("id")) {
                    moreCommentView.setText("lihat "+hidden+" komentar lainnya");
                }else{
                    moreCommentView.setText("view "+hidden+" more comment");
                }
            }
            else moreCommentView.setVisibility(View.GONE);

        }

        commentProgress.setVisibility(View.GONE);
    }

    /**
     * Posts form fields and expects a plain-text reply. On success the count goes up locally and
     * the comment list is rebuilt from page 0.
     */
    private void uploadComment(String url){
        com.android.volley.Response.Listener<String> responseListener = new
                com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {

                        progressDialog.dismiss();
                        // Clears the field and hides the keyboard only after the server accepts
                        // the post, so a failed post keeps the typed text.
                        commentInput.setText("");

                        // Hide the keyboard
                        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(commentInput.getWindowToken(),0);

                        AppUtils.logMessage("GalleryDetailActivity.uploadComment",
                                "uploadComment : " + s);
                        // Only the local count changes; the total is not fetched again.
                        totalComments ++;
                        updateCommentLabel();

                        String commentQty = totalComments > 999 ? "999+ " : String.valueOf(totalComments);
                        totalCommentView.setText(commentQty+commentLabel);

                        // After a successful post, the shown rows are dropped and the first
                        // comment page is reloaded, so the new comment appears in fresh data.
                        if (commentContainer.getChildCount() > 0){
                            commentContainer.removeAllViews();
                        }
                        // Page 0 is requested again and the rows were removed first, because
                        // showComments appends and would otherwise repeat comments.
                        commentPage = 0;
                        String urlGetComment = ApiUrls.getCommentsUrl(galleryId,commentPage);
                        loadComments(urlGetComment);
                    }
                };

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                progressDialog.dismiss();
                AppUtils.logMessage("GalleryDetailActivity.uploadComment",
                        "uploadComment : " + volleyError);
                AppUtils.showRequestError(GalleryDetailActivity.this, volleyError);
            }
        };

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST,
                url,
                responseListener,
                errorListener){

            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                // Volley calls this while building the POST body, so the comment text is read at
                // send time, not when uploadComment is called.
                params = new HashMap<String, String>();
                String nameUser = AppUtils.loadString(GalleryDetailActivity.this,
                        "member_nama");
                params.put("gallery_id", ""+galleryId);
                params.put("user_id", ""+AppUtils.loadInt(GalleryDetailActivity.this,
                        "member_id"));
                params.put("name", nameUser);
                AppUtils.logMessage("GalleryDetailActivity.uploadComment",
                        "getParams : " + commentInput.getText().toString());
                params.put("comment", ""+commentInput.getText().toString());

                return params;
            }
        };

        // The dialog blocks further input until one of the two listeners dismisses it.
        progressDialog.show();

        BaseApplication.getInstance().addToRequestQueue(stringRequest, "upload");

    }

    /**
     * Loads one page and hands non-empty results to showComments. An empty page adds nothing and
     * leaves the "more" link as it was, but still hides the spinner and the no-comment text.
     */
    private void loadComments(String url){
        com.android.volley.Response.Listener<JSONObject> responseListener = new
                com.android.volley.Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject jsonObject) {
                        commentProgress.setVisibility(View.GONE);
                        noCommentView.setVisibility(View.GONE);
                        AppUtils.logMessage("GalleryDetailActivity.getKomen",
                                "onResponse : "+jsonObject.toString());

                        try {

                            JSONArray jsaResult = jsonObject.getJSONArray("result");
                            if (jsaResult.length()>0){
                                // Clears the previous page's list before it is replaced with the
                                // newly parsed one.
                                if (comments!=null){
                                    if (comments.size()>0){
                                        comments.clear();
                                    }
                                }
                                comments = JsonHelper.getPhotoComments(jsonObject.getJSONArray("result"));
                                showComments(comments);
                            }
                        } catch (JSONException e) {
                            AppUtils.logMessage("GalleryDetailActivity.getKomen",
                                    "onResponse : "+e.getMessage());
                        }
                    }
                };

        com.android.volley.Response.ErrorListener errorListener = new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // On failure the no-comment text shows even if rows from earlier pages are still
                // on screen.
                commentProgress.setVisibility(View.GONE);
                noCommentView.setVisibility(View.VISIBLE);
                AppUtils.logMessage("GalleryDetailActivity.getKomen",
                        "getKomen : "+volleyError.getMessage());
            }
        };

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                url, null, responseListener, errorListener);

        // Shows the spinner and hides the no-comment text while the page is in flight.
        commentProgress.setVisibility(View.VISIBLE);
        noCommentView.setVisibility(View.GONE);

        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "comment");

    }

    @Override
    public void onClick(View view) {

        // The event is recorded for every click that reaches this listener, before the view is
        // checked.
        Analytics.trackEvent("user interaction", "tap button comment gallery", "button");

        if (view==commentFab){
            if (!AppUtils.loadBoolean(GalleryDetailActivity.this, "member_is_login") && TextUtils.isEmpty
                    (AppUtils.loadString(GalleryDetailActivity.this, "member_token"))
                    ){
                AppUtils.showShortToast(
                        getApplicationContext(),
                        getResources().getString(R.string.login_req)
                );
                startActivity(new Intent(GalleryDetailActivity.this, LoginMemberActivity.class));
            }else{
                // An empty comment field does nothing and shows no message.
                if (!TextUtils.isEmpty(commentInput.getText().toString())){
                    String urlUpload = ApiUrls.getCommentUrl();
                    uploadComment(urlUpload);
                }
            }
        }
    }

    /**
     * Expects JSON whose "data" object has a "url", then loads that URL into thumb with Picasso
     * and ImageTransform. Failures at either step are only logged and thumb keeps its current
     * image.
     */
    private void loadUserImage(String url, final ImageView thumb){
        AppUtils.logMessage("DetailLocationActivity", "getImageUserFB : ");
        JsonObjectRequest jObjRequest=new JsonObjectRequest(com.android.volley.Request.Method.GET, url, null, new com.android.volley.Response
                .Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject getData = response.getJSONObject("data");
                    AppUtils.logMessage("GalleryDetailActivity.getImageUserFB",
                            "onResponse : "+getData.getString("url"));

                    Picasso
                            .with(GalleryDetailActivity.this)
                            .load(getData.getString("url"))
                            .transform(new ImageTransform()).into(thumb);

                } catch (JSONException e) {
                    AppUtils.logMessage("DetailLocationActivity.getImageUserFB",
                            "onResponse : "+e.getMessage());
                }
            }

        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("DetailLocationActivity.getImageUserFB",
                        "getImageUserFB : "+error.getMessage());
            }

        }
        );

        BaseApplication.getInstance().addToRequestQueue(jObjRequest, "img");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The action bar's home arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The session is saved here so onCreate can restore it from savedInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle savedState) {
        super.onSaveInstanceState(savedState);
        Session session = Session.getActiveSession();
        Session.saveSession(session, savedState);
        uiHelper.onSaveInstanceState(savedState);
    }

    @Override
    public void onResume() {
        // With no network, neither the session check nor the helper's onResume runs.
        if (AppUtils.isNetworkConnected(this)) {
            updateSessionState();

            uiHelper.onResume();
        }

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        uiHelper.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uiHelper.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // onCreate sets an active session whenever none exists, so this call and the matching one
        // in onStop find one to use.
        Session.getActiveSession().addCallback(statusCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(statusCallback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The session receives the result first to finish a login flow; the helper then reports a
        // tracked share dialog, whose callbacks only log.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
        uiHelper.onActivityResult(requestCode, resultCode, data, new FacebookDialog.Callback() {
            @Override
            public void onError(FacebookDialog.PendingCall pendingCall, Exception error, Bundle data) {
                Log.e("Activity", String.format("Error: %s", error.toString()));
            }

            @Override
            public void onComplete(FacebookDialog.PendingCall pendingCall, Bundle data) {
                Log.i("Activity", "Success!");
            }
        });
    }

    /**
     * Runs from onResume and on every session status change. An open session marks the member as
     * signed in and fetches the Facebook user, so this can run several times for one session.
     */
    public void updateSessionState() {
        Session session = Session.getActiveSession();
        if (session.isOpened()) {
            AppUtils.logMessage("GalleryDetailActivity", "updateState : User Logged");
            AppUtils.saveBoolean(this, "member_is_login", true);

            fetchFacebookUser(session);

        }
    }

    /**
     * Hands every session state change to updateSessionState, whatever the state or exception.
     */
    class SessionStatusCallback implements Session.StatusCallback {
        @Override
        public void call(Session session, SessionState state, Exception exception) {
            updateSessionState();
        }
    }

    /**
     * Asks the Graph API for "/me" and, with no error, stores "fb_id" and "username". The member
     * id is then read again and the like state rechecked, even if the JSON could not be parsed.
     */
    private void fetchFacebookUser(final Session session) {

        Request request = new Request(session,
                "/me", null, HttpMethod.GET, new Request.Callback() {

            @Override
            public void onCompleted(Response response) {
                AppUtils.logMessage("getUserData ", "onCompleted : " + response);
                if (response.getError() == null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.getGraphObject().getInnerJSONObject().toString());
                        AppUtils.logMessage("getUserData ", "onCompleted : " + jsonObject.toString());

                        AppUtils.saveString(GalleryDetailActivity.this, "fb_id", jsonObject.getString("id"));
                        AppUtils.saveString(GalleryDetailActivity.this, "username", jsonObject.getString("name"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    readIntentExtras();
                    String urlCheck = ApiUrls.checkLikedUrl(galleryId, memberId);
                    checkLiked(urlCheck);
                }
            }
        });
        request.executeAsync();

    }

    /**
     * Fallback when the native share dialog cannot be shown. It sends the app name with tagline,
     * uploader caption, description, link and photo URL as feed parameters.
     */
    private void shareToFacebookFeed() {

        String caption;

        Bundle params = new Bundle();
        caption = getResources().getString(R.string.app_tagline).equals("") ? "" :
                getResources().getString(R.string.app_tagline);
        params.putString("name", getResources().getString(R.string.app_name) + caption);
        params.putString("caption", "Photo by "+ uploadedBy);
        params.putString("description", "Be the first to comment and like this photo. Get in Google Play Now");
        params.putString("link", "https://play.google.com/store/apps/details?id=com.prineria.solodestinationnew");
        params.putString("picture", imageUrl);

        // An open session builds the dialog from the session; otherwise only the session's
        // application id is used.
        WebDialog feedDialog = (
                // A member signed in without Facebook has no open session: the feed dialog then goes by the app id.
                Session.getActiveSession().isOpened() ? new WebDialog.FeedDialogBuilder(GalleryDetailActivity.this, Session.getActiveSession(), params)
                : new WebDialog.FeedDialogBuilder(GalleryDetailActivity.this, Session.getActiveSession().getApplicationId(), params)).setOnCompleteListener(new WebDialog.OnCompleteListener() {

            @Override
            public void onComplete(Bundle values,
                                   FacebookException error) {
                // No error with a post id means posted; no error without a post id, or a cancel
                // exception, means cancelled; any other error means failed.
                if (error == null) {
                    final String postId = values.getString("post_id");
                    if (postId != null) {
                        AppUtils.showShortToast(getApplicationContext(), "Success Post Story");
                    } else {
                        AppUtils.showShortToast(getApplicationContext(), "Cancelled Post Story");
                    }
                } else if (error instanceof FacebookOperationCanceledException) {
                    AppUtils.showShortToast(getApplicationContext(), "Cancelled Post Story");
                } else {
                    AppUtils.showShortToast(getApplicationContext(), "Failed Post Story");
                }
            }

        }).build();
        feedDialog.show();
    }

    /**
     * Copies the photo's drawing cache into a new bitmap and inserts it into MediaStore to get a
     * content URI. Sharing needs the cache built in onCreate.
     */
    private Intent shareImage(){
        Intent share = new Intent(android.content.Intent.ACTION_SEND);

        shareBitmap = Bitmap.createBitmap(galleryImage.getDrawingCache());

        String path = MediaStore.Images.Media.insertImage(getContentResolver(),
                shareBitmap, "mcity", null);

        // insertImage returns null when the insert fails; the intent is then returned without
        // being started.
        if (path == null) {
            AppUtils.showShortToast(getApplicationContext(), "Failed to share photo");
            return share;
        }
        Uri uri = Uri.parse(path);
        // NEW_TASK lets the chosen app run in its own task.
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        share.putExtra(Intent.EXTRA_STREAM, uri);
        share.setType("image/*");
        startActivity(share);
        return share;
    }

    /**
     * Sends a fixed text naming the uploader, with the app name in the subject; no image is
     * attached.
     */
    private Intent shareText(){
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        share.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name) + " - Please Like This Photo");
        share.putExtra(Intent.EXTRA_TEXT, "Take a look" + "\n" + "Photo By : "+ uploadedBy + "\n" + "Get In Google Play"+"\nhttps://play.google.com/store/apps/details?id=com.prineria.solodestinationnew");

        startActivity(share);
        return share;
    }

    /**
     * Same like and unlike steps as the button listener, but the branch is chosen from the liked
     * field and the button is set in code.
     */
    class DoubleTapListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true here makes GestureDetector keep tracking the sequence, which
            // onDoubleTap needs.
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {

            if (!AppUtils.loadBoolean(GalleryDetailActivity.this, "member_is_login") && TextUtils.isEmpty
                    (AppUtils.loadString(GalleryDetailActivity.this, "member_token"))
                    ){
                AppUtils.showShortToast(
                        getApplicationContext(),
                        getResources().getString(R.string.login_req)
                );
                startActivity(new Intent(GalleryDetailActivity.this, LoginMemberActivity.class));
            }else{
                // liked chooses the branch: false leads to a like, true to an unlike.
                if (!liked) {
                    Analytics.trackEvent("user interaction", "tap icon like", "icon");
                    likeButton.setLiked(true);
                    likeStatView.setText("Liked");
                    totalLikes++;
                    updateLikeLabel();

                    String likeQty = totalLikes > 999 ? "999+ " : String.valueOf(totalLikes);
                    totalLikeView.setText(likeQty+likeLabel);
                    liked=true;

                    String urlLike = ApiUrls.likeUrl(galleryId, memberId);
                    sendLike(urlLike);
                }else{
                    Analytics.trackEvent("user interaction", "tap icon unlike", "icon");
                    likeButton.setLiked(false);
                    likeStatView.setText("Like");
                    if(totalLikes != 0)
                        totalLikes--;

                    updateLikeLabel();
                    updateCommentLabel();

                    String likeQty = totalLikes > 999 ? "999+ " : String.valueOf(totalLikes);
                    totalLikeView.setText(likeQty+likeLabel);

                    liked=false;

                    String urlUnlike = ApiUrls.unlikeUrl(galleryId, memberId);
                    sendLike(urlUnlike);
                }
            }

            // The double tap counts as handled even when it only led to the login screen.
            return true;
        }

    }

    /**
     * Asks for the next page, and showComments appends it below the rows already shown. The page
     * number goes up before the request, so a failed request still moves it on.
     */
    private void loadMoreComments(){
        commentPage++;
        String url = ApiUrls.getCommentsUrl(galleryId, commentPage);
        loadComments(url);
    }

    @Override
    public void onBackPressed() {
        // Rows are removed after the base class has handled back.
        super.onBackPressed();
        if (commentContainer.getChildCount() > 0){
            commentContainer.removeAllViews();
        }
    }
}
