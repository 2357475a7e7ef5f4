/*
 * Shows the places of API category 38 as clustered pins on a Google map, with a popup card that
 * follows the selected pin on screen. onCreate reads a stored user position, starts a
 * self-repeating popup positioner on the main thread and sends one GET request through the shared
 * request queue. Only a non-empty parsed result triggers loadMap, whose async callback onMapReady
 * builds the cluster manager, fits the camera to all places and wires the click listeners. A
 * cluster or item click sets selectedPosition, fills the popup's text views and shifts the camera.
 * From then on PopupPositioner moves the popup with that point every frame, using the sizes
 * measured by PopupSizeListener.
 */
package com.prineria.solodestinationnew;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PlaceItem;
import unnamed.JsonHelper;
import unnamed.AppUtils;
import unnamed.ApiUrls;
import unnamed.PermissionCallback;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import xcod.dev.mcitylibs.permission.ActivityManagePermission;

/**
 * Handles map clicks, marker clicks and map readiness itself. After onMapReady, marker clicks go
 * to the cluster manager instead.
 */
public class LokasiTambalBanActivity extends ActivityManagePermission implements GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener, OnMapReadyCallback {
    /**
     * Replaced wholesale by the parser's list when the response arrives. onMapReady reads it, so
     * it must be filled before loadMap is called.
     */
    private List<PlaceItem> places;
    private Handler handler;
    private GoogleMap map;
    private Map<Marker, PlaceItem> markerPlaces;
    private Runnable popupUpdater;
    /**
     * Set by PopupSizeListener after each layout pass. Until the first pass it is 0, so the
     * popup's left edge sits exactly on the pin.
     */
    private int popupHalfWidth;
    /**
     * Also 0 before the first layout, in which case the camera-shift steps below move the target
     * by nothing.
     */
    private int popupHeight;
    private View popupContainer;
    private TextView phoneView;
    private TextView titleView;
    private Button callButton;
    private TextView openHoursView;
    private RelativeLayout.LayoutParams popupParams;
    /**
     * The map point the popup is pinned to. It stays null until the first click, which keeps
     * PopupPositioner from touching the map before onMapReady has set it.
     */
    private LatLng selectedPosition;
    private int markerIconHeight;

    private ClusterManager<PlaceItem> clusterManager;
    private ClusterMarkerRenderer renderer;
    double latitude, longitude;
    private LatLng userLocation;
    private Bundle extras;

    private String url;
    private float zoomLevel;
    /**
     * Holds the copies handed to the cluster manager, kept apart from the parsed list in places.
     */
    List<PlaceItem> mapPlaces = new ArrayList<>();

    ViewTreeObserver.OnGlobalLayoutListener layoutListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lokasi_tambal_ban);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Lokasi Tambal Ban");

        places = new ArrayList<>();

        // parseDouble throws unless both stored strings hold numbers, and an exception here ends
        // onCreate before the request is sent.
        latitude = Double.parseDouble(AppUtils.loadString(LokasiTambalBanActivity.this, "latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(LokasiTambalBanActivity.this, "longitude"));

        AppUtils.logMessage("Dari MainActivity", "Latitude: "+ latitude);
        AppUtils.logMessage("Dari MainActivity", "Latitude: "+ longitude);

        userLocation = new LatLng(latitude, longitude);
        AppUtils.logMessage("Dari MainActivity", "Location: "+ userLocation);

        // The positioner needs the main looper because it changes view layout params. Posting it
        // now starts its 16 ms loop before any map exists.
        handler = new Handler(Looper.getMainLooper());
        popupUpdater = new PopupPositioner();
        handler.post(popupUpdater);

        markerPlaces = new HashMap<>();
        Drawable iconDrawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.ic_pin_place);
        markerIconHeight = iconDrawable.getIntrinsicHeight();


        layoutListener = new PopupSizeListener();
        popupContainer = findViewById(R.id.container_popup);
        // This listener fires after every layout pass, not just once, so the popup sizes follow
        // any change in the popup's content.
        popupContainer.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        // The cast requires the popup's parent to be a RelativeLayout. PopupPositioner later
        // mutates this same params object and reapplies it.
        popupParams = (RelativeLayout.LayoutParams) popupContainer.getLayoutParams();

        callButton = (Button) popupContainer.findViewById(R.id.info_window_btn_call);
        openHoursView = (TextView) popupContainer.findViewById(R.id.info_window_jam_buka);
        titleView = (TextView) popupContainer.findViewById(R.id.info_window_title);
        phoneView = (TextView) popupContainer.findViewById(R.id.info_window_nomor_telp);

        url = ApiUrls.getCategoryUrl(AppUtils.loadString(LokasiTambalBanActivity.this, "bahasa"), 38);
        // The map fragment is not requested until this request succeeds with data, so a failed or
        // empty response leaves the map unloaded.
        loadTambalBan(url);
    }

    private void loadMap() {
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    private void loadTambalBan(String url) {
        AppUtils.logMessage("ContentBYCat", "getData : " + url);

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("CategoryPager", "onResponse : " + response.toString());

                try {
                    // getJSONArray throws JSONException if "result" is missing or is not an array.
                    // The catch below then only logs it and no map is shown.
                    JSONArray jsonArray = response.getJSONArray("result");

                    if(jsonArray.length()>0){
                        //ada result
                        places = JsonHelper.getLocationsByCategory(response.getJSONArray("result"), 38, userLocation);


                        // This guard matters because onMapReady calls
                        // LatLngBounds.Builder.build(), which throws IllegalStateException when no
                        // point was included.
                        if(places.size() > 0){
                            loadMap();

                        }
                    }
                } catch (JSONException e) {
                    AppUtils.logMessage("CategoryPager", "getData : " + e.getMessage());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures are only logged. There is no retry and no message to
                // the user.
                AppUtils.logMessage("CategoryPager", "onErrorResponse : " + error.toString());
            }
        });

        // The tag lets requests of this screen be found in the application's queue under
        // "getTambalBan".
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "getTambalBan");
    }


    @Override
    public void onMapClick(LatLng latLng) {
        // Hiding the popup also stops PopupPositioner from moving it, because the positioner only
        // works while the popup is visible.
        popupContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // The camera is aimed at a point above the marker, so the marker ends up below screen
        // centre with room for the popup over it. Example: marker at y=800 with popupHeight 300
        // gives a target at y=650, leaving the marker 150 px under the centre.
        Projection projection = map.getProjection();
        selectedPosition = marker.getPosition();
        Point screenPosition = projection.toScreenLocation(selectedPosition);
        // Offset by half the popup height.
        screenPosition.y -= popupHeight/2;


        LatLng target = projection.fromScreenLocation(screenPosition);
        map.animateCamera(CameraUpdateFactory.newLatLng(target), 500, null);

        final PlaceItem place = markerPlaces.get(marker);
        // toString() below drops the HTML formatting, whereas showPlaceInfo keeps it by setting
        // the Spanned directly.
        Spanned desc = Html.fromHtml(place.getDescription());

        popupContainer.setVisibility(View.VISIBLE);
        titleView.setText(place.getTitle());
        phoneView.setText(place.getPhone());
        openHoursView.setText(desc.toString());

        // A new listener replaces the previous one on every click, so the button always dials the
        // place shown last.
        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(place.getPhone());
            }
        });

        // Rebuilt on each selection, so it only ever holds the fields of the most recently shown
        // place.
        extras = new Bundle();
        extras.putString("title", place.getTitle());
        extras.putString("id", ""+place.getId());
        extras.putString("img", place.getImage());
        extras.putString("desc", place.getDescription());
        extras.putDouble("distance", place.getDistance());
        extras.putFloat("rating", place.getRating());
        extras.putDouble("lat", place.getLatitude());
        extras.putDouble("lng",place.getLongitude());
        extras.putString("telp", place.getPhone());
        extras.putString("address", place.getAddress());
        extras.putString("roomType", place.getRoomType());
        extras.putString("roomAvailability", place.getRoomAvailability());
        extras.putString("roomFacility", place.getRoomFacility());
        extras.putString("tarif", place.getTariff());
        extras.putString("categoryname", place.getCategoryName());
        // The raw ArrayList cast throws ClassCastException at runtime if the gallery list is of
        // any other List type.
        extras.putParcelableArrayList("img_gal", (ArrayList) place.getGallery());

        return true;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        map = googleMap;
        map.setOnMapClickListener(this);
        map.setOnMarkerClickListener(this);

        // Clearing before refilling keeps items from piling up if this callback runs again. A
        // fresh ClusterManager is created below each time.
        markerPlaces.clear();
        mapPlaces.clear();


        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        // Initialize the manager with the context and the map.
        // (Activity extends context, so we can pass 'this' in the constructor.)
        clusterManager = new ClusterManager<>(this, map);

        // The cluster manager reclusters whenever the camera stops moving, for example after each
        // zoom.
        map.setOnCameraIdleListener(clusterManager);

        // The loop variable shadows the places field, so inside the body places is a single
        // PlaceItem.
        for (PlaceItem places : places){
            builder.include(new LatLng(places.getLatitude(), places.getLongitude()));

            // The cluster items, and thus what the click handlers receive, are these copies built
            // from the listed getters, not the parsed objects.
            mapPlaces.add(new PlaceItem(
                    places.getId(),
                    places.getTitle(),
                    places.getDescription(),
                    places.getLatitude(),
                    places.getLongitude(),
                    places.getImage(),
                    places.getContent(),
                    places.getRating(),
                    places.getViewCount(),
                    places.getDistance(),
                    places.getOpenTime(),
                    places.getCloseTime(),
                    places.getCategoryName(),
                    places.getGallery(),
                    places.getPhone()
            ).withDetailsOf(places));


        }
        clusterManager.addItems(mapPlaces);

        // Padding in pixels kept between the outermost places and the map edges when fitting the
        // bounds.
        int padding = 100;

        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), padding);

        renderer = new ClusterMarkerRenderer(this, map, clusterManager);
        clusterManager.setRenderer(renderer);

        // This replaces the activity set earlier as marker listener. Marker taps now reach the
        // cluster and item listeners below, not onMarkerClick.
        map.setOnMarkerClickListener(clusterManager);

        clusterManager
                .setOnClusterClickListener(new ClusterManager.OnClusterClickListener<PlaceItem>() {
                    @Override
                    public boolean onClusterClick(final Cluster<PlaceItem> cluster) {
                        zoomLevel = map.getCameraPosition().zoom;

                        // Only when the zoom equals exactly 21.0 does a cluster tap show the first
                        // item's details. At any other zoom it zooms in instead.
                        if (zoomLevel == 21.0) {
                            showClusterInfo(cluster);
                        } else {
                            popupContainer.setVisibility(View.INVISIBLE);

                            // floor(zoom + 1) rounds up to the next whole level. Example: 14.6
                            // becomes floor(15.6) = 15, and 20.3 becomes 21, after which a tap on
                            // a cluster still on screen shows its info.
                            map.animateCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                            cluster.getPosition(),
                                            (float) Math.floor(
                                                    map.getCameraPosition().zoom + 1)),
                                    300, null);

                            AppUtils.logMessage("Zoom Level", "" + zoomLevel);
                        }
                        return true;
                    }
                });

        clusterManager
                .setOnClusterItemClickListener(new ClusterManager.OnClusterItemClickListener<PlaceItem>() {
                    @Override
                    public boolean onClusterItemClick(PlaceItem clusterItem) {
                        handleItemClick(clusterItem);
                        return true;
                    }

                    public boolean handleItemClick(PlaceItem place) {
                        showPlaceInfo(place);
                        return true;
                    }
                });

        // Fits the camera to every place's position, plus the padding above.
        map.animateCamera(cu);
        // setMyLocationEnabled needs a granted location permission, so it is only called from
        // onGranted. On denial the map works without the location layer.
        askPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"}, new PermissionCallback() {
            @Override
            public void onGranted() {
                map.setMyLocationEnabled(true);
            }

            @Override
            public void onDenied(String deniedPermission) {
            }
        });

        map.getUiSettings().setZoomControlsEnabled(false);
        map.getUiSettings().setMapToolbarEnabled(false);
        map.getUiSettings().setZoomGesturesEnabled(true);
        map.getUiSettings().setCompassEnabled(true);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setRotateGesturesEnabled(true);
        map.setBuildingsEnabled(true);
        // The 100 px top padding moves the map's own controls down and shifts the camera's centre
        // accordingly.
        map.setPadding(0, 100, 0, 0);
    }

    /**
     * Same camera offset as onMarkerClick. It is used for single cluster items and keeps the
     * description's HTML formatting.
     */
    private void showPlaceInfo(final PlaceItem place) {
        Projection projection = map.getProjection();
        selectedPosition = place.getPosition();
        Point screenPosition = projection.toScreenLocation(selectedPosition);
        screenPosition.y -= popupHeight/2;
        LatLng target = projection.fromScreenLocation(screenPosition);
        map.animateCamera(CameraUpdateFactory.newLatLng(target), 500, null);


        popupContainer.setVisibility(View.VISIBLE);
        titleView.setText("" + place.getTitle());
        phoneView.setText(place.getPhone());
        openHoursView.setText(Html.fromHtml(place.getDescription()));

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialPhone(place.getPhone());
            }
        });

        extras = new Bundle();
        extras.putString("title", place.getTitle());
        extras.putString("id", ""+place.getId());
        extras.putString("img", place.getImage());
        extras.putString("desc", place.getDescription());
        extras.putDouble("distance", place.getDistance());
        extras.putFloat("rating", place.getRating());
        extras.putDouble("lat", place.getLatitude());
        extras.putDouble("lng",place.getLongitude());
        extras.putParcelableArrayList("img_gal", (ArrayList) place.getGallery());
        extras.putString("telp", place.getPhone());
        extras.putString("address", place.getAddress());
        extras.putString("roomType", place.getRoomType());
        extras.putString("roomAvailability", place.getRoomAvailability());
        extras.putString("roomFacility", place.getRoomFacility());
        extras.putString("tarif", place.getTariff());
        extras.putString("categoryname", place.getCategoryName());
        extras.putInt("cat", 0);
        extras.putString("type", "article");

    }

    /**
     * Shows the first item of the cluster's collection. Each call to getItems().iterator().next()
     * returns the same element as long as the cluster's contents stay unchanged.
     */
    private void showClusterInfo(final Cluster<PlaceItem> cluster) {
        Projection projection = map.getProjection();
        selectedPosition =cluster.getPosition();
        Point screenPosition = projection.toScreenLocation(selectedPosition);
        screenPosition.y -= popupHeight/2;
        LatLng target = projection.fromScreenLocation(screenPosition);
        map.animateCamera(CameraUpdateFactory.newLatLng(target), 500, null);


        popupContainer.setVisibility(View.VISIBLE);
        titleView.setText(""+cluster.getItems().iterator().next().getTitle());
        phoneView.setText(cluster.getItems().iterator().next().getPhone());
        openHoursView.setText(Html.fromHtml(cluster.getItems().iterator().next().getDescription()));

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone number is read again at tap time from the cluster captured here, not
                // from the fields shown on screen.
                dialPhone(cluster.getItems().iterator().next().getPhone());
            }
        });

        extras = new Bundle();
        extras.putString("title", cluster.getItems().iterator().next().getTitle());
        extras.putString("id", ""+cluster.getItems().iterator().next().getId());
        extras.putString("img", cluster.getItems().iterator().next().getImage());
        extras.putString("desc", cluster.getItems().iterator().next().getDescription());
        extras.putDouble("distance", cluster.getItems().iterator().next().getDistance());
        extras.putFloat("rating", cluster.getItems().iterator().next().getRating());
        extras.putDouble("lat", cluster.getItems().iterator().next().getLatitude());
        extras.putDouble("lng",cluster.getItems().iterator().next().getLongitude());
        extras.putParcelableArrayList("img_gal", (ArrayList) cluster.getItems().iterator().next().getGallery());
        extras.putString("telp", cluster.getItems().iterator().next().getPhone());
        extras.putString("address", cluster.getItems().iterator().next().getAddress());
        extras.putString("roomType", cluster.getItems().iterator().next().getRoomType());
        extras.putString("roomAvailability", cluster.getItems().iterator().next().getRoomAvailability());
        extras.putString("roomFacility", cluster.getItems().iterator().next().getRoomFacility());
        extras.putString("tarif", cluster.getItems().iterator().next().getTariff());
        extras.putString("categoryname", cluster.getItems().iterator().next().getCategoryName());
        extras.putInt("cat", 0);
        extras.putString("type", "article");

    }

    private void dialPhone(String phone_number) {
        // ACTION_DIAL only opens the dialer with the number filled in. Nothing is called, so no
        // call permission is needed.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL);
        dialIntent.setData(Uri.parse("tel:" + phone_number));
        startActivity(dialIntent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            // The action bar's up arrow, enabled in onCreate, behaves like the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(popupUpdater);
        super.onDestroy();
    }


    class PopupSizeListener implements ViewTreeObserver.OnGlobalLayoutListener {
        private PopupSizeListener() {
        }

        @Override
        public void onGlobalLayout() {
            // Half the width is stored because PopupPositioner centres the popup horizontally on
            // the pin.
            popupHalfWidth = popupContainer.getWidth() / 2;
            popupHeight = popupContainer.getHeight();
        }
    }

    class PopupPositioner implements Runnable {
        /**
         * MIN_VALUE can't match a real screen coordinate, so the first visible run always applies
         * a position.
         */
        private int lastX = Integer.MIN_VALUE;
        private int lastY = Integer.MIN_VALUE;

        private PopupPositioner() {
        }

        @Override
        public void run() {
            // Reposting before the checks keeps the loop alive even when this pass has nothing to
            // do.
            handler.postDelayed(this, 16); // Update at ~60FPS.
            if (selectedPosition != null && popupContainer.getVisibility() == View.VISIBLE) {
                Point screenPosition = map.getProjection().toScreenLocation(selectedPosition);
                // Layout params are only reapplied when the pin's screen point moves. This avoids
                // a relayout every frame while the map is still.
                if (lastX != screenPosition.x || lastY != screenPosition.y) {
                    // Example: pin at x=540 with a 400 px wide popup gives a left margin of 340,
                    // centring the popup on the pin.
                    popupParams.leftMargin= screenPosition.x - popupHalfWidth;
                    // Places the popup's bottom edge a quarter of its height plus 25 px above the
                    // pin. Example: y=600 and height 200 give 600-200-50-25 = 325, so the bottom
                    // sits at 525.
                    popupParams.topMargin = screenPosition.y - popupHeight - popupHeight/4-25;
                    popupContainer.setLayoutParams(popupParams);
                    lastX = screenPosition.x;
                    lastY = screenPosition.y;
                }
            }
        }
    }

    class ClusterMarkerRenderer extends DefaultClusterRenderer<PlaceItem> {
        private final IconGenerator clusterIconGenerator = new IconGenerator(getApplicationContext());
        private final IconGenerator infoIconGenerator = new IconGenerator(getApplicationContext());
        ImageView markerBackground, markerIcon;
        /**
         * Field initializers run right after the super constructor call, so this view is inflated
         * before the constructor body uses it. The single view is shared by every marker.
         */
        View markerView = getLayoutInflater().inflate(R.layout.custom_marker, null);

        @Override
        public void onBeforeClusterItemRendered(PlaceItem item, MarkerOptions markerOptions) {
            // Delegates to styleClusterItem, which calls the default super implementation itself,
            // so this override must not call super again.
            styleClusterItem(item, markerOptions);
        }

        @Override
        public void onClusterItemRendered(PlaceItem clusterItem, Marker marker) {
            styleRenderedMarker(clusterItem, marker);
        }

        public ClusterMarkerRenderer(Context context, GoogleMap map,
                                         ClusterManager<PlaceItem> clusterManager) {
            super(context, map, clusterManager);

            infoIconGenerator.setContentView(markerView);

            markerBackground = (ImageView) markerView.findViewById(R.id.marker_bg);
            markerIcon = (ImageView) markerView.findViewById(R.id.marker_icon);

            markerIconHeight = markerView.getHeight();
        }


        /**
         * Styles a cluster item's marker just before it gets rendered on the map.
         */
        protected void styleClusterItem(final PlaceItem place, MarkerOptions markerOptions) {
            super.onBeforeClusterItemRendered(place, markerOptions);

            // Because markerView is shared, every item gets the same icon. Setting it before the
            // capture below keeps the bitmap up to date.
            markerIcon.setImageResource(R.drawable.ic_round_album);

            markerOptions.title(place.getTitle());
            // The title lets the default marker info show the place's name. The icon is a bitmap
            // snapshot of the inflated custom marker view.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(AppUtils.captureView(LokasiTambalBanActivity.this, markerView)));
        }


        /**
         * Called for a cluster item's marker right after it gets rendered on the map.
         */
        protected void styleRenderedMarker(final PlaceItem place, Marker marker) {
            // Keeps the default behaviour of DefaultClusterRenderer and adds nothing.
            super.onClusterItemRendered(place, marker);
        }
    }
}
