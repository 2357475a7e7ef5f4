/*
 * Builds the app's home screen: a collapsing header with a search view, a slideshow of featured
 * places, a weather card and a grid of cards that open other screens, outside apps or web pages.
 * Slides and weather are cached in a local table through TableHelper. onCreateView compares
 * today's yyyy-MM-dd date with the stored "date_local" preference and either clears and refetches
 * both over Volley or renders them from the table. After a fetch the results are written to the
 * table and then read back for display, so the screen shows stored rows. The position comes from
 * the "latitude" and "longitude" preferences, read in onCreate and again in onResume, and is
 * passed to search, the cards and the slide detail screen; a radio streaming service is restarted
 * when the "stream" preference is set and stopped in onDestroy.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.MenuInfoUmumActivity;
import com.prineria.solodestinationnew.MenuPariwisataActivity;
import com.prineria.solodestinationnew.MenuPenegakanActivity;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.SearchActivity;
import com.prineria.solodestinationnew.aspirasi.AspirasiMenuActivity;
import com.prineria.solodestinationnew.dashboard.DashboardMenuActivity;
import com.prineria.solodestinationnew.epajak.MenuEPajakActivity;
import com.prineria.solodestinationnew.perizinan.MenuPerizinanActivity;
import com.prineria.solodestinationnew.radioanak.RadioStreamService;
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;
import com.prineria.solodestinationnew.viewpager.CategoryPager;
import com.prineria.solodestinationnew.vr.VRGalleryActivity;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.maps.model.LatLng;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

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
import org.jsoup.nodes.Document;

/**
 * Serves as its own listener for toolbar search queries, card taps and slide taps; the switch in
 * onClick handles only the cards registered with this, while the other cards get their own
 * anonymous listeners.
 */
public class HomeFragment extends Fragment implements SearchView.OnQueryTextListener, View.OnClickListener, BaseSliderView.OnSliderClickListener {
    Toolbar toolbar;
    /**
     * Slideshow view; showSlides empties and refills it each time slides are rendered.
     */
    private SliderLayout slider;
    /**
     * Search view from a separate library, distinct from the support SearchView whose listener
     * interface this class implements; it is opened from the toolbar search action.
     */
    private com.lapism.searchview.SearchView searchView;

    private CollapsingToolbarLayout collapsingToolbar;
    private AppBarLayout appBar;

    /**
     * Shared across card taps: onClick writes lat and lng into it before every launch, and keys
     * put for one card stay in it for later taps.
     */
    Bundle extras = new Bundle();

    private TextView tempText;
    private TextView dateText;
    private TextView weatherDetailText;
    private TextView cityText;
    private ImageView weatherIcon;
    private LinearLayout logoHeaderLayout;
    /**
     * Last list of featured items parsed from the network, held only between parsing and saving.
     */
    private List<FeatureItem> featureItems;
    private List<KeyValuePair> weatherItems;

    private ProgressBar loader;

    /**
     * Language preference read in onCreateView; the fetch calls read the "bahasa" preference again
     * themselves.
     */
    String language;
    private ImageView refreshIcon;
    private CardView cardWisata,
            cardInfoUmum,
            cardTurVirtual,
            cardLalin,
            cardTransportasi,
            cardRadioAnak,
            cardBerita,
            cardPerizinan,
            cardPihps,
            cardUlas,
            cardFasilitas,
            cardRetribusi,
            cardEpbb,
            cardWallet,
            cardEoffice,
            cardPenegakan,
            cardKadin;

    /**
     * Log tag, and also the tag under which Volley requests are queued.
     */
    private static final String TAG = "acc";

    ProgressDialog loadingDialog;
    /**
     * Local table store that caches slideshow and weather rows between launches.
     */
    TableHelper localStore;
    /**
     * Captured once in onCreate and used for the cache date check and the weather date label, so a
     * fragment kept across midnight keeps the earlier day.
     */
    Date today;
    SimpleDateFormat displayDateFormat;

    /**
     * Today's date as yyyy-MM-dd, compared with the stored "date_local" preference to decide
     * whether the caches are stale.
     */
    private String todayDate;
    String storedDate;
    /**
     * Latest temperature text such as "29 °C", set by fetchWeather and copied into each stored
     * weather row.
     */
    String temperature;

    List<String> galleryImages;

    /**
     * Device position taken from preferences; it stays 0 until onCreate reads them.
     */
    double latitude = 0;
    LatLng location = null;
    double longitude = 0;

    /**
     * Static, so the stream state and status icon are shared beyond this instance; startRadio and
     * stopRadio update both.
     */
    public static boolean isStreaming;
    private Intent radioServiceIntent;
    public static ImageView streamStatusIcon;

    /**
     * Day-only format used solely for the cache date comparison.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    Dialog loginDialog;
    EditText usernameInput, passwordInput;
    String username, password;
    /**
     * Tracks the password field's visibility toggle; true means the characters are masked.
     */
    boolean passwordHidden = true;


    /**
     * Reads the saved position and prepares the date formats before any view exists, so the
     * handlers created later can use latitude, longitude and today.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localStore = new TableHelper(getActivity());
        today = Calendar.getInstance().getTime();
        displayDateFormat = new SimpleDateFormat("EEE, d MMM yy", Locale.getDefault());

        // A stored value that is not a number makes Double.parseDouble throw
        // NumberFormatException, so these preferences must be written before this fragment is
        // created.
        latitude = Double.parseDouble(AppUtils.loadString(getActivity(), "latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(getActivity(), "longitude"));
        AppUtils.logMessage("Dari MainActivity", "Latitude: " + latitude);
        AppUtils.logMessage("Dari MainActivity", "Latitude: " + longitude);

        location = new LatLng(latitude, longitude);
        AppUtils.logMessage("Dari MainActivity", "Location: " + location);

        // Needed so that onCreateOptionsMenu and onOptionsItemSelected are called for this
        // fragment.
        setHasOptionsMenu(true);


    }

    /**
     * Inflates the layout and wires every view and listener, then chooses between cached and fresh
     * slides and weather, and restarts the radio if it was left playing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        appBar = (AppBarLayout) view.findViewById(R.id.app_bar);
        toolbar = (Toolbar) view.findViewById(R.id.toolbar_home);

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        searchView = view.findViewById(R.id.searchView);
        slider = view.findViewById(R.id.slider);

        language = AppUtils.loadString(getActivity(), "bahasa");
        loader = view.findViewById(R.id.loader);
        logoHeaderLayout = view.findViewById(R.id.lay_logo_header);
        cityText = view.findViewById(R.id.city);
        tempText = view.findViewById(R.id.temp);
        weatherDetailText = view.findViewById(R.id.detail_weather);
        dateText = view.findViewById(R.id.date);
        weatherIcon = view.findViewById(R.id.weather_icon);
        refreshIcon = view.findViewById(R.id.refresh_icon);

        // Refresh forces a network reload: clearing both tables makes loadFeatures and loadWeather
        // find zero rows and fall through to their fetch calls. Without a connection the tap only
        // records the analytics event.
        refreshIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("user interaction", "tap refresh", "icon");
                if(AppUtils.isNetworkConnected(getActivity())) {
                    localStore.clearSlideshow();
                    localStore.clearWeather();
                    loadFeatures();
                    loadWeather();
                }
            }
        });

        collapsingToolbar = view.findViewById(R.id.detail_header_collapse);


        // The null check lets layouts without a collapsing toolbar still work; the expanded title
        // is made transparent, so only the collapsed title shows, in black.
        if (null != collapsingToolbar) {
            collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.transparent));
            collapsingToolbar.setCollapsedTitleTextColor(Color.rgb(0, 0, 0));
        }
        cardWisata = view.findViewById(R.id.card_wisata);
        cardBerita = view.findViewById(R.id.card_berita);
        cardInfoUmum = view.findViewById(R.id.card_info_umum);
        cardPihps = view.findViewById(R.id.card_pihps);
        cardPerizinan = view.findViewById(R.id.card_perizinan);
        cardTransportasi = view.findViewById(R.id.card_transportasi);
        cardTurVirtual = view.findViewById(R.id.card_tur_virtual);
        cardLalin = view.findViewById(R.id.card_lalin);
        cardUlas = view.findViewById(R.id.card_ulas);
        cardRadioAnak = view.findViewById(R.id.card_radio_anak);
        cardEpbb = view.findViewById(R.id.card_epbb);
        cardFasilitas = view.findViewById(R.id.card_fasilitas);
        cardRetribusi = view.findViewById(R.id.card_retribusi);
        cardWallet = view.findViewById(R.id.card_wallet);
        cardEoffice = view.findViewById(R.id.card_eoffice);
        cardPenegakan = view.findViewById(R.id.card_penegakan);
        cardKadin = view.findViewById(R.id.card_kadin);
        streamStatusIcon = view.findViewById(R.id.img_stat_stream);

        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setCancelable(false);
        loadingDialog.setMessage("Loading..");

        // Date cache check: if the stored day differs, or none is stored, the caches are cleared
        // and both are fetched. On the same day the load methods render from the table and fetch
        // only a part that has no rows.
        todayDate = isoDateFormat.format(today);
        storedDate = AppUtils.loadString(getActivity(), "date_local");
        Log.d("Home", "todayDate: " + todayDate);
        Log.d("Home", "storedDate: " + storedDate);
        if(!todayDate.equalsIgnoreCase(storedDate)) {
            // Both tables are cleared only when slides exist; with no slides stored, neither clear
            // runs.
            if(localStore.getSlideshowCount() > 0) {
                localStore.clearSlideshow();
                localStore.clearWeather();
            }
            Log.d("Home", "Tidak Sama");
            fetchFeatures(ApiUrls.getFeaturedUrl(AppUtils.loadString(getActivity(), "bahasa")));
            // Current weather for Surakarta in metric units, so main.temp arrives in degrees
            // Celsius.
            fetchWeather("http://api.openweathermap.org/data/2.5/weather?q=surakarta,ID&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID");
        } else {
            loadFeatures();
            loadWeather();
        }

        // These cards are handled by this fragment's onClick switch; the cards below get their own
        // listeners.
        cardWisata.setOnClickListener(this);
        cardInfoUmum.setOnClickListener(this);
        cardBerita.setOnClickListener(this);
        cardFasilitas.setOnClickListener(this);
        cardRetribusi.setOnClickListener(this);
        cardWallet.setOnClickListener(this);
        cardKadin.setOnClickListener(this);


        cardPihps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The "dash_login" preference, set after a successful login in showLoginDialog,
                // skips the dialog on later taps.
                if (!AppUtils.loadBoolean(getActivity(), "dash_login")) {
                    showLoginDialog();
                } else {
                    startActivity(new Intent(getActivity(), DashboardMenuActivity.class));
                }

            }
        });
        cardPerizinan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MenuPerizinanActivity.class));
            }
        });
        cardTransportasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getLaunchIntentForPackage returns null when the package is not installed or has
                // no launcher activity, which leads to the install prompt instead of a launch.
                PackageManager pm = getActivity().getPackageManager();
                try {
                    String packageName = "com.tranzmate";
                    Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                    if (launchIntent == null) {
                        showInstallDialog("Moovit App", packageName);
                    } else {
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }

            }
        });

        cardTurVirtual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), VRGalleryActivity.class));
            }
        });

        cardLalin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch-or-offer-install pattern as the transport card, for another package.
                PackageManager pm = getActivity().getPackageManager();
                try {
                    String packageName = "dishub.lalin.solo";
                    Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                    if (launchIntent == null) {
                        showInstallDialog("Info Lalin Solo", packageName);
                    } else {
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }

            }
        });

        cardEoffice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same launch-or-offer-install pattern again, with its own display name for the
                // prompt.
                PackageManager pm = getActivity().getPackageManager();
                try {
                    String packageName = "com.prineria.egov.plo.base";
                    Intent launchIntent = pm.getLaunchIntentForPackage(packageName);
                    if (launchIntent == null) {
                        showInstallDialog("Solo E-Office", packageName);
                    } else {
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        startActivity(launchIntent);
                    }
                } catch (Exception e) {
                    Log.d("e", "" + e.getMessage());
                }

            }
        });

        cardPenegakan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of these menu cards logs an analytics event before opening its screen.
                Analytics.trackEvent("user interaction", "tap menu penegakan", "menu");
                startActivity(new Intent(getActivity(), MenuPenegakanActivity.class));
            }
        });

        cardUlas.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("user interaction", "tap menu ULAS", "menu");
                startActivity(new Intent(getActivity(), AspirasiMenuActivity.class));
            }
        });

        cardEpbb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackEvent("user interaction", "tap menu e-Pajak", "menu");
                startActivity(new Intent(getActivity(), MenuEPajakActivity.class));
            }
        });


        // The status icon animates all the time from its frame-animation background; its
        // visibility, not the animation, shows whether the stream runs. The cast requires
        // R.drawable.radio_stream to be an animation list.
        streamStatusIcon.setBackgroundResource(R.drawable.radio_stream);
        AnimationDrawable frameAnimation = (AnimationDrawable) streamStatusIcon.getBackground();
        frameAnimation.start();

        // init service
        radioServiceIntent = new Intent(getActivity(), RadioStreamService.class);

        // The stream flag persists across launches, so a stream left on last time is restarted
        // here.
        isStreaming = AppUtils.loadBoolean(getActivity(), "stream");

        if (isStreaming) {
            startRadio();
        }

        cardRadioAnak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Analytics.trackEvent("user interaction", "tap menu radio anak", "menu");
                AppUtils.logMessage("btnRadio", "Clicked");
                // The radio card opens a web page through the "konata" extra; it does not start
                // the stream service.
                startActivity(new Intent(getActivity(), ShowWebActivity.class).putExtra("konata", "http://radio.example/radio/"));

            }
        });

        if (null != searchView) {
            searchView.setNavigationIcon(R.drawable.ic_search_black_24dp);
            searchView.setHint(R.string.txt_hint_search);

            searchView.setVersionMargins(2002);
            searchView.setOnQueryTextListener(new com.lapism.searchview.SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Closes the search view before launching so the header returns. The position
                    // rides in an "app_data" Bundle under lat and lng with ACTION_SEARCH, the same
                    // as in the fragment's own onQueryTextSubmit.
                    searchView.close(true);
                    Intent intent = new Intent(getActivity(), SearchActivity.class);
                    intent.putExtra("query", query);
                    Bundle appData = new Bundle();
                    appData.putDouble("lat", latitude);
                    appData.putDouble("lng", longitude);
                    intent.putExtra("app_data", appData);
                    intent.setAction(Intent.ACTION_SEARCH);
                    startActivity(intent);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // Returning false leaves text changes to the view's default handling; no live
                    // suggestions are produced here.
                    return false;
                }
            });

            searchView.setOnOpenCloseListener(new com.lapism.searchview.SearchView.OnOpenCloseListener() {
                @Override
                public boolean onClose() {
                    // The logo header is hidden while searching and shown again on close, giving
                    // the search bar the header space.
                    logoHeaderLayout.setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public boolean onOpen() {
                    logoHeaderLayout.setVisibility(View.GONE);
                    return true;
                }
            });
        }

        return view;
    }

    /**
     * Renders cached slides when the table has rows. Otherwise it clears the table and fetches,
     * and the fetch's save step renders afterwards.
     */
    private void loadFeatures() {
        if (localStore.getSlideshowCount() > 0) {
            showSlides(localStore.getAllSlideshows());
        } else {
            localStore.clearSlideshow();
            fetchFeatures(ApiUrls.getFeaturedUrl(AppUtils.loadString(getActivity(), "bahasa")));
        }
    }

    /**
     * Rebuilds the slideshow from table rows read by position: 0 id, 1 category, 2 title, 3
     * description, 4 rating, 5 and 6 coordinates, 7 image, 8 and 9 start and end dates. Each row
     * becomes one TextSliderView whose Bundle carries what the detail screen needs.
     */
    private void showSlides(ArrayList<ArrayList<Object>> arr_list) {
        HashMap<String, String> file_maps;
        slider.removeAllSliders();
        for (int i = 0; i < arr_list.size(); i++) {
            ArrayList<Object> itemSlide = arr_list.get(i);

            file_maps = new HashMap<>();
            file_maps.clear();

            // Screen width sets the caption length below; getSize is used from Honeycomb on, and
            // the older Display getters before that.
            Point size = new Point();
            int width, height;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                getActivity().getWindowManager().getDefaultDisplay().getSize(size);
                width = size.x;
                height = size.y;
            } else {
                Display display = getActivity().getWindowManager().getDefaultDisplay();
                width = display.getWidth();
                height = display.getHeight();
            }

            Log.d("HomeFragment", "imgFeatured: " + itemSlide.get(7).toString());
            String content = itemSlide.get(3).toString();
            // Html.fromHtml turns the stored HTML into plain text for the caption, while the
            // Bundle keeps the raw description under "desc".
            content = Html.fromHtml(content).toString();
            String title = itemSlide.get(2).toString();
            String img = ApiUrls.getImageUrl(itemSlide.get(7).toString());
            String id = itemSlide.get(0).toString();
            // Number parsing expects numeric stored strings; a malformed value throws and stops
            // the remaining slides from being added.
            int category = Integer.valueOf(itemSlide.get(1).toString());
            float rating = Float.valueOf(itemSlide.get(4).toString());
            double latitude = Double.valueOf(itemSlide.get(5).toString());
            double longitude = Double.valueOf(itemSlide.get(6).toString());
            String idnStartDate = itemSlide.get(8).toString();
            String idnEndDate = itemSlide.get(9).toString();

            Log.d("HomeFragment", "Slide: " + img);
            int contentLength = content.length();
            // Caption trimming by width: at 480 px wide, 250 characters become the first 150 plus
            // "...". At 720 px, 350 characters become the first 200 plus "...", and 250 characters
            // stay whole. Each length threshold is above its cut length, so substring stays within
            // the text.
            if ((width <= 320 && contentLength >= 200) || (width <= 480 && contentLength >= 200)) {
                content = content.substring(0, 150) + "...";
            } else if (width > 480 && contentLength >= 300) {
                content = content.substring(0, 200) + "...";
            } else {
                // Keeps the full text, because a substring over the whole length is the same
                // content.
                content = content.substring(0, contentLength);
            }


            // The map key is the HTML caption with a bold title and small preview, and the value
            // is the image URL, so the inner loop runs once per row.
            file_maps.put("<b>" + title + "</b><br><small>" + content + "</small><br>", img);

            for (String name : file_maps.keySet()) {
                TextSliderView sliderItem = new TextSliderView(getActivity());
                sliderItem
                        .description(name)
                        .bundle(new Bundle())
                        .image(file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                        .setOnSliderClickListener(this);

                sliderItem.getBundle().putString("desc", itemSlide.get(3).toString());
                sliderItem.getBundle().putString("title", title);
                sliderItem.getBundle().putString("id", id);
                sliderItem.getBundle().putString("img", img);
                sliderItem.getBundle().putDouble("lat", latitude);
                sliderItem.getBundle().putDouble("lng", longitude);
                sliderItem.getBundle().putFloat("rating", rating);
                sliderItem.getBundle().putString("idnStartDate", idnStartDate);
                sliderItem.getBundle().putString("idnEndDate", idnEndDate);

                // FILTER CATEGORY
                if (idnStartDate.equalsIgnoreCase("x")) {
                    sliderItem.getBundle().putInt("cat", category);
                    AppUtils.logMessage("Category", "" + category);
                } else {
                    sliderItem.getBundle().putInt("cat", 88);
                    AppUtils.logMessage("Category", "88");
                }
                sliderItem.getBundle().putStringArrayList("img_gal", (ArrayList<String>) galleryImages);
                AppUtils.logMessage("SENT IMG", "" + galleryImages);

                slider.addSlider(sliderItem);
            }

            // Slideshow look: depth-page transition, centred bottom indicator, animated caption
            // and 10000 ms per slide.
            slider.setPresetTransformer(SliderLayout.Transformer.DepthPage);
            slider.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            slider.setCustomAnimation(new DescriptionAnimation());
            slider.setDuration(10000);
        }
    }

    // LOAD AND SAVE FEATURED IMAGE
    private void fetchFeatures(String url) {
        // GET with no request body; the JSON array under "result" is parsed into FeatureItem
        // objects, which are saved and then shown.
        JsonObjectRequest request =
                new JsonObjectRequest(Request.Method.GET,
                        url,
                        (JSONObject) null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                // Responses can arrive after the fragment is detached; returning
                                // early keeps getActivity and the views from being used without a
                                // host.
                                if (!isAdded()) return;
                                AppUtils.logMessage("MainActivity.getFeatureImage", "getFeatureImage : " + response.toString());
                                loader.setVisibility(View.GONE);
                                try {
                                    featureItems =
                                            JsonHelper.getFeaturedImages(response.getJSONArray("result"));
                                    // Saving also triggers rendering, so slides appear only after
                                    // the table is written.
                                    saveFeatures(featureItems);
                                } catch (JSONException e) {
                                    // A missing "result" array is only logged; the loader is
                                    // already hidden and the slideshow stays as it was.
                                    AppUtils.logMessage("MainActivity.getFeatureImage", "onResponse : " + e.getMessage());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (!isAdded()) return;
                                AppUtils.logMessage("MainActivity.getFeatureImage", "getFeatureImage : " + error);
                                AppUtils.showRequestError(getActivity(), error);
                                // The loader is hidden on the error path as well as on success, so
                                // it stops once a request finishes while the fragment is attached.
                                loader.setVisibility(View.GONE);
                            }
                        });
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
        // The loader is shown after queueing; Volley delivers responses later on the main thread,
        // so this line still runs before either listener.
        loader.setVisibility(View.VISIBLE);
    }

    /**
     * Writes one table row per item, in the field order that showSlides reads back by position,
     * and then renders the table contents.
     */
    private void saveFeatures(List<FeatureItem> featureItems) {
        for (FeatureItem itemFeature : featureItems) {
            String desc = itemFeature.getDescription();
            Document docNews = Jsoup.parse(desc);
            desc = docNews.text();

            localStore.addSlideshow(itemFeature.getId(),
                    itemFeature.getCategoryId(),
                    itemFeature.getTitle(),
                    itemFeature.getDescription(),
                    String.valueOf(itemFeature.getRating()),
                    String.valueOf(itemFeature.getLatitude()),
                    String.valueOf(itemFeature.getLongitude()),
                    itemFeature.getImage(),
                    itemFeature.getStartDate(),
                    itemFeature.getEndDate(),
                    itemFeature.getActive());
        }
        showSlides(localStore.getAllSlideshows());
    }

    /**
     * Shows cached weather when rows exist and fetches otherwise; saveWeather calls back here, so
     * rows just written are the ones shown.
     */
    private void loadWeather() {
        if (localStore.getWeatherCount() > 0) {
            showWeather(localStore.getAllWeather());
        } else {
            fetchWeather("http://api.openweathermap.org/data/2.5/weather?q=surakarta,ID&units=metric&appid=YOUR_OPENWEATHERMAP_APP_ID");
        }

    }

    /**
     * Each weather entry is stored with the shared temperature text, today's date in the
     * device-locale "EEE, d MMM yy" pattern, and the entry's value and label.
     */
    private void saveWeather(List<KeyValuePair> weatherItems) {
        for (KeyValuePair itemWeather : weatherItems) {
            localStore.addWeather(itemWeather.getValue(),
                    temperature,
                    "" + displayDateFormat.format(today),
                    itemWeather.getLabel());
        }
        loadWeather();
    }

    /**
     * Reads main.temp for the temperature and the "weather" array for conditions. The temperature
     * text is set right away, and the rest is shown after saving.
     */
    private void fetchWeather(String url) {
        JsonObjectRequest request =
                new JsonObjectRequest(Request.Method.GET,
                        url,
                        (JSONObject) null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                if (!isAdded()) return;
                                AppUtils.logMessage("MainActivity.getCurrentWeather", "getCurrentWeather : " + response.toString());
                                try {
                                    JSONObject mainObject = response.getJSONObject("main");
                                    if (mainObject.has("temp")) {
                                        // getInt drops the fraction, so a temp of 29.6 shows as
                                        // "29 °C". When temp is absent, the previous value is
                                        // kept, which may still be null.
                                        temperature = mainObject.getInt("temp") + " °C";
                                    }
                                    tempText.setText(temperature);
                                    weatherItems =
                                            JsonHelper.getWeather(response.getJSONArray("weather"));
                                    saveWeather(weatherItems);
                                } catch (JSONException e) {
                                    AppUtils.logMessage("MainActivity.getCurrentWeather(...).new Listener() {...}", "onResponse : " + e.getMessage());
                                }
                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                if (!isAdded()) return;
                                // On failure, the "Loading..." text set before queueing is
                                // replaced with "No Data".
                                tempText.setText("No Data");
                                AppUtils.logMessage("MainActivity.getCurrentWeather(...).new ErrorListener() {...}", "getCurrentWeather : " + error);
                                AppUtils.showRequestError(getActivity(), error);
                            }
                        });
        // Stays until the response or error listener replaces it.
        tempText.setText("Loading...");
        BaseApplication.getInstance().addToRequestQueue(request, TAG);
    }

    /**
     * Reads detail text at index 1, temperature at 2, date at 3 and a drawable name at 4. Every
     * row overwrites the same views, so with several rows the last one stays on screen.
     */
    private void showWeather(ArrayList<ArrayList<Object>> arr_list) {

        for (int i = 0; i < arr_list.size(); i++) {
            ArrayList<Object> itemWeather = arr_list.get(i);

            weatherDetailText.setText(itemWeather.get(1).toString());
            dateText.setText(itemWeather.get(3).toString());
            tempText.setText(itemWeather.get(2).toString());
            String img = itemWeather.get(4).toString();

            // The icon is looked up by resource name; getIdentifier returns 0 for an unknown name,
            // and ContextCompat.getDrawable then throws Resources.NotFoundException.
            int id = getResources().getIdentifier(img, "drawable", getActivity().getPackageName());
            Drawable drawable = ContextCompat.getDrawable(getActivity(), id);

            // setBackground needs API 16; older versions set the image resource instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                weatherIcon.setBackground(drawable);
            else
                weatherIcon.setImageResource(id);

        }
    }

    /**
     * Builds the same search Intent as the search view's submit listener: the query plus the
     * position inside an "app_data" Bundle, with ACTION_SEARCH so SearchActivity treats it as a
     * search.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        Intent intent = new Intent(getActivity(), SearchActivity.class);
        intent.putExtra("query", query);
        Bundle appData = new Bundle();
        appData.putDouble("lat", latitude);
        appData.putDouble("lng", longitude);
        intent.putExtra("app_data", appData);
        intent.setAction(Intent.ACTION_SEARCH);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        return false;
    }


    /**
     * Adds the search action from menu_main_search; tapping it is handled in
     * onOptionsItemSelected.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_main_search, menu);
        MenuItem item = menu.findItem(R.id.action_search);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Reports a screen view named after this class when a tracker exists. It then rereads the
     * position, so changes saved while paused reach searches, cards and slide distances.
     */
    @Override
    public void onResume() {
        super.onResume();

        Tracker mTracker = BaseApplication.getInstance().getDefaultTracker();
        if (mTracker != null) {
            mTracker.setScreenName(getClass().getSimpleName());
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());
        }

        latitude = Double.parseDouble(AppUtils.loadString(getActivity(), "latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(getActivity(), "longitude"));
        AppUtils.logMessage("onResume", "Latitude: " + latitude);
        AppUtils.logMessage("onResume", "Latitude: " + longitude);

        location = new LatLng(latitude, longitude);
        AppUtils.logMessage("onResume", "Location: " + location);
    }

    /**
     * stopRadio also stores stream as false, so a later onCreateView does not restart the stream.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        System.gc();
        stopRadio();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Opens the search view and resizes the app bar to 264 dp in pixels, then expands it so
        // the search bar is visible.
        if (id == R.id.action_search) {
            searchView.open(true);

            DisplayMetrics displayMetrics = getActivity().getResources().getDisplayMetrics();
            int dp = 264;
            float fpixels = dp * displayMetrics.density;
            float dpHeight = displayMetrics.heightPixels / displayMetrics.density;
            // Rounds to the nearest pixel: at density 2.0, 264 dp is 528.0, plus 0.5 gives 528 px;
            // at density 1.5 it gives 396 px.
            int pixels = (int) (fpixels + 0.5f);
            String densityName = AppUtils.getDensityName(getActivity());
            CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBar.getLayoutParams();
            params.height = pixels;
            Log.d(TAG, "onOptionsItemSelected: densityCategory " + densityName);
            Log.d(TAG, "onOptionsItemSelected: density " + displayMetrics.density);
            Log.d(TAG, "onOptionsItemSelected: AppBar Height actualPixel " + pixels + " px");
            Log.d(TAG, "onOptionsItemSelected: AppBar height in Dp " + dpHeight);
            appBar.setLayoutParams(params);
            appBar.setExpanded(true);

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // EVENT HANDLER
    @Override
    public void onClick(View v) {
        extras.putDouble("lat", latitude);
        extras.putDouble("lng", longitude);
        location = new LatLng(latitude, longitude);

        Intent intent = null;
        switch (v.getId()) {
            case R.id.card_berita:
                intent = new Intent(getActivity(), ShowWebActivity.class)
                        .putExtra("beritakota", "http://news.example/berita/");
                startActivity(intent);
                break;
            case R.id.card_fasilitas:
                // Facilities open the category pager with category 17. That key stays in the
                // shared extras afterwards, so later Info Umum and Wisata taps carry it too.
                extras.putInt("category", 17);
                intent = new Intent(getActivity(), CategoryPager.class).putExtras(extras);
                startActivity(intent);
                break;

            case R.id.card_kadin:
                // Opened through ACTION_VIEW, so the default handler for the URL scheme shows it.
                openUrl("http://sale.example/");
                break;

            case R.id.card_info_umum:
                intent = new Intent(getActivity(), MenuInfoUmumActivity.class).putExtras(extras);
                startActivity(intent);
                break;
            case R.id.card_wisata:
                intent = new Intent(getActivity(), MenuPariwisataActivity.class).putExtras(extras);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {
        AppUtils.logMessage("Current Loc ", "Lat " + latitude + " Lng " + longitude);

        AppUtils.logMessage("Destination Loc ", "Lat " + slider.getBundle().getDouble("lat") + " Lng " + slider.getBundle().getDouble("lng"));
        double destDistance = (AppUtils.distanceMeters(location, new LatLng(slider.getBundle().getDouble("lat"), slider.getBundle().getDouble("lng")))) / 1000.0;
        AppUtils.logMessage("Destination Distance: ", "" + destDistance);

        // The distance is written into the slide's own Bundle and is replaced on each tap using
        // the current position.
        slider.getBundle().putDouble("distance", destDistance);

        Intent intent = new Intent(getActivity(), NewDetailDestinationActivity.class).putExtras(slider.getBundle());
        startActivity(intent);
    }

    /**
     * Starts the stream service, records stream as true and shows the status icon. If starting
     * throws, only the icon is hidden, and the flag and preference stay unchanged.
     */
    private void startRadio() {
        try {
            getActivity().startService(radioServiceIntent);
            isStreaming = true;
            AppUtils.saveBoolean(getActivity(), "stream", true);
            streamStatusIcon.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            streamStatusIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Mirror of startRadio: the icon is hidden whether stopping succeeds or throws, but the flag
     * and preference change only on success.
     */
    private void stopRadio() {
        try {
            getActivity().stopService(radioServiceIntent);
            isStreaming = false;
            AppUtils.saveBoolean(getActivity(), "stream", false);
            streamStatusIcon.setVisibility(View.GONE);
        } catch (Exception e) {
            streamStatusIcon.setVisibility(View.GONE);
        }
    }


    public void showInstallDialog(String appName, final String pkgName) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
        builder.setTitle("Install");
        builder.setMessage("Apakah anda akan menginstall " + appName + "?");

        builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkgName));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        builder.show();
    }


    /**
     * Builds a new title-less login dialog on each call, which a tap outside does not dismiss; it
     * stays open until a matching login or a tap on the close icon.
     */
    private void showLoginDialog() {
        loginDialog = new Dialog(getActivity());
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setContentView(R.layout.dialog_login_aspirasi);

        usernameInput = loginDialog.findViewById(R.id.editUsername_login);
        passwordInput = loginDialog.findViewById(R.id.editPassword_Login);

        Button btnLoginOnDialog = loginDialog.findViewById(R.id.btn_login);
        btnLoginOnDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Credentials are compared after trimming, so surrounding spaces are ignored.
                username = usernameInput.getText().toString();
                password = passwordInput.getText().toString();

                if (username.trim().equals("adminwalikota") && password.trim().equals("YOUR_DASHBOARD_PASSWORD")) {
                    Toast.makeText(getActivity(), "Selamat Datang Pak Walikota", Toast.LENGTH_SHORT).show();
                    // A match stores dash_login, so later taps on the card go straight to the
                    // dashboard.
                    AppUtils.saveBoolean(getActivity(), "dash_login", true);
                    startActivity(new Intent(getActivity(), DashboardMenuActivity.class));
                    hideKeyboard(v);
                    loginDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "password/username tidak cocok", Toast.LENGTH_SHORT).show();
                    hideKeyboard(v);
                }

                // pengecekan
                if (username.trim().equals("")) {
                    // After the match check, the first empty field, username before password, is
                    // marked with the required-input error and focused.
                    usernameInput.setError(getResources().getString(R.string.txt_wajib_input));
                    usernameInput.requestFocus();
                } else if (password.trim().equals("")) {
                    passwordInput.setError(getResources().getString(R.string.txt_wajib_input));
                    passwordInput.requestFocus();
                }

            }
        });

        passwordInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable, the visibility icon.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as an icon tap when x lies within the icon's width from the
                    // right edge: with a 600 px field and a 48 px icon, an x of 552 or more
                    // toggles.
                    if (event.getX() >= (passwordInput.getWidth() - passwordInput.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        if (passwordHidden) {
                            passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());//show password
                            passwordHidden = false;
                            passwordInput.requestFocus();
                            passwordInput.setSelection(passwordInput.getText().length());//to maintain cursor at end of string
                            // The icon changes with each toggle, so it reflects whether the text
                            // is now shown or masked.
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off, 0);
                        } else {
                            passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());//hide password
                            passwordHidden = true;
                            passwordInput.requestFocus();
                            passwordInput.setSelection(passwordInput.getText().length());//to maintain cursor at end of string
                            passwordInput.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_on, 0);
                        }
                        // Consuming the event keeps a tap on the icon from also being handled as a
                        // normal touch on the field.
                        return true;
                    }
                }

                return false;
            }
        });

        ImageView close = loginDialog.findViewById(R.id.close_login);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });


        loginDialog.show();
    }

    /**
     * Hides the soft keyboard using the window token of the tapped view.
     */
    private void hideKeyboard(View v) {
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Opens the URL with ACTION_VIEW and no forced chooser, so the default handler for the scheme
     * is used.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }
}
