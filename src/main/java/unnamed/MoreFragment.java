/*
 * Builds the "more" menu screen: it inflates a list of menu rows, shows either a Facebook user
 * header or a guest connect button, and starts a different activity for each row tapped. Facebook
 * login state lives in the SDK's active Session. onCreateView creates or restores that session,
 * and onStart and onStop attach statusCallback only while the fragment is started. Every session
 * state change funnels into updateLoginState, which swaps the header views and fetches the name
 * and picture through Graph API requests. Flags and strings kept through AppUtils preferences
 * decide which membership row is visible and cache the user's name between screens.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.prineria.solodestinationnew.AboutActivity;
import com.prineria.solodestinationnew.FavoritedActivity;
import com.prineria.solodestinationnew.GalleryActivity;
import com.prineria.solodestinationnew.JournalActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.SettingActivity;
import com.prineria.solodestinationnew.membership.LoginMemberActivity;
import com.prineria.solodestinationnew.membership.NotificationListActivity;
import com.prineria.solodestinationnew.membership.ProfileMemberActivity;
import com.prineria.solodestinationnew.tripplan.InputTripActivity;
import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the menu rows; the connect button and the profile detail text use
 * their own anonymous listeners instead.
 */
public class MoreFragment extends Fragment implements View.OnClickListener {

    private LinearLayout profileLayout;
    private LinearLayout userInfoLayout;
    private LinearLayout settingsLayout;
    private LinearLayout journalLayout;
    private LinearLayout aboutLayout;
    private LinearLayout rateLayout;
    private LinearLayout sharePhotoLayout;
    private LinearLayout favoriteLayout;
    private LinearLayout membershipLayout;
    private LinearLayout tripPlanLayout;
    private LinearLayout notificationLayout;

    private ImageView thumbImage;
    private TextView userNameText;
    private TextView loginText;
    private TextView profileDetailText;

    private final static String TAG = "acd";
    private Button logoutButton;
    private ImageView connectButton;

    /**
     * Filled by the asynchronous Graph callbacks in loadUserData and loadProfilePicture, so they
     * stay null until a request succeeds.
     */
    private String userName;
    private String facebookId;
    private String pictureUrl;
    /**
     * Read once in onCreate and forwarded by onClick to the journal and favorite screens.
     */
    double latitude;
    double longitude;

    LatLng location;

    boolean loaded = false;
    boolean refreshing = false;

    /**
     * One Bundle reused for every click, so keys written by earlier taps stay in it.
     */
    Bundle extras = new Bundle();

    private  LinearLayout userView;
    private RelativeLayout connectView;

    /**
     * The same instance is passed to every open request and is added in onStart and removed in
     * onStop, so removal matches the registration.
     */
    private SessionCallback statusCallback = new SessionCallback();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Coordinates are kept as strings; Double.parseDouble throws NumberFormatException for
        // text that is not a number and NullPointerException for null, which would end fragment
        // creation here.
        latitude = Double.parseDouble(AppUtils.loadString(getActivity(), "latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(getActivity(), "longitude"));

        AppUtils.logMessage("Dari MainActivity", "Latitude: "+latitude);
        AppUtils.logMessage("Dari MainActivity", "Latitude: "+longitude);

        location = new LatLng(latitude, longitude);
        AppUtils.logMessage("Dari MainActivity", "Location: "+location);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_more, container, false);
        journalLayout = (LinearLayout) view.findViewById(R.id.lay_journal);
        favoriteLayout = (LinearLayout) view.findViewById(R.id.lay_favorite);
        sharePhotoLayout = (LinearLayout) view.findViewById(R.id.lay_bagi_foto);
        settingsLayout = (LinearLayout) view.findViewById(R.id.lay_pengaturan);
        aboutLayout = (LinearLayout) view.findViewById(R.id.lay_about);
        rateLayout = (LinearLayout) view.findViewById(R.id.lay_rate);
        profileLayout = (LinearLayout) view.findViewById(R.id.lay_profile);
        membershipLayout = (LinearLayout) view.findViewById(R.id.lay_membership);
        tripPlanLayout = (LinearLayout) view.findViewById(R.id.lay_trip_plan);

        userView = (LinearLayout) view.findViewById(R.id.view_user);
        userInfoLayout = (LinearLayout) view.findViewById(R.id.lay_user_info);
        notificationLayout = (LinearLayout) view.findViewById(R.id.lay_notifikasi);

        connectView = (RelativeLayout) view.findViewById(R.id.view_connect);

        logoutButton = (Button) view.findViewById(R.id.btn_logout);

        connectButton = (ImageView) view.findViewById(R.id.btn_connect);
        thumbImage = (ImageView) view.findViewById(R.id.thumb_user);

        userNameText = (TextView) view.findViewById(R.id.txt_user_name);
        profileDetailText = (TextView) view.findViewById(R.id.txt_user_det_profil);
        loginText = (TextView) view.findViewById(R.id.txt_user_login);

        connectButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A session that is neither opened nor closed can still be opened in place, with
                // this fragment hosting the login so the result returns through onActivityResult.
                // An opened or closed session cannot be reopened, so openActiveSession builds a
                // new active session and may show the login UI.
                Session session = Session.getActiveSession();
                if (!session.isOpened() && !session.isClosed()) {
                    AppUtils.logMessage("MainActivity", "onClick : session closed");
                    session.openForRead(new Session.OpenRequest(MoreFragment.this)
                            .setCallback(statusCallback));
                } else {
                    AppUtils.logMessage("MainActivity", "onClick : session open");
                    Session.openActiveSession(getActivity(), true,
                            statusCallback);
                }
            }
        });

        // Chooses between the member login row and the profile row from the stored login flag;
        // onResume repeats this choice using the stored member token instead.
        if(!AppUtils.loadBoolean(getActivity(), "member_is_login")){
            membershipLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
        }else{
            membershipLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
        }

        profileDetailText.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });
        // This keeps access tokens out of the SDK's log output.
        Settings.removeLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);

        // Only when no active session exists yet: restore one from saved state if the fragment is
        // being recreated, otherwise create a fresh one. It is then made active so later
        // Session.getActiveSession() calls in this class find it. A session whose cached token was
        // loaded (CREATED_TOKEN_LOADED) is opened at once, so a returning user is logged in
        // without tapping connect.
        Session session = Session.getActiveSession();
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(getActivity(), null, statusCallback, savedInstanceState);
            }
            if (session == null) {
                session = new Session(getActivity());
            }
            Session.setActiveSession(session);
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
            }
        }

        journalLayout.setOnClickListener(this);
        favoriteLayout.setOnClickListener(this);
        sharePhotoLayout.setOnClickListener(this);
        settingsLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        rateLayout.setOnClickListener(this);
        membershipLayout.setOnClickListener(this);
        tripPlanLayout.setOnClickListener(this);
        profileLayout.setOnClickListener(this);
        notificationLayout.setOnClickListener(this);

        // Runs last because it reads the active session set up just above and touches views bound
        // earlier in this method.
        updateConnectionState();

        return view;
    }

    /**
     * When offline, shows an alert and forces the guest header without looking at the session;
     * when online, leaves the choice to updateLoginState.
     */
    private void updateConnectionState() {
        if(AppUtils.isNetworkConnected(getActivity())){
            updateLoginState();
        }else{
            showAlertDialog(getActivity(), getString(R.string.txt_Connection), getString(R.string.txt_InfoConnection), true);
            userView.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            connectView.setVisibility(View.VISIBLE);
            userNameText.setText("Guest");
        }
    }

    /**
     * Switches the header between the logged-in layout and the guest layout based on whether the
     * active session is opened, and starts the profile requests when it is.
     */
    private void updateLoginState() {
        Session session = Session.getActiveSession();
        if(session.isOpened()){
            AppUtils.logMessage("MainActivity", "updateState : User Logged");
            userView.setVisibility(View.VISIBLE);
            loginText.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            profileDetailText.setVisibility(View.VISIBLE);
            connectView.setVisibility(View.GONE);

            // This flag is read by onCreateView and onResume; it is set true here and false only
            // by the logout dialog.
            AppUtils.saveBoolean(getActivity(), "member_is_login", true);

            if (AppUtils.isNetworkConnected(getActivity())){
                // A non-empty cached member name is shown directly, which skips the /me request;
                // the picture request still runs either way.
                if(!TextUtils.isEmpty(AppUtils.loadString(getActivity(), "member_nama"))){
                    userNameText.setText(AppUtils.loadString(getActivity(), "member_nama"));
                }else{
                    loadUserData(session);
                }
                loadProfilePicture(session);
            }
        }else {
            AppUtils.logMessage("MainActivity", "updateState : User Logout, change text to login");
            userView.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            loginText.setVisibility(View.VISIBLE);
            profileDetailText.setVisibility(View.GONE);
            connectView.setVisibility(View.VISIBLE);
            userNameText.setText("Guest");
        }
    }

    /**
     * With redirect set to false, the Graph API returns JSON of the form {"data": {"url": ...}}
     * instead of the image bytes, so the URL can be handed to Picasso.
     */
    private void loadProfilePicture(Session session) {
        Bundle param = new Bundle();
        param.putBoolean("redirect", false);
        param.putString("type", "large");

        Request request = new Request(session, "/me/picture", param,
                HttpMethod.GET, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                // Graph errors are ignored and JSON errors are only logged, so on failure the
                // thumbnail keeps whatever image it already had.
                if(response.getError() == null){
                    try {
                        JSONObject obj = new JSONObject(response.getGraphObject().getInnerJSONObject().toString());
                        JSONObject user = obj.getJSONObject("data");                        pictureUrl = user.getString("url");

                        // Picasso shows the default user icon while loading and applies
                        // ImageTransform to the downloaded picture before setting it.
                        Picasso.with(getActivity()).load(pictureUrl).transform(new ImageTransform()).placeholder(R.drawable.ic_default_user).into(thumbImage);

                    }catch (JSONException je){
                        AppUtils.logMessage("MenuUtamaActivity.getUserPicture(...).new Callback() {...}", "onCompleted : "+je.getMessage());
                    }
                }
            }
        });
        request.executeAsync();
    }

    /**
     * Fetches the user's name and id from /me, shows the name in the header, and stores both for
     * other screens.
     */
    private void loadUserData(Session session) {
        Request request = new Request(session, "/me", null, HttpMethod.GET, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {
                if(response.getError() == null){
                    try {
                        JSONObject obj = new JSONObject(response.getGraphObject().getInnerJSONObject().toString());
                        AppUtils.logMessage("MainActivity.getUserData", "onCompleted : "+obj.toString());

                        userName = obj.getString("name");
                        facebookId = obj.getString("id");

                        // Stored under "fb_id" and "username"; the cache check in updateLoginState
                        // reads "member_nama", so this result does not stop later /me requests.
                        AppUtils.saveString(getActivity(), "fb_id", facebookId);

                        userNameText.setText(userName);
                        AppUtils.saveString(getActivity(), "username", userName);
                    }catch (JSONException je){
                        AppUtils.logMessage("MenuUtamaActivity.getUserData", "onCompleted : "+je.getMessage());
                    }
                }
            }
        });
        request.executeAsync();
    }

    @Override
    public void onClick(View v) {
        // Refreshed on every tap, but only the journal and favorite intents attach the bundle.
        extras.putDouble("lat", latitude);
        extras.putDouble("lng", longitude);

        location = new LatLng(latitude, longitude);
        switch (v.getId()){
            case R.id.lay_journal:
                startActivity(new Intent(getActivity(), JournalActivity.class).putExtras(extras));
                break;
            case R.id.lay_favorite:
                startActivity(new Intent(getActivity(), FavoritedActivity.class).putExtras(extras));
                break;
            case R.id.lay_bagi_foto:
                startActivity(new Intent(getActivity(), GalleryActivity.class));
                break;
            case R.id.lay_pengaturan:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                break;
            case R.id.lay_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.lay_rate:
                // The market: scheme opens the installed store app on this app's page; if no
                // activity handles it, ActivityNotFoundException triggers the https fallback
                // below.
                final String appPackageName = getActivity().getPackageName();
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (ActivityNotFoundException anfe) {
                    // no store app installed, open the store page in a browser
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                break;
            case R.id.lay_membership:
                startActivity(new Intent(getActivity(), LoginMemberActivity.class));
                break;
            case R.id.lay_trip_plan:
                startActivity(new Intent(getActivity(), InputTripActivity.class));
                break;
            case R.id.lay_profile:
                startActivity(new Intent(getActivity(), ProfileMemberActivity.class));
                break;
            case R.id.lay_notifikasi:
                startActivity(new Intent(getActivity(), NotificationListActivity.class));
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // An empty or missing member token shows the login row; any stored token shows the profile
        // row.
        if(TextUtils.isEmpty(AppUtils.loadString(getActivity(), "member_token"))){
            membershipLayout.setVisibility(View.VISIBLE);
            profileLayout.setVisibility(View.GONE);
        }else{
            membershipLayout.setVisibility(View.GONE);
            profileLayout.setVisibility(View.VISIBLE);
        }

        // Refreshes the header only while online and while the flag says not logged in. Once a
        // session has opened, statusCallback keeps the header current.
        if(AppUtils.isNetworkConnected(getActivity())){
            if(!AppUtils.loadBoolean(getActivity(), "member_is_login")){
                updateLoginState();
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwards the login activity's result to the session. Without this, an openForRead
        // started with this fragment never completes.
        Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the session into the state bundle that onCreateView later passes to
        // Session.restoreSession.
        Session.saveSession(Session.getActiveSession(), outState);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Registration lasts only from start to stop, so session changes reach the views only
        // while the fragment is started.
        Session.getActiveSession().addCallback(statusCallback);
    }

    @Override
    public void onStop() {
        super.onStop();

        Session.getActiveSession().removeCallback(statusCallback);
    }

    /**
     * Reacts to any session state change, including open, close and token updates, by redrawing
     * the header when the device is online.
     */
    class SessionCallback implements Session.StatusCallback{

        private SessionCallback() {}

        @Override
        public void call(Session session, SessionState state, Exception exception) {
            if(AppUtils.isNetworkConnected(getActivity()))
                updateLoginState();
        }
    }

    /**
     * The OK button only records an analytics event; AlertDialog dismisses itself after any button
     * click, so no explicit dismiss is needed.
     */
    public void showAlertDialog(Context context, String title, String message, Boolean status){
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();

        alertDialog.setTitle(title);
        alertDialog.setMessage(message);

        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Analytics.trackEvent("user interaction", "tap oke button alert no connection", "dialog");
            }
        });
        alertDialog.show();
    }

    /**
     * Asks for confirmation before logging out; only the positive button changes state.
     */
    private void showLogoutDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.txtTitleLogout);
        builder.setMessage(R.string.txtPertanyaanLogout);
        builder.setPositiveButton(R.string.txtYa,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Analytics.trackEvent("user interaction", "tap oke button logout", "dialog");
                        Session session = Session.getActiveSession();
                        // Clearing the token information also removes the cached token, so
                        // onCreateView will not open it silently next time. The resulting state
                        // change reaches statusCallback while the fragment is started, which
                        // switches the header to guest.
                        if (!session.isClosed())
                            session.closeAndClearTokenInformation();
                        AppUtils.saveBoolean(getActivity(), "member_is_login", false);
                    }
                });
        builder.setNegativeButton(R.string.txtNo,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Analytics.trackEvent("user interaction", "tap cancel button logout", "dialog");
                        dialog.cancel();
                    }
                });
        builder.show();
    }
}
