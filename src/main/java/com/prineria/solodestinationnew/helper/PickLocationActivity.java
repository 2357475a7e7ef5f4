/*
 * Lets the user pick a location by panning a map under a marker that stays at its centre. The
 * screen starts at a latitude and longitude saved through AppUtils and moves the marker with the
 * camera. When the camera stops, it reverse-geocodes the centre into an address shown in a preview
 * text. The pick button saves that address and its coordinates through AppUtils under "picker",
 * "lat_picker" and "lng_picker", then goes back. When location permissions are granted, it also
 * enables the my-location layer and connects a GoogleApiClient, which it disconnects in onDestroy.
 */
package com.prineria.solodestinationnew.helper;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prineria.solodestinationnew.R;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

import unnamed.AppUtils;

public class PickLocationActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, OnMapReadyCallback {
    private GoogleMap map;
    double latitude = 0.0;
    double longitude = 0.0;

    Bundle extras;
    /**
     * Starts as the saved location and is later updated to the map centre on each camera idle.
     */
    LatLng position = null;
    TextView addressView;
    Button pickButton;
    Marker marker;
    GoogleApiClient googleApiClient;
    LocationRequest locationRequest;
    String address;
    /**
     * Set only by a successful reverse geocode, so these stay 0.0 until then.
     */
    double selectedLatitude = 0.0;
    double selectedLongitude = 0.0;

    @Override
    public void onCreate(Bundle savedBundle){
        super.onCreate(savedBundle);
        setContentView(R.layout.activity_pick_location);
        getSupportActionBar().setTitle("Tag Lokasi");

        extras = new Bundle();
        addressView = (TextView) findViewById(R.id.tv_preview);
        pickButton = (Button) findViewById(R.id.btn_pick);

        // Must run before initMap, because onMapReady places the first marker at position and
        // centres the camera on latitude and longitude.
        loadSavedLocation();
        initMap();

        pickButton.setOnClickListener(this);
    }

    private void loadSavedLocation(){
        // Double.parseDouble throws if the stored value is null or not a number, so a saved
        // location must exist before this screen opens.
        latitude = Double.parseDouble(AppUtils.loadString(this,"latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(this,"longitude"));
        position = new LatLng(latitude,longitude);
    }

    private void initMap(){
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pick:
                // If no reverse geocode has succeeded yet, this saves a null address and the
                // coordinates "0.0".
                AppUtils.saveString(this,"picker", address);
                AppUtils.saveString(this, "lat_picker", String.valueOf(selectedLatitude));
                AppUtils.saveString(this, "lng_picker", String.valueOf(selectedLongitude));
                onBackPressed();
                break;
        }
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        locationRequest = new LocationRequest();
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);

        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED) {
        }
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        marker = googleMap.addMarker(new MarkerOptions()
                        .title("Lokasi Anda")
                        .position(position)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag))
        );

        moveCameraTo(latitude,longitude,16);

        // Both fine and coarse location must be granted. Otherwise the map works without the
        // location layer and the GoogleApiClient is never built.
        if (ActivityCompat.checkSelfPermission(PickLocationActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(PickLocationActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
        } else {
            buildGoogleApiClient();
            map.setMyLocationEnabled(true);
        }

        // Fires repeatedly while the map moves. The marker is removed and re-added at the camera
        // target each time, so it stays in the centre.
        map.setOnCameraMoveListener(new GoogleMap.OnCameraMoveListener() {
            @Override
            public void onCameraMove() {
                marker.remove();
                LatLng position = map.getCameraPosition().target;
                marker = map.addMarker(new MarkerOptions()
                        .title("Lokasi Anda")
                        .position(position)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag))
                );
            }
        });

        // Called once the camera settles, when the marker already sits at the last target. Its
        // position is geocoded and stored as the current position.
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                marker.remove();
                LatLng position = marker.getPosition();
                marker = map.addMarker(new MarkerOptions()
                        .title("Lokasi Anda")
                        .position(position)
                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_flag))
                );

                reverseGeocode(position.latitude,position.longitude);
                PickLocationActivity.this.position = new LatLng(position.latitude,position.longitude);
            }
        });

    }

    /**
     * Also resets position. The camera first jumps to the point at the current zoom, then animates
     * to the requested zoom, which is 16 when called from onMapReady.
     */
    private void moveCameraTo(double latitude, double longitude, int zoom) {
        position = new LatLng(latitude, longitude);
        map.moveCamera(CameraUpdateFactory.newLatLng(position));
        map.animateCamera(CameraUpdateFactory.zoomTo(zoom));
    }


    /**
     * Takes the first address line of the first result and keeps only the text before the first
     * "-", e.g. "Main Street 5 - North" becomes "Main Street 5 ". An empty result list throws
     * IndexOutOfBoundsException, which is swallowed, and an IOException is printed. In both cases
     * the address, the coordinates and the preview keep their earlier values.
     */
    public void reverseGeocode(double latitude , double longitude){
        Geocoder gcd = new Geocoder(this, Locale.getDefault());
        List<Address> addresses;

        try {
            addresses = gcd.getFromLocation(latitude, longitude, 1);
            if (addresses == null) {
                return;
            }

            address = addresses.get(0).getAddressLine(0);
            if (address.contains("-")) {
                address = address.split("-")[0];
            }
            Log.d("Pick","Address" + address);
            Log.d("Pick","Loc" + latitude+longitude);
            selectedLatitude = latitude;
            selectedLongitude = longitude;

            addressView.setText(address);

        } catch (IOException e) {
            e.printStackTrace();
        } catch(IndexOutOfBoundsException ignored){

        }
    }

    /**
     * Connection callbacks and failures are delivered to this activity's onConnected and
     * onConnectionFailed.
     */
    protected synchronized void buildGoogleApiClient() {
        googleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        googleApiClient.connect();
    }

    /**
     * googleApiClient stays null when permissions were missing, hence the null check.
     */
    @Override
    protected void onDestroy() {
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
        super.onDestroy();
    }
}
