/*
 * Runs the startup screen. onCreate starts three flows, each finishing in its own callback: a
 * remote config fetch that may clear stored menus, a location permission request that leads into
 * the location chain, and a network request that stores a date. Once the permissions are granted
 * and Play Services is present, a location request and a GoogleApiClient are built, and onStart or
 * onResume connects the client. The connected client's last known location, a later update, or
 * choosing NO on the GPS dialog stores latitude and longitude and calls navigateToNextPage. That
 * method waits on a background thread and then opens either the showcase pages or the main screen.
 */
package com.prineria.solodestinationnew;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.prineria.solodestinationnew.showcase.ShowCasePager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppConfig;
import unnamed.AppDatabase;
import unnamed.AppUtils;
import unnamed.JsonHelper;
import unnamed.PermissionCallback;
import unnamed.PermissionManager;
import unnamed.PlaceItem;

public class NewSplashActivity extends AppCompatActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener{

    private String tag = "TAG Splash";

    /**
     * Stays null until permissions are granted and both Play Services checks pass, which is why
     * onStart, onResume and onDestroy test it for null before use.
     */
    private GoogleApiClient googleApiClient;
    /**
     * Built before the client and read only when no last known location exists and updates have to
     * be requested.
     */
    private LocationRequest locationRequest;

    /**
     * Only the first back press shows the toast; later presses just raise the count.
     */
    private int backPressCount = 0;
    /**
     * Starts empty in onCreate and is replaced by the parsed list when the date response arrives.
     */
    private List<PlaceItem> dateList;
    /**
     * Ends up holding the date of the last parsed item, or stays null if the list is empty or no
     * response has arrived.
     */
    private String lastDate;
    /**
     * Fixed reference point handed to the JSON parser in loadLatestDate; it is not the user's
     * location.
     */
    private LatLng latLng;
    /**
     * Kept so that a fix arriving while the GPS dialog is open can dismiss it.
     */
    private AlertDialog gpsDialog;

    /**
     * The fullscreen flag is set before super.onCreate and setContentView, so the layout is
     * inflated into an already fullscreen window.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags( WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN );
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The device is subscribed to the "general" messaging topic on every launch.
        FirebaseMessaging.getInstance().subscribeToTopic("general");

        fetchRemoteConfig();

        // This flag is only logged here; nothing is reset.
        if (!TextUtils.isEmpty(AppUtils.loadString(this, "reset_admin_logged"))) {
            Log.d("Splash", "Resetted, Back To Normal");
        }

        String[] permissionList = new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION
        };
        // onGranted continues into checkRequiredComponents, while onDenied only shows a toast, so
        // a denial leaves the splash open with no way forward.
        PermissionManager.getInstance()
                .requestPermissions(NewSplashActivity.this, permissionList, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        Log.i("TAG", "onGranted: ");
                        checkRequiredComponents();
                    }

                    @Override
                    public void onDenied(String deniedPermission) {
                        Toast.makeText(getApplicationContext(), "Izin ditolak, tidak dapat membuka aplikasi", Toast.LENGTH_SHORT).show();
                    }
                });

        dateList = new ArrayList<>();
        // Constant coordinates used only as the parser's reference point.
        latLng = new LatLng(-7.4730525, 110.1825047);

        loadLatestDate("http://mobile.portal.example/solonew/index.php?mod=m.services&sub=content&act=view&typ=html&take=content_multicat&lang=id&menu_id=20&typ_content=article");
    }

    /**
     * Opens the system location screen with request code 1. The update request made with the GPS
     * dialog keeps running, so a fix that arrives after location is switched on still reaches
     * onLocationChanged.
     */
    private void openLocationSettings() {
        Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivityForResult(locationIntent, 1);
    }

    /**
     * When Play Services is missing, isPlayServicesAvailable shows its dialog and the chain stops
     * here, so no client is ever built.
     */
    private void checkRequiredComponents() {
        Log.i(tag, "checkNeccesaryComponent: ");
        if (isPlayServicesAvailable(NewSplashActivity.this)) {
            setUpLocationServices();
        }
    }

    /**
     * Opening and closing the writable database runs off the main thread, and the 3000 ms sleep
     * keeps the splash visible. An interrupt cuts the sleep short, but the finally block still
     * navigates.
     */
    private void navigateToNextPage() {
        Log.i(tag, "navigateToPage: ");
        AppUtils.logMessage("Splash", "Location Found");
        final Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    AppDatabase.getInstance(getApplicationContext()).getWritableDatabase().close();
                    sleep(3000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } finally {
                    // Nothing more is opened once the splash has been closed with back.
                    if (!isFinishing()) {
                        // Show the showcase pages until the "marvel" flag has been stored
                        AppUtils.setLocale(NewSplashActivity.this, "id");
                        if (TextUtils.isEmpty(AppUtils.loadString(NewSplashActivity.this, "marvel"))) {
                            // Each branch finishes the splash after starting the next screen, so
                            // back does not return to it.
                            startActivity(new Intent(NewSplashActivity.this, ShowCasePager.class));
                            finish();
                        } else {
                            startActivity(new Intent(NewSplashActivity.this, MainActivityNew.class));
                            finish();
                        }
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Returns true only for SUCCESS. For any other status it shows an informational dialog whose
     * OK button does nothing and returns false.
     */
    public boolean isPlayServicesAvailable(Activity activity) {
        Log.i(tag, "isGooglePlayServicesAvailable: ");
        int status = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(activity);
        if (status != ConnectionResult.SUCCESS) {
            AlertDialog.Builder pushNotificationDialog = new AlertDialog.Builder(NewSplashActivity.this);
            pushNotificationDialog.setTitle("Google Play Service Tidak Tersedia");
            pushNotificationDialog.setMessage("Google Play Service tidak tersedia pada perangakat yang Anda gunakan, silakan install Google Play Service sebelum menggunakan aplikasi ini.");
            pushNotificationDialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            pushNotificationDialog.show();
            // Google Play Services is not available/updated/supported on this device.
            return false;
        }

        return true;
    }

    /**
     * Hands the results to PermissionManager, the object that received the callback in onCreate;
     * the request code is not used.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.i(tag, "onRequestPermissionsResult: ");
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    /**
     * The location request is built even when checkPlayServices then fails, so it is in place
     * before any client exists.
     */
    public void setUpLocationServices() {
        Log.i(tag, "buildLocationRequest: ");
        createLocationRequest();
        if (checkPlayServices()) {
            buildGoogleApiClient();
        }
    }

    /**
     * A second Play Services check, also run on every onResume. A recoverable error shows the
     * library's error dialog with request code 1000, and an unrecoverable one finishes the
     * activity; either way false stops the client from being built.
     */
    private boolean checkPlayServices() {
        Log.i(tag, "checkPlayServices: ");
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS) {

            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        1000).show();

            } else {

                finish();
            }

            return false;
        }
        return true;
    }

    /**
     * Builds the client without connecting it. The connection is made in onStart or onResume, and
     * the result comes back through onConnected or onConnectionFailed on this activity.
     */
    protected synchronized void buildGoogleApiClient() {
        Log.i(tag, "buildGoogleApiClient: ");
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();

    }

    /**
     * Asks for high accuracy updates about every 50 s, but no faster than every 30 s, and only
     * after a move of at least 10 m.
     */
    protected void createLocationRequest() {
        Log.i(tag, "createLocationRequest: ");

        locationRequest = new LocationRequest();
        locationRequest.setInterval(50000);
        locationRequest.setFastestInterval(30000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setSmallestDisplacement(10);
    }

    /**
     * A non-null location is saved as strings under "latitude" and "longitude", the open GPS
     * dialog is closed, and navigation starts. A null location shows the GPS dialog and requests
     * updates instead.
     */
    private void determineUserLocation(Location location) {
        Log.i(tag, "determineUserLocation: ");
        if (location != null) {
            Log.i("TAG", "determineUserLocation: LAT " + location.getLatitude() + " LON " + location.getLongitude());
            AppUtils.saveString(getApplicationContext(), "latitude", String.valueOf(location.getLatitude()));
            AppUtils.saveString(getApplicationContext(), "longitude", String.valueOf(location.getLongitude()));
            if (gpsDialog != null) {
                gpsDialog.dismiss();
            }
            navigateToNextPage();
        } else {
            AlertDialog.Builder gpsInfoDialog = new AlertDialog.Builder(this);
            gpsInfoDialog.setTitle(getResources().getString(R.string.txt_gps_deactive));
            gpsInfoDialog.setMessage(getResources().getString(R.string.txt_gps_hint));
            // YES closes the dialog and opens settings without stopping the updates, so a later
            // fix still continues the flow.
            gpsInfoDialog.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    openLocationSettings();
                }
            });

            gpsInfoDialog.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Choosing NO stops the location updates, stores the app's default coordinates
                    // in place of a real fix and continues.
                    LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, NewSplashActivity.this);
                    Log.i("TAG", "determineUserLocation: LAT " + AppConfig.defaultLatitude + " LON " + AppConfig.defaultLongitude);
                    AppUtils.saveString(getApplicationContext(), "latitude", String.valueOf(AppConfig.defaultLatitude));
                    AppUtils.saveString(getApplicationContext(), "longitude", String.valueOf(AppConfig.defaultLongitude));
                    navigateToNextPage();
                }
            });

            gpsDialog = gpsInfoDialog.show();
            // With no last known location, updates are requested while the dialog is showing.
            // The first fix comes back through onLocationChanged, which stops the updates and
            // brings it into this method, where the dialog is closed; choosing NO stops them too.
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    /**
     * getLastLocation can return null when no fix is cached, which sends the flow into the dialog
     * branch of determineUserLocation.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i(tag, "onConnected: ");
        Location mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        determineUserLocation(mLastLocation);
    }

    /**
     * Reconnects right away; onConnected then runs the location lookup again.
     */
    @Override
    public void onConnectionSuspended(int i) {
        Log.i(tag, "onConnectionSuspended: ");
        googleApiClient.connect();
    }

    /**
     * Only logs the error code, so the splash stays open without a location.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
        Log.i(tag, "onConnectionFailed: ");
        Log.i("GPS", "Connection failed: ConnectionResult.getErrorCode() = "
                + connectionResult.getErrorCode());
    }

    /**
     * Updates are removed before the fix is handled, so later updates do not start navigation a
     * second time.
     */
    @Override
    public void onLocationChanged(Location location) {
        Log.i("Splash", "Location Update Recieve");
        Log.i(tag, "onLocationChanged: ");
        LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
        determineUserLocation(location);
    }

    /**
     * Does nothing until buildGoogleApiClient has run; on a later start it reconnects the existing
     * client.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
    }

    /**
     * Also reruns checkPlayServices, so the error dialog, or finishing the activity, can happen
     * again on each return to this screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (googleApiClient != null) {
            googleApiClient.connect();
        }
        checkPlayServices();
    }

    /**
     * super.onBackPressed runs first and finishes the activity, and the isFinishing check in
     * navigateToNextPage then prevents the next screen from opening.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (backPressCount == 0) {
            AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.info_no_going_back));
        }
        backPressCount++;
    }

    @Override
    public void onDestroy() {
        // A splash closed while still waiting for a fix stops its location updates and lets go
        // of the client.
        if (googleApiClient != null) {
            // Removing updates needs a connected client, hence the isConnected test; disconnect is
            // called either way.
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }

    /**
     * Sends a GET request through the application's shared Volley queue under the tag
     * "LATESTDATE". A JSONException is only logged, and a network error is reported to the user
     * through AppUtils.showRequestError.
     */
    private void loadLatestDate(String url) {
        AppUtils.logMessage("getDate ", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("HomeFragment", "getDate : " + response.toString());
                try {
                    // The "result" array is parsed with category 20 against the fixed latLng.
                    dateList = JsonHelper.getLocationsByCategory(response.getJSONArray("result"), 20, latLng);
                    // Each item overwrites "date_local" with its HTML-decoded date, so only the
                    // last one remains: with dates A, B and C, the value stored is C's. An empty
                    // list leaves the stored value unchanged.
                    for (PlaceItem item: dateList) {
                        lastDate = item.getDate();
                        String date = Html.fromHtml(lastDate).toString();
                        AppUtils.saveString(getApplicationContext(), "date_local", date);
                    }
                    Log.d("Splash", "lastDate: " + lastDate);
                } catch (JSONException e) {
                    AppUtils.logMessage("HomeFragment.getDate", "onResponse : " + e.getMessage());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("HomeFragment", "getDate : " + error);
                AppUtils.showRequestError(getApplicationContext(), error);
            }
        });
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "LATESTDATE");
    }

    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        final FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        remoteConfig.setConfigSettings(configSettings);

        // 3600 seconds, so a fetch within an hour of the last one is served from cache; the value
        // drops to 0 only when the settings read back report developer mode.
        long cacheExpiration = 3600;

        if (remoteConfig.getInfo().getConfigSettings().isDeveloperModeEnabled()) {
            cacheExpiration = 0;
        }

        remoteConfig.fetch(cacheExpiration).addOnCompleteListener(NewSplashActivity.this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Fetched values become active only on success. Otherwise getString reads the
                // values that were already active, and the version check below runs in both cases.
                if (task.isSuccessful()) {
                    remoteConfig.activateFetched();
                }

                // "version_code" must parse as an integer; an empty value (nothing fetched and no
                // default) leaves the stored menus as they are.
                String responseCek = remoteConfig.getString("version_code");

                Log.d("visitor", AppUtils.loadString(getApplicationContext(), "version_menu_old"));
                Log.d("visitor", AppUtils.loadString(getApplicationContext(), "version_menu_new"));
                Log.d("responseCek", "onComplete: " + responseCek);

                // From version code 204 on, the stored menus are cleared so they get rebuilt
                if (!TextUtils.isEmpty(responseCek) && (Integer.parseInt(responseCek) >= 204)) {
                    Log.d("ResponseCek", "New Menu: success");
                    AppUtils.removeString(getApplicationContext(), "main_menu");
                    AppUtils.removeString(getApplicationContext(), "menu_other");
                    AppUtils.removeString(getApplicationContext(), "main_menu_old");
                    AppUtils.removeString(getApplicationContext(), "menu_other_old");
                    AppUtils.saveString(NewSplashActivity.this,"reset_menu_first", "Tereset");
                } else {
                    Log.d("ResponseCek", "new Menu: false");
                }
            }
        });
    }
}
