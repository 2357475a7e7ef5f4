/*
 * Runs the app's home screen: it picks size constants from the screen density, wires the menu
 * grid, drawer, login header and radio toggle, then fills the featured slider and weather card
 * from a local table and fetches from the network only when that table is empty. Location fixes
 * from LocationHelper land in latitude, longitude and latLng. Three flags, hasLocation,
 * isLocationEnabled and useDefaultLocation, decide whether a tap opens a screen, shows a wait
 * message or raises the GPS dialog. prepareLocationBundle copies the chosen coordinates into the
 * shared extras bundle before menu, drawer and slider taps start other activities, and the first
 * fix triggers the nearby-places request for the sliding panel. The Facebook session is restored
 * or opened in onCreate, tracked by a callback added in onStart and removed in onStop, and its
 * state drives which header views are visible.
 */
package com.prineria.solodestinationnew;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.HttpMethod;
import com.facebook.LoggingBehavior;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.Settings;
import com.daimajia.slider.library.SliderLayout;
import com.prineria.solodestinationnew.animation.SlidingUpBaseActivity;
import com.prineria.solodestinationnew.aspirasi.AspirasiMenuActivity;
import com.prineria.solodestinationnew.epajak.epbb.EpbbActivity;
import com.prineria.solodestinationnew.perizinan.JenisIzinActivity;
import com.prineria.solodestinationnew.pihps.PIHPSActivity;
import com.prineria.solodestinationnew.radioanak.RadioStreamService;
import com.prineria.solodestinationnew.viewpager.CategoryPager;
import com.prineria.solodestinationnew.vr.VRGalleryActivity;
import com.google.android.gms.maps.model.LatLng;
import com.skyfishjy.library.RippleBackground;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

import unnamed.AppUtils;
import unnamed.Analytics;
import unnamed.ApiUrls;
import unnamed.FeatureItem;
import unnamed.ImageTransform;
import unnamed.JsonHelper;
import unnamed.KeyValuePair;
import unnamed.LocationHelper;
import unnamed.NavDrawerAdapter;
import unnamed.NearbyListAdapter;
import unnamed.PermissionCallback;
import unnamed.PlaceItem;
import unnamed.TableHelper;
import com.squareup.picasso.Picasso;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Animations.DescriptionAnimation;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;

/**
 * Home screen of the app. It shows the featured slider, the current weather, the nearby places
 * panel, the menu grid, the login header and the radio toggle. Taps on slider items arrive through
 * onSliderClick(BaseSliderView), and scroll callbacks are set on the scroll view in
 * toggleSlidingState.
 */
public class MainActivity extends SlidingUpBaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, ObservableScrollViewCallbacks, BaseSliderView.OnSliderClickListener {

    /**********************************    VAR CONFIG GLOBAL  *****************************************/
	public static ImageView streamIcon;
	/**
	 * Size values for icons, text, rows, images, spacing and the panel, public and static so other
	 * classes can read them. These defaults stay in force when onCreate's density check matches
	 * none of its buckets.
	 */
	public static float iconSize = 70;
	public static int textSize = 14;
	public static int itemHeight = 72;
	public static int imageSize = 100;
	public static int spacing = 4;
	public static int panelHeight = 300;
	
	/**
	 * Window in milliseconds for the double back press: a second press less than 2000 ms after the
	 * previous one exits the app.
	 */
	private static int exitDelay = 2000;

	/**
	 * Static, so it outlives this activity instance; startRadio and stopRadio keep it in step with
	 * the saved "stream" flag.
	 */
	public static boolean isStreaming;
	List<String> galleryImages;
	
    private SliderLayout slider;
    /**
     * hasLocation turns true on the first non-null fix, isLocationEnabled is refreshed by
     * checkGpsStatus, and useDefaultLocation is set when the user declines the GPS dialog.
     * Together they form the gate checked by the location-dependent taps and by refreshNearby.
     */
    private boolean hasLocation, isLocationEnabled, useDefaultLocation;

    private ImageView menuWisata, menuAgenda, menuTransportasi, menuGallery, menuKuliner, menuHotel,
            menuKerajinan, menuPengaduan,menuLalin;
    
    /**
     * Built in setUpLocationUpdates; it only starts receiving fixes once onResume passes it to
     * locationHelper.requestUpdates.
     */
    LocationHelper.LocationListener locationListener;
    
    private LinearLayout userView, userInfoLayout;
    private RelativeLayout connectView;
    private Button logoutButton;
    private ImageView connectButton, userThumb;
    private TextView userNameText, userProfileText, userLoginText;


    private Context appContext;
    private Activity activity;
    private Intent radioIntent;
    /**
     * Time of the previous back press in milliseconds. It is zero until the first press, so the
     * first press can never exit.
     */
    private long lastBackPressTime;

    private ImageView menuInfo, menuPihps, menuPublicTrans, menuPanorama,  menuRadioAnak,
            menuPerizinan, menuEpbb;

    //menu drawer
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    private LinearLayout leftDrawer, drawerHeader;
    private ListView drawerList;
    private NavDrawerAdapter drawerAdapter;
    private LayoutInflater inflater;

    //weather
    private TextView cityText, tempText, weatherDetailText, dateText;
    /**
     * Filled by loadCurrentWeather from the response's weather array and then written to the table
     * by cacheWeather.
     */
    private List<KeyValuePair> weatherList;

    //gallery
    private List<FeatureItem> featureList;

    //nearby
    private List<PlaceItem> nearbyList;
    private ListView nearbyListView;
    /**
     * Rebuilt on every nearby response, so it always wraps the list that nearbyList currently
     * points to.
     */
    private NearbyListAdapter nearbyAdapter;

    //include layout main info umum
    private ProgressBar loader;
    private ImageView weatherIcon, refreshIcon;

    //LOCATION
    LocationHelper locationHelper;
    /**
     * Last fix coordinates. They stay 0 until the first fix, which is why location-dependent code
     * checks hasLocation or useDefaultLocation before using them.
     */
    double latitude, longitude;
    /**
     * Origin for slider distances and for the nearby list. The location listener sets it, and
     * prepareLocationBundle overwrites it with the default coordinates when useDefaultLocation is
     * set.
     */
    LatLng latLng;

    /**
     * Built fresh by each showGpsDialog call; isDialogShowing guards against a second one being
     * opened from onResume.
     */
    Dialog gpsDialog;

    RippleBackground rippleView;

    /**
     * Local cache of slideshow and weather rows. After every fetch the slider and the weather card
     * are drawn from its rows rather than straight from the response.
     */
    TableHelper localDb;
    
    String fbId, userName, userPhotoUrl;
    /**
     * Captured once in onCreate, so every weather row cached while this activity lives carries the
     * date formatted from this moment.
     */
    Date currentDate;
    SimpleDateFormat dateFormat;
    
    /**
     * currentTemp keeps its previous value when a weather response has no main.temp field.
     */
    String currentTemp, language;
    ProgressDialog progressDialog;
    
    LinearLayout emptyNearView,gpsOffView;
    
    TextView headerText;
    ImageView radarIcon, gpsOffIcon,moreDownIcon;
    AnimationDrawable radarAnimation;
    
    /**
     * True from the moment the GPS dialog is shown until one of its buttons is tapped, so onResume
     * does not stack a second dialog.
     */
    private boolean isDialogShowing = false;
    /**
     * Shared extras bundle. prepareLocationBundle replaces it when a location is known, menu cases
     * add a category to it, nearby taps replace it with the place's data, and it is passed to the
     * activities started from here.
     */
    Bundle extras = new Bundle();
    /**
     * A single instance, so onStart and onStop add and remove the same callback object.
     */
    private Session.StatusCallback sessionCallback = new SessionStatusCallback();
    
    
    /**********************************   LIFECYCLE  *****************************************/
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);;
        
       
        AppUtils.getKeyHash(getApplicationContext());

        // Picks size values by density bucket name. An empty name selects the largest set,
        // "xxhdpi", "xhdpi" and "hdpi" each get their own set, and any other name keeps the field
        // defaults. Example: on an "xhdpi" screen icons are 100, text 24 and the panel 380.
        String densityBucket = AppUtils.getDensityName(getApplicationContext());
        float density = getBaseContext().getResources().getDisplayMetrics().density;
        if (densityBucket.equals("")) {
            iconSize = 180;
            textSize = 26;
            itemHeight = 150;
            imageSize = 230;
            spacing = 10;
            panelHeight = 650;

        } else if (densityBucket.equals("xxhdpi")) {
            iconSize = 150;
            textSize = 28;
            itemHeight = 120;
            imageSize = 200;
            spacing = 8;
            panelHeight = 550;
        } else if (densityBucket.equals("xhdpi")) {
            iconSize = 100;
            textSize = 24;
            itemHeight = 80;
            imageSize = 150;
            spacing = 6;
            panelHeight = 380;
        } else if (densityBucket.equals("hdpi")) {
            iconSize = 70;
            textSize = 16;
            itemHeight = 72;
            imageSize = 120;
            spacing = 4;
            panelHeight = 350;
        }
        
        // appContext is used for the permission check just below and again in onResume.
        appContext = getApplicationContext();
        activity = this;

        // Without the fine location permission the request runs now and its grant callback builds
        // the listener and helper. Actual update requests are only made later, in onResume.
        if (!hasPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermission();
        }

        Analytics.trackScreen("Main Activity");

        // isOldSdk must be refreshed here because it gates the window transition below and the one
        // in onPause.
        AppUtils.updateOldSdkFlag();

        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.activity_open_translate, R.anim.activity_close_scale);
        }

        // Sets isLocationEnabled early so the first taps and onResume start from the current
        // provider state.
        checkGpsStatus();

        inflater = LayoutInflater.from(this);
      
        slider = (SliderLayout) findViewById(R.id.slider);

        language = AppUtils.loadString(getApplicationContext(), "bahasa");

        progressDialog = new ProgressDialog(this);
        // Non-cancelable, so once shown it stays until code dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Loading..");

        userView = (LinearLayout) findViewById(R.id.view_user);
        connectView = (RelativeLayout) findViewById(R.id.view_connect);
        refreshIcon = (ImageView) findViewById(R.id.refresh_icon);
        menuTransportasi = (ImageView) findViewById(R.id.menu_transportasi);
        menuLalin = (ImageView) findViewById(R.id.menu_lalin);
        menuGallery = (ImageView) findViewById(R.id.menu_gallery);
        menuInfo = (ImageView) findViewById(R.id.menu_info);
        menuPihps = (ImageView) findViewById(R.id.menu_pihps);
        menuPerizinan = (ImageView) findViewById(R.id.menu_perizinan);
        menuPublicTrans = (ImageView) findViewById(R.id.menu_public_trans);
        menuPanorama = (ImageView) findViewById(R.id.menu_panorama);
        
        
        loader = (ProgressBar) findViewById(R.id.loader);

        menuWisata = (ImageView) findViewById(R.id.menu_wisata);
        menuAgenda = (ImageView) findViewById(R.id.menu_agenda);
        menuKerajinan = (ImageView) findViewById(R.id.menu_kerajinan);
        menuKuliner = (ImageView) findViewById(R.id.menu_kuliner);
        menuHotel = (ImageView) findViewById(R.id.menu_hotel);
        menuPengaduan = (ImageView) findViewById(R.id.menu_pengaduan);
        menuRadioAnak = (ImageView) findViewById(R.id.menu_radio_anak);
        menuEpbb = (ImageView) findViewById(R.id.menu_epbb);

        drawerList = (ListView) findViewById(R.id.lv_nav_drawer);
        leftDrawer = (LinearLayout) findViewById(R.id.leftDrawer);
        drawerHeader = (LinearLayout) findViewById(R.id.drawer_header);

        connectButton = (ImageView) findViewById(R.id.btn_connect);
        logoutButton = (Button) findViewById(R.id.btn_logout);
        userNameText = (TextView) findViewById(R.id.txt_user_name);
        userProfileText = (TextView) findViewById(R.id.txt_user_det_profil);
        userLoginText = (TextView) findViewById(R.id.txt_user_login);
        userThumb = (ImageView) findViewById(R.id.thumb_user);
        userInfoLayout = (LinearLayout) findViewById(R.id.lay_user_info);

        //weather
        cityText = (TextView) findViewById(R.id.city);
        tempText = (TextView) findViewById(R.id.temp);
        weatherDetailText = (TextView) findViewById(R.id.detail_weather);
        dateText = (TextView) findViewById(R.id.date);
        weatherIcon = (ImageView) findViewById(R.id.weather_icon);
        
        emptyNearView =(LinearLayout) findViewById(R.id.empty_near);
        gpsOffView =(LinearLayout) findViewById(R.id.gps_off);
        radarIcon = (ImageView)findViewById(R.id.ic_radar);
        gpsOffIcon = (ImageView)findViewById(R.id.ic_gps_off);
        headerText = (TextView)findViewById(R.id.txtHeader);
        moreDownIcon = (ImageView)findViewById(R.id.img_more_down);
        // Kept in a field because scrollToTop works on it after onCreate.
        scrollView = (ObservableScrollView) findViewById(R.id.scroll);
        rippleView = (RippleBackground) findViewById(R.id.content);
        // The background is set to the radar drawable first so getBackground can be cast to
        // AnimationDrawable on the next line; the cast needs that drawable to be an animation
        // list.
        radarIcon.setBackgroundResource(R.drawable.nearby_drawable);
        radarAnimation = (AnimationDrawable) radarIcon.getBackground();
        
      
         streamIcon = (ImageView) findViewById(R.id.img_stat_stream);

        localDb = new TableHelper(this);
        
        
        // Posted to the main looper so the radar and ripple animations start after onCreate
        // returns and the views are attached to the window.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
            	radarAnimation.start();
            	rippleView.startRippleAnimation();
            	
            }
        });
        
        //set on click listener
        menuTransportasi.setOnClickListener(this);
        // These taps go to this activity's onClick. menuTransportasi is also pointed at onClick
        // above, but a later setOnClickListener call replaces that with its own listener.
        menuWisata.setOnClickListener(this);
        menuAgenda.setOnClickListener(this);
        menuInfo.setOnClickListener(this);
        menuHotel.setOnClickListener(this);
        menuKerajinan.setOnClickListener(this);
        menuKuliner.setOnClickListener(this);
       

       
        
        // Opens another installed app by its package name. When the package manager has no launch
        // intent for it, the install dialog is offered for that package instead; exceptions are
        // only logged.
        menuPublicTrans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	PackageManager manager = getPackageManager();
            	try {
            	    Intent i = manager.getLaunchIntentForPackage("com.tranzmate");
            	    if (i != null){}else{
            	    	 showInstallDialog("Moovit App", "com.tranzmate");
            	    }
            	    i.addCategory(Intent.CATEGORY_LAUNCHER);

                    startActivity(i);
            	}
            	catch(Exception e){
            	    Log.d("e",""+e.getMessage());
            	}
            	
            	
            }
        });
        
        menuPihps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Price information opens directly and does not go through the location gate.
                Analytics.trackEvent("user interaction", "tap menu pihps", "menu");
                startActivity(new Intent(getApplicationContext(), PIHPSActivity.class));
            }
        });
       
        
        // The stream indicator animates from creation onward; startRadio and stopRadio only change
        // its visibility.
        streamIcon.setBackgroundResource(R.drawable.radio_stream);
        AnimationDrawable logoAnimation = (AnimationDrawable) streamIcon
                .getBackground();
        logoAnimation.start();
        // One intent is reused for both startService and stopService so both calls address the
        // same service.
        radioIntent = new Intent(this, RadioStreamService.class);

        // Restores the radio across launches: if startRadio saved true last time and stopRadio has
        // not cleared it, streaming resumes here.
        isStreaming = AppUtils.loadBoolean(this, "stream");

        if (isStreaming) {
            startRadio();
        }
        
        // The radio menu toggles the stream through settleSliding rather than opening a screen.
        menuRadioAnak.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppUtils.logMessage("btnRadio", "Clicked");
                settleSliding();
            }
        });
     //infolalin
        menuLalin.setOnClickListener(new View.OnClickListener() {
            // Same pattern as the public transport tile: launch the traffic-info app if installed,
            // otherwise offer to install it.
            @Override
            public void onClick(View v) {
            	PackageManager manager = getPackageManager();
            	try {
            	    Intent i = manager.getLaunchIntentForPackage("dishub.lalin.solo");
            	    if (i != null){}else{
            	    	 showInstallDialog("Info Lalin Solo", "dishub.lalin.solo");
                        
            	    }
            	    i.addCategory(Intent.CATEGORY_LAUNCHER);

                    startActivity(i);
            	}
            	catch(Exception e){
            	    Log.d("e",""+e.getMessage());
            	}
            	
            	
            }
        });
        
        // The tax, complaint and permit tiles open their screens directly, without the location
        // gate.
        menuEpbb.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), EpbbActivity.class));

            }
        });
        
        menuPengaduan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), AspirasiMenuActivity.class));
            }
        });

        menuPerizinan.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                startActivity(new Intent(getApplicationContext(), JenisIzinActivity.class));
            }
        });

        //set refresh listener
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            // Clearing both caches first makes loadSliderData and loadWeather see zero rows and
            // fetch fresh data. When offline the tap does nothing, so the cached rows survive.
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("user interaction", "tap refresh", "icon");
                if (AppUtils.isNetworkConnected(getApplicationContext())) {

                    localDb.clearSlideshow();
                    localDb.clearWeather();

                    loadSliderData();
                    loadWeather();
                }
            }
        });

       
        // gallery menu listener
        menuGallery.setOnClickListener(new View.OnClickListener() {
            // The gallery opens without location extras.
            @Override
            public void onClick(View v) {
            	Analytics.trackEvent("user interaction", "tap menu gallery", "menu");
            	
            	startActivity(new Intent(getApplicationContext(), GalleryActivity.class));	
            }
            
        });
        // menu transportasi
        menuTransportasi.setOnClickListener(new View.OnClickListener() {
            // This listener replaces the one set to this activity earlier, so onClick never sees
            // this tile.
            @Override
            public void onClick(View v) {
            	Analytics.trackEvent("user interaction", "tap menu transportasi", "menu");
            	startActivity(new Intent(getApplicationContext(), JadwalTransActivity.class));
            }
            
        });
        
        // Login entry point for the Facebook session.
        connectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("user interaction", "tap login button", "button");
                Session session = Session.getActiveSession();

                // A session that is already opened or closed cannot be opened again, so a new
                // active session is opened, which can show the login UI. A session still in its
                // created state is opened for read in place.
                if (session.isOpened() || session.isClosed()) {
                    AppUtils.logMessage("MainActivity", "onClick : session open");
                    Session.openActiveSession(MainActivity.this, true, sessionCallback);

                } else {
                    AppUtils.logMessage("MainActivity", "onClick : session closed");

                    session.openForRead(new Session.OpenRequest(
                            MainActivity.this).setCallback(sessionCallback));
                }
            }
        });
     //gps on/off listener   
        gpsOffIcon.setOnClickListener(new View.OnClickListener() {

            // Lets the user switch location on from the nearby panel's GPS-off view.
            @Override
            public void onClick(View v) {
                
                openLocationSettings();
            }
        });
        
        //logout listener
        userProfileText.setOnClickListener(new View.OnClickListener() {
            // Tapping the profile text asks whether to log out.
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("user interaction", "tap logout button", "button");
                showLogoutDialog();
            }
        });

        //drawer listener
        drawerHeader.setOnClickListener(new View.OnClickListener() {
            // An empty listener still makes the header clickable, so taps on it are consumed here.
            @Override
            public void onClick(View v) {

            }
        });
        
        //pop up more panel listener
        moreDownIcon.setOnClickListener(new View.OnClickListener() {

            // Scrolls the content back to the top and then moves the panel to COLLAPSED without
            // animation.
            @Override
            public void onClick(View v) {
            	
            scrollToTop();
            setSlidingState(COLLAPSED, false);
                	
            }
        });
       
        //panorama tap listener
        menuPanorama  .setOnClickListener(new View.OnClickListener() {

            // The panorama viewer opens without location extras.
            @Override
            public void onClick(View v) {
            	
            	startActivity(new Intent(getApplicationContext(), VRGalleryActivity.class));
            }
        });

        //drawer menu item
        String[] drawerTitles = new String[]{
                getResources().getString(R.string.txt_drawer_favorie),
                getResources().getString(R.string.txt_drawer_jurnal),
                getResources().getString(R.string.txt_drawer_pengaturan)
        };

        // Icons and titles are matched by index, and positions 0, 1 and 2 are the favorite,
        // journal and settings cases in onItemClick.
        drawerAdapter = new NavDrawerAdapter(this, new int[]{
                R.drawable.ic_favourite,
                R.drawable.ic_jurnal,
                R.drawable.ic_pengaturan

        }, drawerTitles);

        drawerList.setAdapter(drawerAdapter);
        // This activity handles both drawer taps and nearby list taps in onItemClick, told apart
        // by the list's id.
        drawerList.setOnItemClickListener(this);

        // The date for cached weather rows is fixed here, once per activity instance.
        currentDate = Calendar.getInstance().getTime();
        dateFormat = new SimpleDateFormat("EEE, d MMM yy", Locale.getDefault());

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        // Links the drawer to the home button; its state is synced in onPostCreate and its
        // configuration in onConfigurationChanged.
        drawerToggle = new ActionBarDrawerToggle(
                this, drawerLayout, R.string.txt_open, R.string.txt_close);

        drawerLayout.setDrawerListener(drawerToggle);

        // Adds access tokens to the SDK's logging output.
        Settings.addLoggingBehavior(LoggingBehavior.INCLUDE_ACCESS_TOKENS);
        Session session = Session.getActiveSession();

        // Only when no session is active yet: restore one from saved state, otherwise create a new
        // one, then make it the active session.
        if (session == null) {
            if (savedInstanceState != null) {
                session = Session.restoreSession(this, null, sessionCallback, savedInstanceState);

            }

            if (session == null) {
                session = new Session(this);
            }

            Session.setActiveSession(session);

            // A cached token was loaded, so the session is opened for read without showing login
            // UI.
            if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
                session.openForRead(new Session.OpenRequest(this).setCallback(sessionCallback));
            }
        }
        
        // Login state, slider and weather are loaded after the session is set up, since
        // updateLoginState reads the active session.
        updateUserOrShowOffline();
        loadSliderData();
        loadWeather();
        
        //nearby load
        
       nearbyListView = (ListView) findViewById(R.id.list_near);
       // The list exists only from here on; the location listener reads its size, and fixes only
       // arrive after onResume requests updates.
       nearbyList = new ArrayList<>();
       nearbyListView.setOnItemClickListener(this);
       
       
    }
    // asks for the location permission and sets up location updates once granted
    private void requestLocationPermission() {
       
       // askPermission reports back through the callback: a grant builds the listener and helper,
       // a denial only shows a toast.
       askPermission(Manifest.permission.ACCESS_FINE_LOCATION, new PermissionCallback() {

           @Override
           public void onGranted() {
               setUpLocationUpdates();
           }

           @Override
           public void onDenied(String deniedPermission) {
               AppUtils.showLongToast(getApplicationContext(), "Permission Denied");


           }
       });
   }
    // creates the location listener and the location helper
    private void setUpLocationUpdates() {

       // On each non-null fix the coordinates and latLng are updated; a null fix is only logged
       // and leaves hasLocation unchanged.
       locationListener = new LocationHelper.LocationListener() {
           @Override
           public void onLocationChanged(Location location) {
               if (location != null) {
            	   hasLocation = true;
                   latitude = location.getLatitude();
                   longitude = location.getLongitude();

                   latLng = new LatLng(latitude, longitude);
                                 
                 // Nearby places are fetched on the first fix, and only while the list is empty
                 // and the panel is HIDDEN. Later fixes only update the coordinates.
                 if (nearbyList.size() == 0 && slidingState == HIDDEN){
                    	  refreshNearby();
                    }
                   
                              
                   Log.d("MAINACTIVITY", "lat: " + latitude + ", long: " + longitude);

               } else {
                   Log.d("MAINACTIVITY", "Location is null.");
               }

           }
       };
     
       
       // Any earlier helper has its updates removed before being replaced, so repeated onResume
       // calls do not leave old registrations running.
       if (locationHelper != null) {
           locationHelper.removeUpdates(getApplicationContext());
       }
       // The new helper does nothing until requestUpdates is called with locationListener, which
       // only onResume does.
       locationHelper = new LocationHelper();

   }
    
    
  // shows the cached weather or requests the current weather
  private void loadWeather(){
	
	  // Cached rows are shown as they are; only an empty weather table triggers a network request.
	  if (localDb.getWeatherCount() > 0){
    	   showWeatherData(localDb.getAllWeather());
       }else{
    	   // OpenWeatherMap current weather for Surakarta in metric units; the response is handled
    	   // in loadCurrentWeather.
    	   loadCurrentWeather("http://api.openweathermap.org/data/2.5/weather?q=surakarta,ID&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID");
    	}
	  
  
   }  
  // refreshes the nearby panel and requests the nearby places
  private void refreshNearby(){
	  
	  // isMobile and isWifi start false and are set only by networkReceiver, so until its first
	  // broadcast this takes the offline branch and hides the list and the empty view.
	  if (isMobile || isWifi){
		 
		  // The ripple is started only if it is not already running, and the start is posted to
		  // the main looper.
		  if (!rippleView.isRippleAnimationRunning()){
		  new Handler(Looper.getMainLooper()).post(new Runnable() {
	            @Override
	            public void run() {
	            	
	            	rippleView.startRippleAnimation();
	            }
	        });
	        
		  }
			  gpsOffView.setVisibility(View.GONE);
	          nearbyListView.setVisibility(View.VISIBLE);
	          // The old list is emptied and the empty view shown until loadNearby's response
	          // replaces the list.
	          nearbyList.clear();	  
	          emptyNearView.setVisibility(View.VISIBLE);
	    	  
	    } else{
	    	 gpsOffView.setVisibility(View.GONE);
	    	  nearbyListView.setVisibility(View.GONE);
	    	  emptyNearView.setVisibility(View.GONE);
	    	  if (rippleView.isRippleAnimationRunning()){
	    		  new Handler(Looper.getMainLooper()).post(new Runnable() {
		            @Override
		            public void run() {
		            	
		            	rippleView.stopRippleAnimation();
		            }
		        });
	    		  
		  }
	    	
	    }
	  
		   // The first two terms together reduce to hasLocation, so this runs with a real fix or
		   // in default-location mode. The URL is built from latitude, longitude and the saved
		   // language.
		   if ( ((!isLocationEnabled && hasLocation) || (isLocationEnabled && hasLocation))|| useDefaultLocation) {
		    	loadNearby(ApiUrls.nearbyUrl(AppUtils.loadString(this, "bahasa"),latitude, longitude));
		   } else if (isLocationEnabled && !hasLocation) {

	            // Location is on but no fix has arrived: show a wait message, recheck the
	            // providers and run onResume again, which re-requests updates.
	            Toast.makeText(getApplicationContext(), R.string.txt_waiting_loc,
	                    Toast.LENGTH_LONG).show();
	            checkGpsStatus();
	            
	            onResume();

	       }		
  }
 /**
  * Each row overwrites the same three text views and the icon, so with several cached rows the
  * last row is the one left on screen.
  */
 private void showWeatherData(ArrayList<ArrayList<Object>> results){
	 for (int index=0;index<results.size();index++){
    	 ArrayList<Object> row = results.get(index);
    			 
    			 
    	
         weatherDetailText.setText(row.get(1).toString());
         dateText.setText(row.get(3).toString());
         tempText.setText(row.get(2).toString());
          
          String tempicon = row.get(4).toString();
          // The icon is looked up by name among this package's drawables; getIdentifier returns 0
          // when no drawable has that name.
          int resId = getResources().getIdentifier(tempicon, "drawable",  getPackageName());
          Drawable d = ContextCompat.getDrawable(getApplicationContext(), resId);
          // setBackground exists from API 16 on; older versions set the image resource instead.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        	  weatherIcon.setBackground(d);
          else
        	  weatherIcon.setImageResource(resId);
         
    	}
	 

  }
  // updates the user state, or shows the offline alert
  private void updateUserOrShowOffline() {

        // Online, the header follows the session; offline, the connect view is shown with a
        // placeholder name and an alert explains the missing connection.
        if (AppUtils.isNetworkConnected(getApplicationContext())) {
           


            //update user active or not
            updateLoginState();

        } else {

            showAlert(MainActivity.this, getString(R.string.txt_Connection),
                    getString(R.string.txt_InfoConnection), true);

            userView.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            connectView.setVisibility(View.VISIBLE);
            userNameText.setText("Guess");
        }
    }

    /**********************************   OVERRIDE  *****************************************/
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the menu and sets up the search action view.
        getMenuInflater().inflate(R.menu.main, menu);

        MenuItem item = menu.findItem(R.id.action_search_news);
        SearchManager manager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);

        // The toolbar title is hidden while the search view is expanded and shown again when it
        // collapses; both callbacks return true so the expand and collapse go ahead.
        MenuItemCompat.setOnActionExpandListener(item, new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                toolbarTitle.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                toolbarTitle.setVisibility(View.VISIBLE);
                return true;
            }
        });
        searchView.setQueryHint(getResources().getString(R.string.txt_hint_search));
        // Ties the search view to the searchable configuration registered for this activity's
        // component.
        searchView.setSearchableInfo(manager.getSearchableInfo(getComponentName()));

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Lets the drawer toggle consume the home button so it opens and closes the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the transition in onCreate and is likewise skipped on old SDKs.
        if (!AppUtils.isOldSdk) {
            overridePendingTransition(R.anim.activity_open_scale, R.anim.activity_close_translate);
        }
     
    }

    @Override
    public void onStart() {
        super.onStart();
        // Added here and removed in onStop, so session changes only reach this activity while it
        // is started.
        Session.getActiveSession().addCallback(sessionCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        Session.getActiveSession().removeCallback(sessionCallback);

    }

    @Override
    public void onResume() {
        super.onResume();
        
        // onResume runs each time the screen comes back, including after the location settings
        // screen, so the providers are rechecked before deciding on the GPS dialog.
        checkGpsStatus();

        // The dialog appears only when the providers are off, the user has not chosen the default
        // location and no GPS dialog is already open.
        if (!isLocationEnabled && !useDefaultLocation&& !isDialogShowing ) 
        	showGpsDialog();
        
        //register network receiver
        registerReceiver(networkReceiver,new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
              
        //update string locale
        AppUtils.setLocale(MainActivity.this, AppUtils.loadString(this, "bahasa"));

        // Everything below, the login refresh and the location setup, runs only when connected, so
        // location updates are never requested while offline.
        if(AppUtils.isNetworkConnected(this)){
        	//update user active or not
            if (!AppUtils.loadBoolean(getApplicationContext(), "islogin"))
            	updateLoginState();
            
        // With the permission, each resume builds a new listener and helper and registers for
        // updates; without it, the permission request runs instead.
        if (!hasPermission(appContext, Manifest.permission.ACCESS_FINE_LOCATION)) {
            requestLocationPermission();

        } else {
            setUpLocationUpdates();
           
            locationHelper.requestUpdates(getApplicationContext(), locationListener);

        }
      }
    
        
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the session so the login flow can complete.
        Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the session so onCreate can rebuild it with restoreSession after the activity is
        // recreated.
        Session.saveSession(Session.getActiveSession(), outState);
    }

    // shows the logged-in user or the connect view, depending on the session
    private void updateLoginState() {
        // With an open session the user views are shown and the connect view hidden; otherwise the
        // reverse, with a placeholder name.
        Session session = Session.getActiveSession();

        if (session.isOpened()) {
            AppUtils.logMessage("MainActivity", "updateState : User Logged");
            userView.setVisibility(View.VISIBLE);
            userLoginText.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.VISIBLE);
            userProfileText.setVisibility(View.VISIBLE);
            connectView.setVisibility(View.GONE);

            //update shared prefs to preference
            AppUtils.saveBoolean(this, "islogin", true);

            // "islogin" is saved as true just above, which makes onResume skip this method on
            // later resumes. When online, a stored "_preferences" name is used if not empty,
            // otherwise the profile is requested.
            if (AppUtils.isNetworkConnected(this)) {

                //get from preference
                if (TextUtils.isEmpty(AppUtils.loadString(this, "_preferences"))) {
                    loadUserProfile(session);

                    //if nick name exist
                } else {
                    userNameText.setText(AppUtils.loadString(this, "_preferences"));
                }

                // The profile picture is requested on every call while online, whether or not a
                // name was found.
                loadUserPicture(session);
            }
        } else {

            AppUtils.logMessage("MainActivity", "updateState : User Logout, change text to login");
            userView.setVisibility(View.GONE);
            userInfoLayout.setVisibility(View.GONE);
            userLoginText.setVisibility(View.VISIBLE);
            userProfileText.setVisibility(View.GONE);
            connectView.setVisibility(View.VISIBLE);
            userNameText.setText("Guess");
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Called after state restore so the drawer icon matches whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passes configuration changes on so the toggle can update its drawable.
        drawerToggle.onConfigurationChanged(newConfig);
    }

	/**********************************   LISTENER  *****************************************/
    @Override
    public void onClick(View view) {

        // Fills extras with the current or default coordinates before the gate decides what the
        // tap does.
        prepareLocationBundle();

        checkGpsStatus();

        // Same gate as in refreshNearby. A real fix or the default location opens the
        // menu. Location on but no fix yet shows a wait message. Anything else asks the user to
        // turn location on.
        if (((!isLocationEnabled && hasLocation) || (isLocationEnabled && hasLocation))
                 || useDefaultLocation) {
            // Reached only when hasLocation or useDefaultLocation is true, so
            // prepareLocationBundle has just made a fresh bundle and no category from an earlier
            // tap carries over. The inner checks in each case repeat this gate.
            switch (view.getId()) {
            	case R.id.menu_wisata:
                Analytics.trackEvent("user interaction", "tap menu wisata", "menu");
                if (hasLocation || useDefaultLocation)
                     startActivity(new Intent(this, MenuPariwisataActivity.class).putExtras(extras));
                else
                    Toast.makeText(this, getResources().getString(R.string.txt_gps_activated), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.menu_info:
                    Analytics.trackEvent("user interaction", "tap menu Info", "menu");
                    if (hasLocation || useDefaultLocation)
                    	startActivity(new Intent(getApplicationContext(), MenuInfoUmumActivity.class).putExtras(extras));
                    else
                        Toast.makeText(this, getResources().getString(R.string.txt_gps_activated), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.menu_agenda:
                    Analytics.trackEvent("user interaction", "tap menu event", "menu");
                    // The agenda sends category 88 to EventActivity; populateSlider gives the same
                    // value to slides whose start date is not "x".
                    extras.putInt("category", 88);
                    if (hasLocation || useDefaultLocation)
                        startActivity(new Intent(this,
                                EventActivity.class).putExtras(extras));
                    else
                        Toast.makeText(this, getResources().getString(R.string.txt_gps_activated), Toast.LENGTH_SHORT).show();
                    break;
               
                case R.id.menu_kuliner:
                    Analytics.trackEvent("user interaction", "tap menu kuliner", "submenu");
                    // Kuliner, hotel and kerajinan all open CategoryPager and differ only by the
                    // category value: 1, 2 and 7.
                    extras.putInt("category", 1);
                    if (hasLocation || useDefaultLocation)
                        startActivity(new Intent(this,
                                CategoryPager.class).putExtras(extras));
                    else
                        Toast.makeText(this, getResources().getString(R.string.txt_gps_activated), Toast.LENGTH_SHORT).show();
                    break;
                case R.id.menu_hotel:
                    Analytics.trackEvent("user interaction", "tap menu hotel", "submenu");
                    extras.putInt("category", 2);
                    if (hasLocation || useDefaultLocation)
                        startActivity(new Intent(this,
                                CategoryPager.class).putExtras(extras));
                    else
                        Toast.makeText(this, getResources().getString(R.string.txt_gps_activated), Toast.LENGTH_SHORT).show();
                    break;
               
                case R.id.menu_kerajinan:
                    Analytics.trackEvent("user interaction", "tap menu kerajinan", "submenu");
                    extras.putInt("category", 7);
                    if (hasLocation || useDefaultLocation)
                        startActivity(new Intent(this,
                                CategoryPager.class).putExtras(extras));
                    else
                        Toast.makeText(this, getResources().getString(R.string.txt_gps_activated), Toast.LENGTH_SHORT).show();
                    break;
               

              
            }
        } else if (isLocationEnabled && !hasLocation) {

            // Location is on but no fix yet: show the wait message and run onResume again to
            // re-request updates.
            Toast.makeText(getApplicationContext(), R.string.txt_waiting_loc,
                    Toast.LENGTH_LONG).show();
            checkGpsStatus();
            
            
            onResume();

        }
        else {
        	// Location is off and the default location was not chosen, so the user is asked to
        	// turn location on.
        	showGpsDialog();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Location extras are prepared first; the nearby branch then replaces them with a fresh
        // bundle of its own.
        prepareLocationBundle();

     

        checkGpsStatus();
       
        
        // A nearby tap builds a new bundle from the tapped item, so "lat" and "lng" now hold the
        // place's coordinates, and the distance comes from the list item rather than being
        // computed here.
        if(adapterView.getId()== R.id.list_near){
        	 extras=new Bundle();
             extras.putString("desc", nearbyList.get(position).getDescription());
             extras.putString("title", nearbyList.get(position).getTitle());
             extras.putString("id", nearbyList.get(position).getId() + "");
             extras.putString("img", nearbyList.get(position).getImage());
             extras.putDouble("lat", nearbyList.get(position).getLatitude());
             extras.putDouble("lng", nearbyList.get(position).getLongitude());
             extras.putFloat("rating", nearbyList.get(position).getRating());
             extras.putInt("cat", nearbyList.get(position).getCategory());
             extras.putDouble("distance", nearbyList.get(position).getDistance());

             startActivity(new Intent(getApplicationContext(), DetailDestinationActivity.class).putExtras(extras));
        	
        }else if (adapterView.getId() == R.id.lv_nav_drawer) {

            // Favorite and journal use the same three-way location gate as onClick; settings opens
            // without location extras.
            switch (position) {
                case 0:
                    if (((!isLocationEnabled && hasLocation) || (isLocationEnabled && hasLocation))
                             || useDefaultLocation) {
                        Analytics.trackEvent("user interaction", "tap drawer menu favorite", "drawer menu");
                        startActivity(new Intent(this, FavoritedActivity.class).putExtras(extras));
                    } else if (isLocationEnabled && !hasLocation) {

                        Toast.makeText(getApplicationContext(), R.string.txt_waiting_loc,
                                Toast.LENGTH_LONG).show();
                        checkGpsStatus();
                        
                        onResume();

                    }
                     else
                	showGpsDialog();

                    break;

                case 1:
                    if (((!isLocationEnabled && hasLocation) || (isLocationEnabled && hasLocation))
                             || useDefaultLocation) {
                        Analytics.trackEvent("user interaction", "tap drawer menu journal", "drawer menu");
                        startActivity(new Intent(this, JournalActivity.class).putExtras(extras));
                    } else if (isLocationEnabled && !hasLocation) {

                        Toast.makeText(getApplicationContext(), R.string.txt_waiting_loc,
                                Toast.LENGTH_LONG).show();
                        checkGpsStatus();
                        
                        onResume();

                    }
                     else
                    	 showGpsDialog();
                    break;

                case 2:
                    Analytics.trackEvent("user interaction", "tap drawer menu setting", "drawer menu");
                    startActivity(new Intent(this, SettingActivity.class));
                    break;


            }
        }
    }

    /**********************************   GLOBAL FUNCTION  *****************************************/
    private void prepareLocationBundle() {
        // If both a fix and the default location are set, the default wins because it is applied
        // second. If neither is set, extras and latLng keep whatever they held before.
        if (hasLocation) {
            extras = new Bundle();
            extras.putDouble("lat", latitude);
            extras.putDouble("lng", longitude);

            latLng = new LatLng(latitude, longitude);
        }
        if (useDefaultLocation) {
            extras = new Bundle();
            extras.putDouble("lat", AppUtils.defaultLatitude);
            extras.putDouble("lng", AppUtils.defaultLongitude);

            latLng = new LatLng(AppUtils.defaultLatitude, AppUtils.defaultLongitude);
        }
    }

    /**********************************   GALLERY ACTION  *****************************************/
    private void loadFeatureImage(final String url) {
        // Fetches the featured items and caches them. Volley delivers both callbacks on the main
        // thread, so they can touch views directly.
        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET, url,
                null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("MainActivity.getFeatureImage", "getFeatureImage : " + response.toString());
                loader.setVisibility(View.GONE);
               
                try {
                    // Items are parsed from the "result" array; a missing array or bad JSON is
                    // only logged and the slider stays as it was.
                    featureList = JsonHelper.getFeaturedImages(response.getJSONArray("result"));
                    cacheFeatures(featureList);
        
                } catch (JSONException e) {
                    AppUtils.logMessage("MainActivity.getFeatureImage", "onResponse : " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.logMessage("MainActivity.getFeatureImage", "getFeatureImage : " + error);
                AppUtils.showRequestError(MainActivity.this, error);
                loader.setVisibility(View.GONE);
            }
        });

        // The loader is shown right after enqueueing and hidden again by either callback.
        BaseApplication.getInstance().addToRequestQueue(request, "MAINACTIVITY");
        loader.setVisibility(View.VISIBLE);

    }
    /**
     * Writes each feature to the slideshow table, then rebuilds the slider from the table, so the
     * slider always shows what was cached.
     */
    private void cacheFeatures(List<FeatureItem> features) {
        for (FeatureItem feature : features) {
        	String text = Jsoup.parse(feature.getDescription()).text();
        	localDb.addSlideshow(feature.getId(), feature.getCategoryId(), feature.getTitle(),
        			feature.getDescription(),String.valueOf(feature.getRating()),String.valueOf(feature.getLatitude()),
        			String.valueOf(feature.getLongitude()),feature.getImage(),
        			feature.getStartDate(),feature.getEndDate(),feature.getLanguage());
        	
           
        }
        populateSlider(localDb.getAllSlideshows());
        
    }
    /**
     * Uses cached slides when the table has rows and only fetches when it is empty.
     */
    private void loadSliderData() {
    	 if (localDb.getSlideshowCount() > 0 ) {
    		 populateSlider(localDb.getAllSlideshows());
         } else { 
        	 localDb.clearSlideshow();
        	 loadFeatureImage(ApiUrls.featuredImagesUrl(AppUtils.loadString(this, "bahasa")));
         }
    }
    /**
     * Builds one text slide per cached row.
     */
    private void populateSlider(ArrayList<ArrayList<Object>> results) {
    	 // Existing slides are removed first so a refresh does not duplicate them.
    	 slider.removeAllSliders();
    	    
             for (int index=0;index<results.size();index++){
            	 ArrayList<Object> row = results.get(index);
            	 
                // A fresh map per row holds a single entry: the HTML caption as key and the image
                // URL as value, so the loop below adds exactly one slide per row.
                HashMap<String, String> url_maps = new HashMap<String, String>();
                url_maps.clear();
                
                Point size = new Point();
                int width;
                // Screen width in pixels decides how much of the description fits in the caption.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    WindowManager w = getWindowManager();
                    w.getDefaultDisplay().getSize(size);
                    width = size.x;
                    int height = size.y;
                } else {
                    Display d = getWindowManager().getDefaultDisplay();
                    width = d.getWidth();
                    int height = d.getHeight();
                }
                // Columns are read by index: 0 id, 1 category, 2 title, 3 description, 4 rating, 5
                // latitude, 6 longitude, 7 image, 8 start date, 9 end date, the same order in
                // which cacheFeatures passes them to addSlideshow.
                String originalDesc = row.get(3).toString();
                // HTML tags are stripped for the caption; the bundle below still carries the
                // original description.
                String desc = Jsoup.parse(originalDesc).text();
                String translatedTitle = row.get(2).toString();
                String linkImage = ApiUrls.imageUrl(row.get(7).toString());
                String translatedId = row.get(0).toString();
                int translatedCategoryId = Integer.valueOf(row.get(1).toString());
                float translatedRating = Float.valueOf(row.get(4).toString());
                double translatedLat = Double.valueOf(row.get(5).toString());
                double translatedLon = Double.valueOf(row.get(6).toString());
                String startDate = row.get(8).toString();
                String endDate = row.get(9).toString();
                
                 
                  
                // Up to 480 px wide, text of 200 or more characters is cut to 150; wider screens
                // cut only at 300 or more, to 200. Example: a 250-character text becomes 150
                // characters plus "..." at width 480, but stays whole at width 1080.
                if (width <=320 && desc.length() >=200)
               	 desc = desc.substring(0, 150) + "...";
               else if (width <=480 && desc.length() >=200)
               	 desc = desc.substring(0, 150) + "...";
                else if (width > 480 && desc.length() >= 300)
                   desc = desc.substring(0, 200) + "...";
                else  desc = desc.substring(0, desc.length() );
                url_maps.put("<b>" + translatedTitle + "</b><br>" + "<small>" + desc + "</small><br>",linkImage);
    
                for (String name : url_maps.keySet()) {
                    TextSliderView textSliderView = new TextSliderView(this);

                    // Each slide gets its own bundle, and slide taps come back to onSliderClick
                    // with that bundle.
                    textSliderView.description(name).bundle(new Bundle()).image((url_maps.get(name))).setScaleType(BaseSliderView.ScaleType.CenterCrop).setOnSliderClickListener(this);
                    
                    textSliderView.getBundle().putString("desc", originalDesc);
                    textSliderView.getBundle().putString("title", translatedTitle);
                    textSliderView.getBundle().putString("id", translatedId);
                    textSliderView.getBundle().putString("img", linkImage);
                    textSliderView.getBundle().putDouble("lat", translatedLat);
                    textSliderView.getBundle().putDouble("lng", translatedLon);
                    textSliderView.getBundle().putFloat("rating", translatedRating);
                    textSliderView.getBundle().putString("startDate", startDate);
                    textSliderView.getBundle().putString("endDate", endDate);
                    
                    // A start date of "x" (any case) keeps the row's own category; any other start
                    // date sets category 88.
                    if (startDate.equalsIgnoreCase("x")){
                    	textSliderView.getBundle().putInt("cat", translatedCategoryId);
                    	AppUtils.logMessage("Category", translatedCategoryId+"");
                    }else{
                    	textSliderView.getBundle().putInt("cat", 88);
                    	AppUtils.logMessage("Category", "88");
                    }
                    
                    
                    textSliderView.getBundle().putStringArrayList("img_gal",(ArrayList<String>) galleryImages);
                    
                    AppUtils.logMessage("SENT IMG", galleryImages+"");
                    
                    
                                      
                    slider.addSlider(textSliderView);
                }
                
                // The transformer, indicator, caption animation and a 10000 ms, or 10-second,
                // slide duration are applied for each row.
                slider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
                slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
                slider.setCustomAnimation(new DescriptionAnimation());
                slider.setDuration(10000);
           
             }
       

    }
    @Override
   public void onSliderClick(BaseSliderView slider) {

       // Providers and the location bundle are refreshed first, so latLng holds the current or
       // default origin before the distance is measured.
       checkGpsStatus();

       prepareLocationBundle();

       if (((!isLocationEnabled && hasLocation) || (isLocationEnabled && hasLocation))
                 || useDefaultLocation) {

           AppUtils.logMessage("Current Loc ", "Lat " + latitude + " Lng "+longitude);
           AppUtils.logMessage("Destination Loc ", "Lat " + slider.getBundle().getDouble("lat") + " Lng "+slider.getBundle().getDouble("lng"));

           // Distance from latLng to the slide's coordinates comes back in meters and is divided
           // by 1000 for kilometers. Example: 2500 m is stored as 2.5.
           double distance = AppUtils.distanceMeters(latLng, new LatLng(slider.getBundle().getDouble("lat"), slider.getBundle().getDouble("lng")));

           distance = distance / 1000;

           AppUtils.logMessage("Destination Distance: ", String.valueOf(distance));

           slider.getBundle().putDouble("distance", distance);

           // The slide's own bundle, now with the distance added, becomes the detail screen's
           // extras.
           startActivity(new Intent(this, DetailDestinationActivity.class).putExtras(slider.getBundle()));
       } else if (isLocationEnabled && !hasLocation) {

           // Same wait branch as onClick: show a message and run onResume again to re-request
           // updates.
           Toast.makeText(getApplicationContext(), R.string.txt_waiting_loc,
                   Toast.LENGTH_LONG).show();
           checkGpsStatus();
          
           onResume();

       } else 

	    	showGpsDialog();
	        
   }
    /**********************************   NEARBY ACTION  *****************************************/
  
    private void loadNearby(final String url){
       // Fetches nearby places and fills the panel's list, animating the radar until a response
       // arrives.
       AppUtils.logMessage("getNearby ", url);

       JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET,
               url, null, new com.android.volley.Response.Listener<JSONObject>() {
           @Override
           public void onResponse(JSONObject response) {
               AppUtils.logMessage("MainActivity.getNearby", "getNearby : " + response.toString());
               // On success the empty view is hidden and the ripple stopped before the list is
               // replaced.
               emptyNearView.setVisibility(View.GONE);
               new Handler(Looper.getMainLooper()).post(new Runnable() {
                   @Override
                   public void run() {
                	 rippleView.stopRippleAnimation();
                   }
               });
               
              
               try {
                   // nearbyList is replaced by a new list and a new adapter, so later size checks
                   // and item taps use the new data.
                   nearbyList = JsonHelper.getLocationsByCategory(response.getJSONArray("result"), 4,latLng);
                     nearbyAdapter = new NearbyListAdapter(getApplicationContext(),nearbyList);
                     nearbyListView.setAdapter(nearbyAdapter);
                     nearbyAdapter.notifyDataSetChanged();
                     
               } catch (JSONException e) {
                   AppUtils.logMessage("MainActivity.getNearby", "onResponse : " + e.getMessage());
               }
           }
       }, new com.android.volley.Response.ErrorListener() {
           @Override
           public void onErrorResponse(VolleyError error) {
               // On error the empty view is hidden and the ripple stopped as well, leaving
               // whatever the list showed before.
               emptyNearView.setVisibility(View.GONE);
               
               new Handler(Looper.getMainLooper()).post(new Runnable() {
                   @Override
                   public void run() {
                	 rippleView.stopRippleAnimation();
                   }
               });
               
               
               AppUtils.logMessage("MainActivity.getNearby", "getFeatureImage : " + error);
               AppUtils.showRequestError(MainActivity.this, error);
              
             
           }
       });

       BaseApplication.getInstance().addToRequestQueue(request, "NEARBY");
       

       // The animations and the empty view are started right after enqueueing; since responses
       // come later on the main thread, the response handlers run after these lines.
       runOnUiThread(new Runnable() {

           @Override
           public void run() {
         	  
         	  radarAnimation.start();
         	  rippleView.startRippleAnimation();
           }
       });
       
       
      emptyNearView.setVisibility(View.VISIBLE);
    
  }
    /**
     * Requests the profile picture; with "redirect" false the Graph API returns JSON with data.url
     * instead of the image itself.
     */
    private void loadUserPicture(final Session session) {
        Bundle params = new Bundle();
        params.putBoolean("redirect", false);
        params.putString("type", "large");

        Request request = new Request(session, "/me/picture", params, HttpMethod.GET, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {

                // Only a response without error is used; the URL is then loaded into the header
                // thumbnail through ImageTransform, with a default image meanwhile.
                if (response.getError() == null) {

                    try {

                        JSONObject userField = new JSONObject(response.getGraphObject().getInnerJSONObject().toString());
                        userField = userField.getJSONObject("data");

                        userPhotoUrl = userField.getString("url");

                        Picasso.with(MainActivity.this)
                                .load(userPhotoUrl)
                                .transform(new ImageTransform())
                                .placeholder(R.drawable.ic_default_user)
                                .into(userThumb);

                    } catch (JSONException e) {
                        AppUtils.logMessage("MenuUtamaActivity.getUserPicture(...).new Callback() {...}", "onCompleted : " + e.getMessage());
                    }


                }
            }
        });

        request.executeAsync();

    }

    /**
     * Requests the user's profile and stores "fb_id" and "username" for later use.
     */
    private void loadUserProfile(final Session session) {
    

        Request profileRequest = new Request(session, "/me", null, HttpMethod.GET, new Request.Callback() {
            @Override
            public void onCompleted(Response response) {

                if (response.getError() == null) {
                    JSONObject userFields;
                    try {
                        userFields = new JSONObject(response.getGraphObject().getInnerJSONObject().toString());

                        AppUtils.logMessage("MainActivity.getUserData", "onCompleted : " + userFields.toString());

                        // The name is shown at once and saved; a JSON error leaves the header text
                        // unchanged.
                        userName = userFields.getString("name");
                        fbId = userFields.getString("id");

                        AppUtils.saveString(MainActivity.this, "fb_id", fbId);
                        userNameText.setText(userName);
                        AppUtils.saveString(MainActivity.this, "username", userName);

                    } catch (JSONException e) {
                        AppUtils.logMessage("MenuUtamaActivity.getUserData", "onCompleted : " + e.getMessage());
                    }
                }

            }
        });

        profileRequest.executeAsync();
    }

    /**
     * Each session state change refreshes the header, but only when connected.
     */
    class SessionStatusCallback implements Session.StatusCallback {
        private SessionStatusCallback() {
        }

        @Override
        public void call(Session session, SessionState sessionState, Exception e) {

            if (AppUtils.isNetworkConnected(getApplicationContext()))
                updateLoginState();
        }
    }

    /**
     * Asks whether to install the named app and, on yes, opens its store page by package name.
     */
    public void showInstallDialog(String bikeShopName,final String packageName){				
        
      AlertDialog.Builder builder = new AlertDialog.Builder(this);			
         builder.setTitle("Install");			
            builder.setMessage("Apakah anda akan menginstall "+bikeShopName+ "?");	        
            builder.setPositiveButton("Install",new DialogInterface.OnClickListener() 	
            {	
             public void onClick(DialogInterface dialog, int which) 	
                {	
                // The market scheme lets the device's store app open the listing for that package.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+packageName));			                			                    
                startActivity(intent);			                			                
                }			
              });			
          
          builder.setNegativeButton("Tidak",new DialogInterface.OnClickListener() 			
            {	
            public void onClick(DialogInterface dialog, int which) 			
                {	
                dialog.cancel();				                
                }  			
          });			
         builder.show();
  }

    /**
     * Fetches current weather, shows the temperature directly and caches the weather entries.
     */
    private void loadCurrentWeather(String weatherUrl) {

        JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET,
                weatherUrl, null, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                AppUtils.logMessage("MainActivity.getCurrentWeather", "getCurrentWeather : " + response.toString());
               
                try {
                    JSONObject temp = response.getJSONObject("main");

                    if (temp.has("temp")) {

                        // getInt truncates a decimal temperature. Example: a temp of 28.7 is shown
                        // as "28 °C".
                        currentTemp = temp.getInt("temp") + " \u00B0C";

                    }
                    tempText.setText(currentTemp);
                    
                    // Entries from the "weather" array become key and value pairs; cacheWeather
                    // stores them and redraws from the table.
                    weatherList = JsonHelper.getWeather(response.getJSONArray("weather"));
                    cacheWeather(weatherList);
                
                } catch (JSONException e) {
                    AppUtils.logMessage("MainActivity.getCurrentWeather(...).new Listener() {...}",
                            "onResponse : " + e.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                tempText.setText("No Data");
                AppUtils.logMessage("MainActivity.getCurrentWeather(...).new ErrorListener() {...}", "getCurrentWeather : " + error);
                AppUtils.showRequestError(MainActivity.this, error);
            }
        });

       
        // Placeholder text shown until either callback replaces it; the error path sets "No Data".
        tempText.setText("Loading...");

        BaseApplication.getInstance().addToRequestQueue(request, "MAINACTIVITY");

    }
    
    
    /**
     * Writes one row per weather entry, each with the same currentTemp and date, then calls
     * loadWeather, which now finds rows and draws from them.
     */
    private void cacheWeather(List<KeyValuePair> weather) {
       
    	for (KeyValuePair weatherDetail : weather) {
    		
    		localDb.addWeather(weatherDetail.getValue(), currentTemp, dateFormat.format(currentDate)+"", weatherDetail.getKey());
    		
           
        }
    	
    
    	loadWeather();
       
    }
    
    /**
     * Tracks connectivity for refreshNearby. Only the flag for the active network's type is
     * updated; the other keeps its last value.
     */
    private BroadcastReceiver networkReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();

            if (activeNetInfo != null) {

                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = activeNetInfo.isConnected();
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    isMobile = activeNetInfo.isConnected();
                }

            } else {

                // No active network: only a toast is shown and both flags stay as they were.
                AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.txt_InfoConnection));
            }

            AppUtils.logMessage("network status", "wifi == " + isWifi + " and mobile == " + isMobile);
        }
    };
    
    /**
     * Both start false and are written only by networkReceiver.
     */
    boolean isWifi = false, isMobile = false;

    /**
     * Location counts as enabled only when both the GPS and network providers are on. Example: GPS
     * on with network location off gives false.
     */
    private void checkGpsStatus() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) && locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            isLocationEnabled = true;
        } else {
            isLocationEnabled = false;
        }
    }

    /**
     * Non-cancelable, so the user must choose: open settings, or continue with the default
     * location.
     */
    private void showGpsDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        // set title
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle(R.string.txt_alert_title_gps_status);

        // set dialog message
        alertDialogBuilder.setMessage(R.string.txt_alert_message_gps_status)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Analytics.trackEvent("user interaction", "tap yes button gps service", "dialog");
                        // Settings open for a result; the recheck happens in onResume when the
                        // user returns.
                        openLocationSettings();
                        isDialogShowing = false;

                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        AppUtils.showShortToast(getApplicationContext(), getResources().getString(R.string.txt_default_loc));
                        // Default-location mode: the GPS-off view replaces the header and empty
                        // view, the panel collapses with animation, and any nearby entries are
                        // cleared along with the list's adapter.
                        useDefaultLocation = true;
                        isDialogShowing = false;
                        gpsOffView.setVisibility(View.VISIBLE);
                        headerText.setVisibility(View.GONE);
                        emptyNearView.setVisibility(View.GONE);
                        // The panel goes to COLLAPSED because there is no nearby list to show in
                        // default-location mode.
                        setSlidingState(COLLAPSED, true);
                        nearbyListView.setVisibility(View.GONE);
                        if (nearbyList.size() > 0 ){
                     	   nearbyList.clear();
                     	   nearbyListView.setAdapter(null);
                        }
                        Analytics.trackEvent("user interaction", "tap no button gps service", "dialog");
                    }

                });

        // create alert dialog
        gpsDialog = alertDialogBuilder.create();
        // Touches outside the dialog are ignored as well, so only the buttons close it.
        gpsDialog.setCanceledOnTouchOutside(false);
        // show it
        isDialogShowing = true;
        gpsDialog.show();
    }

    private void openLocationSettings() {
        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // Request code 1; the result also passes through onActivityResult to the session.
        startActivityForResult(intent, 1);
    }

    

    /*Close app*/
    @Override
    public void onBackPressed() {
    	Analytics.trackEvent("user interaction", "tap back menu", "devices button");
    	
        // An open drawer is closed first, and that press does not count toward exiting.
        if (drawerLayout.isDrawerOpen(leftDrawer)) {
            drawerLayout.closeDrawer(leftDrawer);
        } else {

            // Exits only when this press comes less than exitDelay after the previous one.
            // Example: presses at 1000 and 2500 ms exit, since 1000 + 2000 > 2500; presses 2500 ms
            // apart only show the toast again.
            if (lastBackPressTime + exitDelay > System.currentTimeMillis()) {
                super.onBackPressed();
                // The radio is stopped on exit as well as in onDestroy.
                stopRadio();
                finish();
               
            } else {
                Toast.makeText(getBaseContext(), R.string.confirm_exit, Toast.LENGTH_SHORT).show();
            }
            // Updated after every press outside the drawer, including the one that shows the
            // toast.
            lastBackPressTime = System.currentTimeMillis();
        }
    }

    /**
     * Shows a simple alert whose OK button only records an analytics event.
     */
    public void showAlert(final Context context, final String title, final String message, Boolean status) {
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .create();

        // Setting Dialog Title
        alertDialog.setTitle(title);

        // Setting Dialog Message
        alertDialog.setMessage(message);

        // Setting OK Button
        alertDialog.setButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                Analytics.trackEvent("user interaction", "tap oke button alert no connection", "dialog");
            }
        });

        // Showing Alert Message
        alertDialog.show();
    }

    /**********************************   DIALOG  *****************************************/
    private void showLogoutDialog() {
        // Asks before logging out; yes closes the session and clears its token.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(R.string.txtTitleLogout);
        builder.setMessage(R.string.txtPertanyaanLogout);
        builder.setPositiveButton(R.string.txtYa, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
               Analytics.trackEvent("user interaction", "tap oke button logout", "dialog");
                Session session = Session.getActiveSession();
                // The closed state reaches sessionCallback while the activity is started, which
                // redraws the header when online.
                if (!session.isClosed()) {
                    session.closeAndClearTokenInformation();
                }

                // Clearing "islogin" makes onResume call updateLoginState again on the next
                // resume.
                AppUtils.saveBoolean(getApplicationContext(), "islogin", false);
            }
        });
        builder.setNegativeButton(R.string.txtNo, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Analytics.trackEvent("user interaction", "tap cancel button logout", "dialog");
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onDestroy() {
        // Undoes onResume's work: the network receiver is unregistered and location updates are
        // removed.
        unregisterReceiver(networkReceiver);
        if (locationHelper != null) {
            locationHelper.removeUpdates(getApplicationContext());
        }
        super.onDestroy();
        System.gc();
         // The radio service is stopped and the saved "stream" flag cleared when the activity is
         // destroyed.
         stopRadio();
      
    }

    @Override
    public int getLayoutResource() {
        // The base activity inflates this layout.
        return R.layout.activity_main_dev;
    }

	/**
	 * Set in onCreate from the same view id that toggleSlidingState looks up.
	 */
	ObservableScrollView scrollView;
	
	/**
	 * Finds the scroll view and registers this activity for its scroll callbacks before handing it
	 * back.
	 */
	protected ObservableScrollView toggleSlidingState() {
	    ObservableScrollView content = (ObservableScrollView) findViewById(R.id.scroll);
		content.setScrollViewCallbacks(this);
		return content;
	}

	@Override
	public Scrollable createScrollable() {
		// The base class asks for the scrollable here; toggleSlidingState supplies it with the
		// callbacks already attached.
		return toggleSlidingState();
	}
	 /**
	  * Waits for the next layout pass, then posts a scroll to the top;
	  * removeOnGlobalLayoutListener needs API 16, hence the annotation.
	  */
	 @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	    private void scrollToTop() {
	        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
	            @Override
	            public void onGlobalLayout() {
	                scrollView.post(new Runnable() {
	                    public void run() {
	                    	scrollView.fullScroll(View.FOCUS_UP);
	                    }
	                });
	                // The listener removes itself so the scroll happens once per call, not on
	                // every later layout.
	                scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
	            }
	        });
	    }
	    

	   
	// toggles the radio stream
	protected void settleSliding() {

        // Toggles the stream by the static isStreaming flag.
        if (!isStreaming){
            startRadio();
        }
        else{
        	stopRadio();
        }
	       }       
	/**
	 * On success the flag, the saved preference and the icon all switch to streaming; if
	 * startService throws, the icon is hidden and the flag and preference stay as they were.
	 */
	private void startRadio() {

	        try {
	            startService(radioIntent);
	            isStreaming = true;
	            AppUtils.saveBoolean(getApplicationContext(), "stream", true);
	            streamIcon.setVisibility(View.VISIBLE);

	        } catch (Exception e) {
	            streamIcon.setVisibility(View.GONE);

	        }
	    }
	/**
	 * Clears the flag and the saved preference so the next onCreate does not restart the stream;
	 * the icon is hidden whether or not stopService throws.
	 */
	private void stopRadio() {

        try {
            stopService(radioIntent);
            isStreaming = false;
            AppUtils.saveBoolean(getApplicationContext(), "stream", false);
            streamIcon.setVisibility(View.GONE);

        } catch (Exception e) {
            streamIcon.setVisibility(View.GONE);
        }

       
    }
	
}
