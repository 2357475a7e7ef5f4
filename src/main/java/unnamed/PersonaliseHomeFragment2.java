/*
 * Builds a home screen fragment with a customisable grid of shortcut menus, banner and event
 * carousels, a nearby-places strip, current weather and a search box, and routes taps to other
 * activities or to a radio streaming service. The home grid and a bottom sheet share several item
 * lists. These are loaded from preferences as Gson JSON or seeded with defaults, edited in the
 * sheet, and written back through saveMenus. Edit mode is a two-step toggle: the first press shows
 * the remove and add lists, and the second commits only when the edit list holds exactly
 * maxMenuItems entries. Collapsing the sheet then either keeps that commit or restores the
 * snapshot lists. Banners, events, nearby places and weather come from Volley requests whose
 * callbacks fill the lists and adapters that onCreateView sets up before it issues those requests.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.MenuInfoUmumActivity;
import com.prineria.solodestinationnew.MenuLayananPublicActivity;
import com.prineria.solodestinationnew.MenuPariwisataActivity;
import com.prineria.solodestinationnew.MenuPenegakanActivity;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.SearchActivity;
import com.prineria.solodestinationnew.antrian.PilihKategoriAntrianActivity;
import com.prineria.solodestinationnew.aspirasi.AspirasiMenuActivity;
import com.prineria.solodestinationnew.dashboard.DashboardMenuActivity;
import com.prineria.solodestinationnew.epajak.MenuEPajakActivity;
import com.prineria.solodestinationnew.membership.NotificationListActivity;
import com.prineria.solodestinationnew.perizinan.MenuPerizinanActivity;
import com.prineria.solodestinationnew.pihps.PIHPSActivity;
import com.prineria.solodestinationnew.radioanak.RadioStreamExo;
import com.prineria.solodestinationnew.radioanak.ShowWebActivity;
import com.prineria.solodestinationnew.viewpager.CategoryPager;
import com.prineria.solodestinationnew.vr.VRGalleryActivity;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lapism.searchview.SearchView;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All view references and menu lists are fields because the listeners created in onCreateView and
 * the network callbacks read or replace them later, at tap or response time.
 */
public class PersonaliseHomeFragment2 extends Fragment {
    /**
     * Tag used when queueing both the banner and the weather requests; the nearby and
     * featured-event requests use their own tags.
     */
    private static final String requestTag = "acm";
    private View coverView;
    private RecyclerView mainMenuRecycler, bottomMenuRecycler, removeMenuRecycler, otherMenuRecycler, addMenuRecycler;
    private Button editMenuButton;
    private MenuAdapter mainMenuAdapter, editListAdapter;
    private MenuRemoveAdapter removeMenuAdapter;
    private MenuSimpleAdapter otherMenuAdapter;
    private MenuAddAdapter addMenuAdapter;
    private List<FeatureItem> bannerList;
    private List<FeatureItem> eventList;
    private RecyclerView bannerRecycler;
    private RecyclerView eventRecycler;
    private ShimmerFrameLayout bannerShimmer, nearbyShimmer, eventShimmer;
    private SlideShowAdapter bannerAdapter;
    private FeaturedEventAdapter eventAdapter;
    private List<PlaceItem> nearbyList;
    private RecyclerView nearbyRecycler;
    private NearbyRecyclerAdapter nearbyAdapter;
    private List<KeyValuePair> weatherList;
    private TextView tempText, dateText, weatherText;
    private ImageView weatherIcon;
    private String currentDate;
    private SearchView searchView;
    /**
     * Extras bundle passed to several menu destinations. It starts with the user's lat and lng,
     * and each menu tap overwrites its "nama" entry. Keys added by one launch, such as "category",
     * remain for later launches from the same view.
     */
    Bundle detailExtras;
    Dialog loginDialog;
    EditText usernameField, passwordField;
    String username, password;
    ImageView notificationIcon;
    /**
     * Local table helper used as the weather cache: storeWeather writes rows into it and
     * refreshWeather reads them back for display.
     */
    TableHelper locationStore;
    /**
     * Last temperature string, such as "28 °C". It stays unchanged when a response has no temp
     * field, and it is null until the first such reading.
     */
    String temperature;
    Date today;
    SimpleDateFormat dateFormat;
    TextView nearbyAllText;
    public Intent radioIntent;
    Toolbar homeToolbar;
    /**
     * Coordinates start at zero here, but onCreate replaces them with either the stored location
     * or the configured default pair.
     */
    double latitude = 0.00;
    double longitude = 0.00;
    LatLng userLocation = null;
    /**
     * Starts true while the password field begins masked, so the first tap on the eye icon reveals
     * the text; each tap flips it.
     */
    boolean passwordVisible = true;

    /**
     * Home grid items. setupDefaultMenus and toggleEditMode end this list with the id "0"
     * "Lainnya" opener, and any tap on the last position opens the bottom sheet.
     */
    ArrayList<MenuItem2> mainMenuItems = new ArrayList<>();
    /**
     * Snapshots of the committed home and other lists. cancelEdit restores from them when the
     * sheet closes without a save, and replaces them with the current lists after a save.
     */
    ArrayList<MenuItem2> mainMenuOld = new ArrayList<>();
    /**
     * Read-only copy of the home items shown in the sheet, ending with an id "0" Edit entry in
     * place of the home list's opener.
     */
    ArrayList<MenuItem2> savedMenuItems = new ArrayList<>();
    /**
     * Working list while editing. It ends with an id "0" Save entry, which the add handler keeps
     * at the end and which maxMenuItems counts.
     */
    ArrayList<MenuItem2> editMenuItems = new ArrayList<>();
    /**
     * Items not on the home grid. This same list instance backs both the plain adapter and the add
     * adapter, so a change shows in both once each is notified.
     */
    ArrayList<MenuItem2> otherMenuItems = new ArrayList<>();
    ArrayList<MenuItem2> otherMenuOld = new ArrayList<>();
    private BottomSheetBehavior sheetBehavior;
    /**
     * awaitingEdit is true in view mode and false while editing. menuChanged is cleared when the
     * home grid opens the sheet and set after a successful save, and cancelEdit uses it to choose
     * between restoring and committing.
     */
    private boolean awaitingEdit = true, menuChanged = false;
    /**
     * Size the edit list must reach to save, and may not exceed when adding, counting the trailing
     * Save entry: 8 means seven real menus plus Save.
     */
    private int maxMenuItems = 8;
    int visibleCount = 0;


    /**
     * Static, so the playing state outlives a single fragment instance in the process.
     * onCreateView sets it from the stored "stream" flag, and startRadio and stopRadio update it.
     */
    public static boolean radioPlaying;


    /**
     * Formats today as year-month-day for currentDate; the weather cache uses dateFormat instead.
     */
    private SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public PersonaliseHomeFragment2() {
        // Required empty public constructor
    }


    /**
     * Reads the stored location before any view exists, so that detailExtras and the search bundle
     * can carry it. An absent or empty latitude string selects the configured default pair for
     * both coordinates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationStore = new TableHelper(getActivity());
        today = Calendar.getInstance().getTime();
        dateFormat = new SimpleDateFormat("EEE, d MMM yy", Locale.getDefault());


        // Only the latitude string decides the branch. When it is present, the longitude string is
        // parsed as well, and a non-numeric value makes parseDouble throw NumberFormatException.
        if (AppUtils.loadString(getActivity(), "latitude") == null || AppUtils.loadString(getActivity(), "latitude").equalsIgnoreCase("") || TextUtils.isEmpty(AppUtils.loadString(getActivity(), "latitude"))) {
            latitude = AppConfig.defaultLatitude;
            longitude = AppConfig.defaultLongitude;
        } else {
            latitude = Double.parseDouble(AppUtils.loadString(getActivity(), "latitude"));
            longitude = Double.parseDouble(AppUtils.loadString(getActivity(), "longitude"));
        }

        userLocation = new LatLng(latitude, longitude);
    }

    /**
     * Inflates the layout, wires the five menu lists to their recyclers, and sets up the sheet,
     * carousels, nearby strip, weather and search before returning the view. The listeners
     * attached here read the fields when a tap happens, so they see any list that a callback has
     * swapped in since.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personalise_home, container, false);
        // A fresh bundle per view creation drops any "nama" or "category" left over from an
        // earlier view.
        detailExtras = new Bundle();

        detailExtras.putDouble("lat", latitude);
        detailExtras.putDouble("lng", longitude);

        notificationIcon = (ImageView) view.findViewById(R.id.img_notification);
        homeToolbar = (Toolbar) view.findViewById(R.id.toolbar_home);
        searchView = (SearchView) view.findViewById(R.id.searchView);

        mainMenuRecycler = (RecyclerView) view.findViewById(R.id.menu_recycler);
        bottomMenuRecycler = (RecyclerView) view.findViewById(R.id.menu_recycler_bottom);
        removeMenuRecycler = (RecyclerView) view.findViewById(R.id.menu_recycler_bottom_remove);
        otherMenuRecycler = (RecyclerView) view.findViewById(R.id.menu_recycler_bottom_other);
        addMenuRecycler = (RecyclerView) view.findViewById(R.id.menu_recycler_bottom_other_add);
        // Adapters wrap the field lists themselves, so later in-place changes to those lists need
        // only a notify call. otherMenuItems backs two of these adapters.
        mainMenuAdapter = new MenuAdapter(mainMenuItems, getActivity());
        editListAdapter = new MenuAdapter(savedMenuItems, getActivity());
        removeMenuAdapter = new MenuRemoveAdapter(getContext(), editMenuItems);
        otherMenuAdapter = new MenuSimpleAdapter(otherMenuItems, getActivity());
        addMenuAdapter = new MenuAddAdapter(otherMenuItems, getActivity());

        // setHasFixedSize(true) lets RecyclerView skip relayout of itself when adapter contents
        // change; the two other-item recyclers, whose lists grow and shrink while editing, are
        // left false.
        mainMenuRecycler.setHasFixedSize(true);
        mainMenuRecycler.setAdapter(mainMenuAdapter);
        bottomMenuRecycler.setHasFixedSize(true);
        bottomMenuRecycler.setAdapter(editListAdapter);
        removeMenuRecycler.setHasFixedSize(true);
        removeMenuRecycler.setAdapter(removeMenuAdapter);
        otherMenuRecycler.setHasFixedSize(false);
        otherMenuRecycler.setAdapter(otherMenuAdapter);
        addMenuRecycler.setHasFixedSize(false);
        addMenuRecycler.setAdapter(addMenuAdapter);


        coverView = view.findViewById(R.id.lay_cover_content);
        // The cover overlays the content and is shown only while the sheet is expanded, by the
        // sheet callback below.
        coverView.setVisibility(View.INVISIBLE);


        //SlideDown Panel Menu
        View bottomSheet = view.findViewById(R.id.bottomSheetLayout);
        sheetBehavior = BottomSheetBehavior.from(bottomSheet);
        editMenuButton = (Button) view.findViewById(R.id.btn_edit_menu);
        // The separate edit button starts hidden. toggleEditMode still updates its text and tint,
        // and edit mode is entered from the id "0" entries in the sheet lists.
        editMenuButton.setVisibility(View.GONE);


        // A new menu version discards the stored menus
        String versionMenu = AppUtils.loadString(getActivity(), "version_menu_new");
        // When the new menu version string differs from the last one applied, four stored menu
        // keys are removed. Because loadMenus needs all six keys present, this forces
        // setupDefaultMenus(true) to rebuild and persist the defaults. Recording the new version
        // then makes this run once per change.
        if (!versionMenu.equalsIgnoreCase(AppUtils.loadString(getActivity(), "version_menu_old"))) {
            AppUtils.removeString(getActivity(), "main_menu");
            AppUtils.removeString(getActivity(), "menu_other");
            AppUtils.removeString(getActivity(), "main_menu_old");
            AppUtils.removeString(getActivity(), "menu_other_old");

            AppUtils.logMessage("visitor","keganti?");
            AppUtils.logMessage("visitor","version_menu_new huaa version_menu_old");
            AppUtils.saveString(getActivity(), "version_menu_old", versionMenu);
        }

        // loadMenus must run after the adapters exist, because setupDefaultMenus notifies them.
        // ensureMenus then seeds defaults if the stored home list was an empty array.
        loadMenus();
        ensureMenus();
        userLocation = new LatLng(latitude, longitude);
        editMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleEditMode();
            }
        });

        radioIntent = new Intent(getActivity(), RadioStreamExo.class);
        // When the stored flag says the radio was playing, the streaming service is started again,
        // so playback resumes after the view is rebuilt.
        radioPlaying = AppUtils.loadBoolean(getActivity(), "stream");


        if (radioPlaying) {
            startRadio();
        }
        // The notification icon opens the notification list with no extras.
        notificationIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), NotificationListActivity.class));
            }
        });


        // RecyclerItemClickListener reports the tapped adapter position. The last position is
        // treated as the sheet opener whatever its id.
        mainMenuRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickCallback() {


            @Override
            public void onItemClick(View v, int position) {
                // The last item opens the menu panel
                if (position == mainMenuItems.size() - 1) {
                    sheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                    // Clearing menuChanged means that closing the sheet without a save restores
                    // the snapshot lists in cancelEdit.
                    menuChanged = false;
                } else {
                    // The tapped name is stored under "nama" before dispatch, so activities
                    // launched with detailExtras receive it.
                    detailExtras.putString("nama", mainMenuItems.get(position).getName());
                    openMenuItem(mainMenuItems.get(position));
                }
            }
        }));
        // Taps on the sheet's read-only list: id "0" is the trailing Edit entry, which switches
        // the sheet into edit mode; other entries open their menu.
        bottomMenuRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickCallback() {


            @Override
            public void onItemClick(View v, int position) {
                detailExtras.putString("nama", savedMenuItems.get(position).getName());

                if (savedMenuItems.get(position).getId().equalsIgnoreCase("0")) {
                    toggleEditMode();
                } else {
                    openMenuItem(savedMenuItems.get(position));
                }
            }
        }));
        // The plain other list opens its menus directly, without entering edit mode.
        otherMenuRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickCallback() {

            @Override
            public void onItemClick(View v, int position) {
                detailExtras.putString("nama", otherMenuItems.get(position).getName());
                openMenuItem(otherMenuItems.get(position));
            }
        }));
        // Taps on the edit list: id "0" is the trailing Save entry and commits through
        // toggleEditMode, while other taps move the item to the other list.
        removeMenuRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickCallback() {

            @Override
            public void onItemClick(View v, int position) {
                if (editMenuItems.get(position).getId().equalsIgnoreCase("0")) {
                    toggleEditMode();
                } else if (position == editMenuItems.size() - 1) {
                    Toast.makeText(getContext(), "Tidak dapat mengurangi menu", Toast.LENGTH_SHORT).show();
                } else {
                    if (editMenuItems.size() == 1) {
                        Toast.makeText(getContext(), "Tidak dapat mengurangi menu", Toast.LENGTH_SHORT).show();
                    } else {
                        // A fresh MenuItem2 copy goes to the other list before the original is
                        // removed, so the two lists do not share that instance. The removal is
                        // then announced and the following positions are rebound.
                        otherMenuItems.add(new MenuItem2(editMenuItems.get(position).getId(), editMenuItems.get(position).getType(), editMenuItems.get(position).getName(), editMenuItems.get(position).getIcon()));
                        addMenuAdapter.notifyItemInserted(otherMenuItems.size() - 1);
                        editMenuItems.remove(position);
                        removeMenuAdapter.notifyItemRemoved(position);
                        // Rebinding from position onward refreshes the views that shifted up by
                        // one.
                        removeMenuAdapter.notifyItemRangeChanged(position, editMenuItems.size());
                    }
                }
            }
        }));
        addMenuRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                // Add taps are refused once the edit list, including its Save entry, reaches
                // maxMenuItems; with 8 that means seven menus.
                if (editMenuItems.size() == maxMenuItems) {
                    Toast.makeText(getContext(), "Menu sudah penuh", Toast.LENGTH_SHORT).show();
                } else {
                    // The copy is appended after Save and then swapped one place left, so Save
                    // stays last. Example: [A,B,C,D,E,F,Save] plus G gives [A..F,Save,G], and the
                    // swap yields [A..F,G,Save].
                    editMenuItems.add(new MenuItem2(otherMenuItems.get(position).getId(), otherMenuItems.get(position).getType(), otherMenuItems.get(position).getName(), otherMenuItems.get(position).getIcon()));
                    removeMenuAdapter.notifyItemInserted(editMenuItems.size() - 1);
                    Collections.swap(editMenuItems, editMenuItems.size() - 1, editMenuItems.size() - 2);
                    removeMenuAdapter.notifyItemMoved(editMenuItems.size() - 1, editMenuItems.size() - 2);
                    mainMenuAdapter.notifyDataSetChanged();
                    // The item leaves the other list only after it is in the edit list. Only the
                    // add adapter is notified here; the plain adapter over the same list is
                    // refreshed when editing ends.
                    otherMenuItems.remove(position);
                    addMenuAdapter.notifyItemRemoved(position);
                    addMenuAdapter.notifyItemRangeChanged(position, otherMenuItems.size());
                }
            }
        }));

        // Expanding shows the cover. Collapsing hides it and calls cancelEdit, which restores or
        // commits the lists depending on menuChanged. Dragging, settling and other states are
        // ignored.
        sheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View view, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        coverView.setVisibility(View.VISIBLE);
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        coverView.setVisibility(View.GONE);
                        cancelEdit();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onSlide(@NonNull View view, float v) {

            }
        });
        // Banner and event lists start empty; the request callbacks fill them and stop the
        // matching shimmer placeholders.
        bannerList = new ArrayList<>();
        eventList = new ArrayList<>();
        bannerAdapter = new SlideShowAdapter(bannerList, getActivity());
        eventAdapter = new FeaturedEventAdapter(eventList, getActivity());


        bannerRecycler = (RecyclerView) view.findViewById(R.id.rv_slideshow);
        eventRecycler = (RecyclerView) view.findViewById(R.id.rv_slideshow_event);
        bannerShimmer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_placeholder);
        nearbyShimmer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_placeholder_nearby);
        eventShimmer = (ShimmerFrameLayout) view.findViewById(R.id.shimmer_placeholder_event);

        // Overrides smooth scrolling so the carousel moves at SPEED divided by screen dpi
        // milliseconds per pixel. At 420 dpi that is about 4.76 ms per pixel, so a 1080-pixel page
        // takes about 5.1 seconds.
        LinearLayoutManager bannerLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                    private static final float SPEED = 2000f;

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        bannerRecycler.setHasFixedSize(true);
        bannerRecycler.setLayoutManager(bannerLayoutManager);
        bannerRecycler.setAdapter(bannerAdapter);
        // PagerSnapHelper makes each drag or fling settle on a single item, so the carousels move
        // page by page; each recycler needs its own helper instance.
        PagerSnapHelper bannerSnapHelper = new PagerSnapHelper();
        PagerSnapHelper eventSnapHelper = new PagerSnapHelper();
        bannerSnapHelper.attachToRecyclerView(bannerRecycler);
        bannerRecycler.addItemDecoration(new DotIndicatorDecoration());


        // The same slowed smooth-scroll override as the banner carousel.
        LinearLayoutManager eventLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                LinearSmoothScroller smoothScroller = new LinearSmoothScroller(getActivity()) {
                    private static final float SPEED = 2000f;

                    @Override
                    public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                        return SPEED / displayMetrics.densityDpi;
                    }
                };
                smoothScroller.setTargetPosition(position);
                startSmoothScroll(smoothScroller);
            }
        };
        eventRecycler.setHasFixedSize(true);
        eventRecycler.setLayoutManager(eventLayoutManager);
        eventRecycler.setAdapter(eventAdapter);
        eventSnapHelper.attachToRecyclerView(eventRecycler);
        eventRecycler.addItemDecoration(new DotIndicatorDecoration());

        // Both carousel requests start only after their recyclers and adapters are in place, so
        // the callbacks can update them. The event URL uses the stored "bahasa" value.
        loadFeaturedEvents(ApiUrls.getFeaturedEventUrl(AppUtils.loadString(getActivity(), "bahasa")));
        loadBanners("http://mobile.portal.example/app/index.php?mod=m.services&sub=banner&act=view&typ=html");
        // Banner taps are detected without consuming touches. The gesture detector returns true
        // only for a single tap up, and onInterceptTouchEvent returns false, so swipes still reach
        // the recycler.
        bannerRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    // An inapp value of "0" opens the banner URL through a system view intent; any
                    // other value loads it in ShowWebActivity under the "banner" extra.
                    if (bannerList.get(position).getInApp().equalsIgnoreCase("0")) {

                        openUrl(bannerList.get(position).getBannerUrl());
                    } else {
                        startActivity(new Intent(getActivity(), ShowWebActivity.class).putExtra("banner", bannerList.get(position).getBannerUrl()));
                    }
                }

                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        // Event taps use the same tap-only detection as banners and open the destination detail
        // screen.
        eventRecycler.addOnItemTouchListener(new RecyclerView.OnItemTouchListener() {

            GestureDetector gestureDetector = new GestureDetector(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }

            });

            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                View child = rv.findChildViewUnder(e.getX(), e.getY());
                if (child != null && gestureDetector.onTouchEvent(e)) {
                    int position = rv.getChildAdapterPosition(child);
                    Bundle detailExtras = new Bundle();
                    // Distance is converted from meters to kilometers, e.g. 2500 m becomes 2.5,
                    // and is sent as "distance". The local bundle shadows the field, so menu
                    // extras are not mixed in.
                    double distance = (AppUtils.distanceMeters(userLocation, new LatLng(eventList.get(position).getLatitude(), eventList.get(position).getLongitude()))) / 1000.0;
                    AppUtils.logMessage("Destination Distance: ", distance + "");
                    AppUtils.logMessage("Destination img: ", "" + ApiUrls.getImageUrl(eventList.get(position).getImage()));
                    detailExtras.putString("id", String.valueOf(eventList.get(position).getId()));
                    detailExtras.putString("desc", eventList.get(position).getDescription());
                    detailExtras.putString("title", eventList.get(position).getTitle());
                    detailExtras.putString("img", eventList.get(position).getImage());
                    detailExtras.putDouble("lat", eventList.get(position).getLatitude());
                    detailExtras.putDouble("lng", eventList.get(position).getLongitude());
                    detailExtras.putFloat("rating", eventList.get(position).getRating());
                    detailExtras.putString("startDate", eventList.get(position).getStartDate());
                    detailExtras.putString("endDate", eventList.get(position).getEndDate());
                    detailExtras.putString("categoryname", eventList.get(position).getCategoryName());
                    detailExtras.putInt("cat", eventList.get(position).getCategory());
                    detailExtras.putDouble("distance", distance);
                    // Empty strings fill the place-only keys, so the key set mirrors the
                    // nearby-place launch except for img_gal and the event start and end dates.
                    detailExtras.putString("telp", "");
                    detailExtras.putString("roomType", "");
                    detailExtras.putString("roomFacility", "");
                    detailExtras.putString("roomAvailability", "");
                    detailExtras.putString("address", "");
                    detailExtras.putString("tarif", "");

                    Log.d("Home", "Featured Slide: " + eventList.get(position).getRating());

                    startActivity(new Intent(getActivity(), NewDetailDestinationActivity.class).putExtras(detailExtras));
                }
                return false;
            }

            @Override
            public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {

            }

            @Override
            public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

            }
        });

        nearbyAllText = (TextView) view.findViewById(R.id.text_nearby_all);
        nearbyAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        nearbyList = new ArrayList<>();
        // Placeholder adapter over an empty list; loadNearby later replaces both the list and the
        // adapter.
        nearbyAdapter = new NearbyRecyclerAdapter(nearbyList, getContext(), 0);

        nearbyRecycler = (RecyclerView) view.findViewById(R.id.rv_nearby);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        nearbyRecycler.setLayoutManager(manager);
        nearbyRecycler.setAdapter(nearbyAdapter);
        // The stored language and the number 4 select the request; the same 4 is passed to
        // JsonHelper.getLocationsByCategory when the response is parsed.
        loadNearby(ApiUrls.getNearbyUrl(AppUtils.loadString(getActivity(), "bahasa"), 4));
        // Reads nearbyList at tap time, so after loadNearby swaps in a new list the positions
        // match the new adapter.
        nearbyRecycler.addOnItemTouchListener(new RecyclerItemClickListener(getContext(), new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View v, int position) {
                Bundle detailExtras = new Bundle();
                detailExtras.putString("desc", nearbyList.get(position).getDescription());
                detailExtras.putString("title", nearbyList.get(position).getTitle());
                detailExtras.putString("id", nearbyList.get(position).getId() + "");
                detailExtras.putString("img", nearbyList.get(position).getImage());
                detailExtras.putDouble("lat", nearbyList.get(position).getLatitude());
                detailExtras.putDouble("lng", nearbyList.get(position).getLongitude());
                detailExtras.putFloat("rating", nearbyList.get(position).getRating());
                detailExtras.putInt("cat", nearbyList.get(position).getCategory());
                detailExtras.putDouble("distance", nearbyList.get(position).getDistance());
                // The gallery is cast to a raw ArrayList to satisfy putParcelableArrayList; its
                // elements must be Parcelable for the bundle to be written when the intent is
                // sent.
                detailExtras.putParcelableArrayList("img_gal", (ArrayList) nearbyList.get(position).getGallery());
                detailExtras.putString("address", nearbyList.get(position).getAddress());
                detailExtras.putString("roomType", nearbyList.get(position).getRoomType());
                detailExtras.putString("roomAvailability", nearbyList.get(position).getRoomAvailability());
                detailExtras.putString("roomFacility", nearbyList.get(position).getRoomFacility());
                detailExtras.putString("categoryname", nearbyList.get(position).getCategoryName());
                detailExtras.putString("tarif", nearbyList.get(position).getTariff());
                detailExtras.putString("telp", nearbyList.get(position).getPhone());

                startActivity(new Intent(getActivity(), NewDetailDestinationActivity.class).putExtras(detailExtras));
                Log.d("PersonaliseHome", "cat: " + nearbyList.get(position).getCategory());
            }
        }));

        //weather
        currentDate = isoDateFormat.format(today);

        tempText = (TextView) view.findViewById(R.id.temp);
        dateText = (TextView) view.findViewById(R.id.date);
        weatherText = (TextView) view.findViewById(R.id.detail_weather);
        weatherIcon = (ImageView) view.findViewById(R.id.weather_icon);
        // fetchWeather shows "Loading..." right away and replaces it on a response or an error.
        fetchWeather("http://api.openweathermap.org/data/2.5/weather?q=surakarta,ID&units=metric&appid=YOUR_OPENWEATHER_APP_ID");

        // The search view is configured only when the layout contains it.
        if (searchView != null) {
            searchView.setNavigationIcon(R.drawable.ic_search_black_24dp);
            searchView.setHint(R.string.txt_hint_search);
            searchView.setVersionMargins(2002);
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextChange(String query) {
                    return false;
                }

                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting closes the view and launches SearchActivity with ACTION_SEARCH.
                    // The query goes under SearchManager.QUERY and the location under
                    // SearchManager.APP_DATA. The keyboard is then hidden and the query cleared,
                    // so the box is empty on return.
                    searchView.close(true);
                    Intent intentSearch = new Intent(getActivity(), SearchActivity.class);
                    intentSearch.putExtra(SearchManager.QUERY, query);

                    final Bundle bundle = new Bundle();

                    bundle.putDouble("lat", latitude);
                    bundle.putDouble("lng", longitude);
                    intentSearch.putExtra(SearchManager.APP_DATA, bundle);
                    intentSearch.setAction(Intent.ACTION_SEARCH);
                    startActivity(intentSearch);
                    searchView.hideKeyboard();
                    searchView.setQuery("", false);

                    return true;
                }
            });
            // Both open and close keep the toolbar visible and report the event as handled.
            searchView.setOnOpenCloseListener(new SearchView.OnOpenCloseListener() {
                @Override
                public boolean onClose() {
                    homeToolbar.setVisibility(View.VISIBLE);
                    return true;
                }

                @Override
                public boolean onOpen() {
                    homeToolbar.setVisibility(View.VISIBLE);
                    return true;
                }
            });
        }

        return view;
    }


    /**
     * Dispatches on the item's string id, compared case-insensitively. Most ids start one
     * activity, "4" asks about the radio, "5" needs the stored dashboard login, and "11" launches
     * another installed app or offers to install it. Ids "7", "8" and "9" pass detailExtras, so
     * they receive lat, lng and the last "nama". Id "0" and unknown ids do nothing here; the sheet
     * handlers route "0" to toggleEditMode before calling.
     */
    private void openMenuItem(MenuItem2 item) {
        if (item.getId().equalsIgnoreCase("1")) {
            startActivity(new Intent(getActivity(), AspirasiMenuActivity.class));
        } else if (item.getId().equalsIgnoreCase("2")) {
            startActivity(new Intent(getActivity(), MenuEPajakActivity.class));
        } else if (item.getId().equalsIgnoreCase("3")) {
            startActivity(new Intent(getActivity(), MenuPerizinanActivity.class));
        } else if (item.getId().equalsIgnoreCase("4")) {
            Analytics.trackEvent("user interaction", "listening to radio anak", "menu");
            AppUtils.logMessage("btnRadio", "Clicked");
            showRadioDialog();
        } else if (item.getId().equalsIgnoreCase("5")) {
            // A successful login in showLoginDialog sets "dash_login", so only the first visit
            // asks for credentials.
            if (!AppUtils.loadBoolean(getActivity(), "dash_login")) {
                showLoginDialog();
            } else {
                startActivity(new Intent(getActivity(), DashboardMenuActivity.class));
            }

        } else if (item.getId().equalsIgnoreCase("6")) {
            startActivity(new Intent(getActivity(), MenuInfoUmumActivity.class));
        } else if (item.getId().equalsIgnoreCase("7")) {
            startActivity(new Intent(getActivity(), MenuPariwisataActivity.class).putExtras(detailExtras));
        } else if (item.getId().equalsIgnoreCase("8")) {
            // "category" 17 is added to the shared bundle before the pager starts, and the key
            // then stays in detailExtras for later launches from this view.
            detailExtras.putInt("category", 17);
            startActivity(new Intent(getActivity(), CategoryPager.class).putExtras(detailExtras));
        } else if (item.getId().equalsIgnoreCase("9")) {
            startActivity(new Intent(getActivity(), VRGalleryActivity.class).putExtras(detailExtras));
        } else if (item.getId().equalsIgnoreCase("10")) {
            startActivity(new Intent(getActivity(), MenuLayananPublicActivity.class));
        } else if (item.getId().equalsIgnoreCase("11")) {

            // getLaunchIntentForPackage returns null when the package is not installed or has no
            // launcher activity, which leads to the install prompt instead. Any exception while
            // starting is only logged.
            PackageManager pm = getActivity().getPackageManager();
            Intent launch = null;
            try {
                launch = pm.getLaunchIntentForPackage("com.dhs.bts");
                if (launch == null) {
                    showInstallDialog("Teman Bus", "com.dhs.bts");
                    return;
                }
                launch.addCategory(Intent.CATEGORY_LAUNCHER);
                startActivity(launch);

            } catch (Exception e) {
                Log.d("e", "" + e.getMessage());

            }
        } else if (item.getId().equalsIgnoreCase("12")) {
            startActivity(new Intent(getActivity(), MenuPenegakanActivity.class));
        } else if (item.getId().equalsIgnoreCase("13")) {
            startActivity(new Intent(getActivity(), PilihKategoriAntrianActivity.class));
        } else if (item.getId().equalsIgnoreCase("14")) {
            startActivity(new Intent(getActivity(), PIHPSActivity.class));
        }
    }

    /**
     * Queues a GET for nearby places. On success, the "result" array is parsed with userLocation
     * into a new list, and a new adapter replaces the placeholder. A missing "result" key hides
     * the shimmer and shows a no-data toast, while a network error only reports the error and
     * leaves the shimmer running.
     */
    private void loadNearby(String url) {
        AppUtils.logMessage("getNearby ", url);
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("MainActivity.getNearby", "getNearby : " + response.toString());
                        try {
                            nearbyList = JsonHelper.getLocationsByCategory(response.getJSONArray("result"), 4, userLocation);
                            nearbyAdapter = new NearbyRecyclerAdapter(nearbyList, getContext(), 0);
                            // Setting a new adapter rebinds the recycler to the new list; the
                            // touch listener reads the field, so it sees the same list.
                            nearbyRecycler.setAdapter(nearbyAdapter);
                            nearbyAdapter.notifyDataSetChanged();
                            nearbyShimmer.stopShimmer();
                            nearbyShimmer.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            AppUtils.logMessage("MainActivity.getNearby", "onResponse : " + e.getMessage());
                            nearbyShimmer.stopShimmer();
                            nearbyShimmer.setVisibility(View.GONE);
                            Toast.makeText(getContext(), "Data tidak tersedia", Toast.LENGTH_SHORT).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logMessage("MainActivity.getNearby", "getFeatureImage : " + error);
                        AppUtils.showRequestError(getContext(), error);
                    }
                }
        );
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "NEARBY");
    }

    /**
     * Queues a GET for featured events. On success, the list is replaced by a newly parsed one
     * that is handed to the adapter through setItems, and the shimmer is stopped and hidden.
     */
    private void loadFeaturedEvents(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("MainActivity.Event", "getFeatureEvent : " + response.toString());
                        try {
                            // Clearing first empties the instance the adapter may still hold,
                            // before the field points at the new list.
                            if (eventList.size() != 0) {
                                eventList.clear();
                            }
                            eventList = JsonHelper.getFeaturedImages(response.getJSONArray("result"));
                            eventAdapter.setItems(eventList);
                            eventAdapter.notifyDataSetChanged();
                            eventShimmer.stopShimmer();
                            eventShimmer.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            AppUtils.logMessage("MainActivity.getFeatureEvent", "onResponse : " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logMessage("MainActivity.getFeatureEvent", "getFeatureEvent : " + error);
                        AppUtils.showRequestError(getActivity(), error);
                    }
                }
        );
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, "FEATUREDEVENT");
    }

    /**
     * Unlike the other loaders, this fills the same bannerList instance in place, so the adapter
     * and the touch handler keep working on one object. Each result object must have all six
     * banner fields; a missing one ends parsing through the catch, which skips the notify and the
     * shimmer stop.
     */
    private void loadBanners(String url) {

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("MainActivity.getBannerImage", "getFeatureImage : " + response.toString());
                        try {
                            if (bannerList.size() != 0) {
                                bannerList.clear();
                            }
                            JSONArray result = response.getJSONArray("result");
                            for (int i = 0; i < result.length(); i++) {
                                FeatureItem feature = new FeatureItem();
                                JSONObject objects = result.getJSONObject(i);
                                feature.setBannerId(objects.getString("banner_id"));
                                feature.setBannerName(objects.getString("banner_name"));
                                feature.setBannerUrl(objects.getString("banner_url"));
                                feature.setBannerImageName(objects.getString("banner_image_name"));
                                feature.setBannerImageUrl(objects.getString("banner_image_url"));
                                feature.setInApp(objects.getString("inapp"));
                                bannerList.add(feature);
                            }
                            bannerAdapter.setItems(bannerList);
                            bannerAdapter.notifyDataSetChanged();
                            bannerShimmer.stopShimmer();
                            bannerShimmer.setVisibility(View.GONE);
                        } catch (JSONException e) {
                            AppUtils.logMessage("MainActivity.getFeatureImage", "onResponse : " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        AppUtils.logMessage("MainActivity.getFeatureImage", "getFeatureImage : " + error);
                        AppUtils.showRequestError(getActivity(), error);
                    }
                }
        );
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, requestTag);
    }

    /**
     * Shows cached weather rows when the table has any, and otherwise issues a fresh request.
     * storeWeather calls this right after writing rows, so normally the cached branch runs.
     */
    private void refreshWeather() {
        if (locationStore.getWeatherCount() > 0) {
            applyWeatherInfo(locationStore.getAllWeather());
        } else {
            fetchWeather("http://api.openweathermap.org/data/2.5/weather?q=surakarta,ID&units=metric&appid=YOUR_OPENWEATHER_APP_ID");
        }
    }

    /**
     * Queues the weather GET. A successful response writes the integer temperature, parses the
     * "weather" array into key-value pairs and stores them, which redraws the views from the
     * cache. On error the text becomes "No Data".
     */
    private void fetchWeather(String url) {
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("MainActivity.getCurrentWeather", "getCurrentWeather : " + response.toString());
                        try {
                            JSONObject main = response.getJSONObject("main");
                            if (main.has("temp")) {
                                // getInt truncates a fractional reading, so 28.7 is shown as "28
                                // °C".
                                temperature = main.getInt("temp") + " °C";
                            }
                            // If "main" lacks "temp", the previous temperature string is shown, or
                            // null on the first response.
                            tempText.setText(temperature);
                            weatherList = JsonHelper.getWeather(response.getJSONArray("weather"));
                            storeWeather(weatherList);
                        } catch (JSONException e) {
                            AppUtils.logMessage("MainActivity.getCurrentWeather(...).new Listener() {...}", "onResponse : " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        tempText.setText("No Data");
                        AppUtils.logMessage("MainActivity.getCurrentWeather(...).new ErrorListener() {...}", "getCurrentWeather : " + error);
                        AppUtils.showRequestError(getActivity(), error);
                    }
                }
        );
        tempText.setText("Loading...");
        BaseApplication.getInstance().addToRequestQueue(jsonObjectRequest, requestTag);
    }

    /**
     * Reads each row by index: 1 is the description text, 2 the temperature, 3 the date and 4 the
     * name of a drawable resource. Every row writes to the same views, so the last row in the list
     * is what stays on screen.
     */
    private void applyWeatherInfo(ArrayList<ArrayList<Object>> weatherList) {
        for (int i = 0; i < weatherList.size(); i++) {
            ArrayList<Object> row = weatherList.get(i);
            weatherText.setText(row.get(1).toString());
            dateText.setText(row.get(3).toString());
            tempText.setText(row.get(2).toString());
            String path = row.get(4).toString();
            // getIdentifier looks the drawable up by name at runtime and returns 0 when no
            // resource matches.
            int icon = getResources().getIdentifier(path, "drawable", getActivity().getPackageName());
            Drawable image = ContextCompat.getDrawable(getActivity(), icon);
            // setBackground exists from API 16; older versions set the icon as the image resource
            // instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                weatherIcon.setBackground(image);
            } else {
                weatherIcon.setImageResource(icon);
            }
        }
    }

    /**
     * Adds one cache row per weather entry with its value, the current temperature string, the
     * date in dateFormat's short pattern and its key, then redraws from the cache. The date comes
     * from today, captured in onCreate.
     */
    private void storeWeather(List<KeyValuePair> weatherList) {
        for (KeyValuePair weatherItem : weatherList) {
            locationStore.addWeather(weatherItem.getValue(), temperature, "" + dateFormat.format(today), weatherItem.getKey());
        }
        refreshWeather();
    }

    /**
     * Rebuilds all six menu lists from preferences, clearing them first so repeated calls do not
     * append. The stored lists are used only when all six keys hold non-empty strings; otherwise
     * setupDefaultMenus(true) seeds and saves the defaults. Each stored item is copied through the
     * four-field MenuItem2 constructor, carrying its id, type, name and icon.
     */
    private void loadMenus() {
        mainMenuItems.clear();
        otherMenuItems.clear();
        mainMenuOld.clear();
        otherMenuOld.clear();
        editMenuItems.clear();
        savedMenuItems.clear();

        String menuMain = AppUtils.loadString(getActivity(), "main_menu");
        String menuOther = AppUtils.loadString(getActivity(), "menu_other");
        String mainOld = AppUtils.loadString(getActivity(), "main_menu_old");
        String otherOld = AppUtils.loadString(getActivity(), "menu_other_old");
        String menuEdit = AppUtils.loadString(getActivity(), "main_menu_edit");
        String menuSave = AppUtils.loadString(getActivity(), "main_menu_save");


        if (!TextUtils.isEmpty(menuMain)
                && !TextUtils.isEmpty(menuOther)
                && !TextUtils.isEmpty(mainOld)
                && !TextUtils.isEmpty(otherOld)
                && !TextUtils.isEmpty(menuEdit)
                && !TextUtils.isEmpty(menuSave)
        ) {
            // Gson needs a TypeToken subclass to keep the generic element type; with plain
            // ArrayList.class it would produce maps instead of MenuItem2 objects.
            ArrayList<MenuItem2> main = (ArrayList<MenuItem2>) fromJson(menuMain, new TypeToken<ArrayList<MenuItem2>>() {
            }.getType());
            ArrayList<MenuItem2> other = (ArrayList<MenuItem2>) fromJson(menuOther, new TypeToken<ArrayList<MenuItem2>>() {
            }.getType());
            ArrayList<MenuItem2> mainold = (ArrayList<MenuItem2>) fromJson(mainOld, new TypeToken<ArrayList<MenuItem2>>() {
            }.getType());
            ArrayList<MenuItem2> otherold = (ArrayList<MenuItem2>) fromJson(otherOld, new TypeToken<ArrayList<MenuItem2>>() {
            }.getType());
            ArrayList<MenuItem2> menuedit = (ArrayList<MenuItem2>) fromJson(menuEdit, new TypeToken<ArrayList<MenuItem2>>() {
            }.getType());
            ArrayList<MenuItem2> menusave = (ArrayList<MenuItem2>) fromJson(menuSave, new TypeToken<ArrayList<MenuItem2>>() {
            }.getType());
            for (int i = 0; i < main.size(); i++) {
                mainMenuItems.add(new MenuItem2(main.get(i).getId(), main.get(i).getType(), main.get(i).getName(), main.get(i).getIcon()));
            }
            for (int i = 0; i < other.size(); i++) {
                otherMenuItems.add(new MenuItem2(other.get(i).getId(), other.get(i).getType(), other.get(i).getName(), other.get(i).getIcon()));
            }
            for (int i = 0; i < mainold.size(); i++) {
                mainMenuOld.add(new MenuItem2(mainold.get(i).getId(), mainold.get(i).getType(), mainold.get(i).getName(), mainold.get(i).getIcon()));
            }
            for (int i = 0; i < otherold.size(); i++) {
                otherMenuOld.add(new MenuItem2(otherold.get(i).getId(), otherold.get(i).getType(), otherold.get(i).getName(), otherold.get(i).getIcon()));
            }
            for (int i = 0; i < menuedit.size(); i++) {
                editMenuItems.add(new MenuItem2(menuedit.get(i).getId(), menuedit.get(i).getType(), menuedit.get(i).getName(), menuedit.get(i).getIcon()));
            }
            for (int i = 0; i < menusave.size(); i++) {
                savedMenuItems.add(new MenuItem2(menusave.get(i).getId(), menusave.get(i).getType(), menusave.get(i).getName(), menusave.get(i).getIcon()));
            }


        } else {
            setupDefaultMenus(true);
        }
    }

    /**
     * With allTheWay true, builds seven default menus plus the id "0" opener and mirrors the seven
     * into the edit and read-only lists with their Save and Edit entries. It also fills the other
     * list with five more, snapshots the home and other lists and persists everything. With false,
     * it appends the snapshots to the home and other lists, so cancelEdit clears them first, and
     * rebuilds the edit and read-only lists. Both branches end in saveMenus.
     */
    private void setupDefaultMenus(boolean allTheWay) {
        if (allTheWay) {
            mainMenuItems.add(new MenuItem2("1", "DEFAULT", "Aduan Masyarakat", "http://mobile.portal.example/app/files/ico/4150505fd5c48d9339dcadbd75dfd0e6.png"));
            mainMenuItems.add(new MenuItem2("2", "DEFAULT", "E-Pajak", "http://mobile.portal.example/app/files/ico/4d644fc0f1066982f58d7d56f9769603.png"));
            mainMenuItems.add(new MenuItem2("3", "DEFAULT", "Perizinan/MPP", "http://mobile.portal.example/app/files/ico/a650e088cc604f104cd66a7be1fffdb6.png"));
            mainMenuItems.add(new MenuItem2("4", "DEFAULT", "Radio Anak", "http://mobile.portal.example/app/files/ico/62100a3f82cb536dca58e82b0d72d0bb.png"));
            mainMenuItems.add(new MenuItem2("14", "DEFAULT", "Harga Pangan", "http://mobile.portal.example/app/files/ico/0e9fb8983359183d779c386bc59ef9e8.png"));
            mainMenuItems.add(new MenuItem2("6", "DEFAULT", "Info Layanan", "http://mobile.portal.example/app/files/ico/ca665b6151902f1fd1980f23ea5297f0.png"));
            mainMenuItems.add(new MenuItem2("7", "DEFAULT", "Wisata", "http://mobile.portal.example/app/files/ico/65077aec5e1134a7a26deab1bf21daf6.png"));
            mainMenuItems.add(new MenuItem2("0", "DEFAULT", "Lainnya", "http://mobile.portal.example/app/files/ico/32acecf30c68353331455667f5892b2e.png"));
            // The loop stops before the last entry so the opener is not copied. With 8 home
            // entries, indexes 0 to 6 go in, and adding Save gives 8, matching maxMenuItems. The
            // same item instances go into both lists.
            for (int i = 0; i < mainMenuItems.size() - 1; i++) {
                editMenuItems.add(mainMenuItems.get(i));
                savedMenuItems.add(mainMenuItems.get(i));
            }
            editMenuItems.add(new MenuItem2("0", "DEFAULT", "Save", "http://mobile.portal.example/app/files/ico/7f7b809517c3968d4f0698165168d20f.png"));
            savedMenuItems.add(new MenuItem2("0", "DEFAULT", "Edit", "http://mobile.portal.example/app/files/ico/21e5dc5bc97a48004d4e201f2c939142.png"));
            otherMenuItems.add(new MenuItem2("13", "DEFAULT", "Mal Pelayanan Publik", "http://mobile.portal.example/app/files/ico/8bfe1b76ea8b8c659065a70e0623205d.png"));
            otherMenuItems.add(new MenuItem2("10", "DEFAULT", "Berita Kota", "http://mobile.portal.example/app/files/ico/e21b0e1e29e56195954e172e3cf0ae20.png"));
            otherMenuItems.add(new MenuItem2("11", "DEFAULT", "Transportasi", "http://mobile.portal.example/app/files/ico/cab366f2818bc6f2969784779c27e7ac.png"));
            otherMenuItems.add(new MenuItem2("5", "DEFAULT", "Dashboard", "http://mobile.portal.example/app/files/ico/405b30d20adf08e66a5667f2873c55fc.png"));
            otherMenuItems.add(new MenuItem2("8", "DEFAULT", "Fasilitas Umum", "http://mobile.portal.example/app/files/ico/2743c7b702eb51f1aeae39640ed0de7e.png"));

            mainMenuAdapter.notifyDataSetChanged();
            editListAdapter.notifyDataSetChanged();
            removeMenuAdapter.notifyDataSetChanged();
            otherMenuAdapter.notifyDataSetChanged();
            addMenuAdapter.notifyDataSetChanged();

            // The snapshots are new ArrayList copies holding the same item objects, so later adds
            // and removes on the live lists do not change them.
            mainMenuOld = new ArrayList<>(mainMenuItems);
            otherMenuOld = new ArrayList<>(otherMenuItems);

            AppUtils.saveString(getContext(), "main_menu", toJson(mainMenuItems));
            AppUtils.saveString(getActivity(), "main_menu_save", toJson(savedMenuItems));
            AppUtils.saveString(getActivity(), "main_menu_edit", toJson(editMenuItems));

            AppUtils.saveString(getContext(), "main_menu_old", toJson(mainMenuOld));

            AppUtils.saveString(getContext(), "menu_other", toJson(otherMenuItems));
            AppUtils.saveString(getContext(), "menu_other_old", toJson(otherMenuOld));
        } else {
            mainMenuItems.addAll(mainMenuOld);
            otherMenuItems.addAll(otherMenuOld);

            editMenuItems.clear();
            savedMenuItems.clear();
            // The same rebuild as the default branch: every home entry but the last goes into both
            // lists, then Save and Edit are appended.
            for (int i = 0; i < mainMenuItems.size() - 1; i++) {
                editMenuItems.add(mainMenuItems.get(i));
                savedMenuItems.add(mainMenuItems.get(i));
            }
            editMenuItems.add(new MenuItem2("0", "DEFAULT", "Save", "http://mobile.portal.example/app/files/ico/7f7b809517c3968d4f0698165168d20f.png"));
            savedMenuItems.add(new MenuItem2("0", "DEFAULT", "Edit", "http://mobile.portal.example/app/files/ico/21e5dc5bc97a48004d4e201f2c939142.png"));

            mainMenuAdapter.notifyDataSetChanged();
            editListAdapter.notifyDataSetChanged();
            removeMenuAdapter.notifyDataSetChanged();
            otherMenuAdapter.notifyDataSetChanged();
            addMenuAdapter.notifyDataSetChanged();
        }
        saveMenus();
    }

    /**
     * Writes all six lists to preferences as Gson JSON under the keys loadMenus reads, so a later
     * load rebuilds this state.
     */
    private void saveMenus() {
        AppUtils.saveString(getActivity(), "main_menu", toJson(mainMenuItems));
        AppUtils.saveString(getActivity(), "main_menu_save", toJson(savedMenuItems));
        AppUtils.saveString(getActivity(), "main_menu_edit", toJson(editMenuItems));

        AppUtils.saveString(getActivity(), "menu_other", toJson(otherMenuItems));
        AppUtils.saveString(getActivity(), "main_menu_old", toJson(mainMenuOld));
        AppUtils.saveString(getActivity(), "menu_other_old", toJson(otherMenuOld));
    }

    /**
     * The first call enters edit mode, showing save on the button with a green tint and swapping
     * the sheet to the remove and add lists. The next call saves only when the edit list has
     * exactly maxMenuItems entries. A save rebuilds the home and read-only lists from the edit
     * list without its Save entry, appends the opener and Edit entries, sets menuChanged and
     * collapses the sheet. An undersized list leaves edit mode on and shows a toast. saveMenus
     * runs after every call, including refused saves.
     */
    private void toggleEditMode() {
        if (awaitingEdit) {
            Log.d("ZSNPRO", "pertama di edit");
            editMenuButton.setText(R.string.save);
            // setBackgroundTintList exists only from API 21, so older devices keep the default
            // button color.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                editMenuButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.green_300)));
            }
            bottomMenuRecycler.setVisibility(View.INVISIBLE);
            removeMenuRecycler.setVisibility(View.VISIBLE);
            otherMenuRecycler.setVisibility(View.INVISIBLE);
            addMenuRecycler.setVisibility(View.VISIBLE);
            awaitingEdit = !awaitingEdit;
        } else {
            Log.d("ZSNPRO", "pertama di save");
            if (editMenuItems.size() != maxMenuItems) {
                Toast.makeText(getContext(), "Menu masih kurang", Toast.LENGTH_SHORT).show();
            } else {
                editMenuButton.setText("Edit");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    editMenuButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_300)));
                }
                bottomMenuRecycler.setVisibility(View.VISIBLE);
                removeMenuRecycler.setVisibility(View.INVISIBLE);
                otherMenuRecycler.setVisibility(View.VISIBLE);
                addMenuRecycler.setVisibility(View.INVISIBLE);
                mainMenuItems.clear();
                savedMenuItems.clear();
                // Example with maxMenuItems 8: indexes 0 to 6 are copied, giving seven menus, and
                // the Save entry at index 7 is skipped.
                for (int i = 0; i < editMenuItems.size() - 1; i++) {
                    mainMenuItems.add(editMenuItems.get(i));
                    savedMenuItems.add(editMenuItems.get(i));
                }
                mainMenuItems.add(new MenuItem2("0", "DEFAULT", "Lainnya", "http://mobile.portal.example/app/files/ico/32acecf30c68353331455667f5892b2e.png"));
                savedMenuItems.add(new MenuItem2("0", "DEFAULT", "Edit", "http://mobile.portal.example/app/files/ico/21e5dc5bc97a48004d4e201f2c939142.png"));
                mainMenuAdapter.notifyDataSetChanged();
                editListAdapter.notifyDataSetChanged();
                addMenuAdapter.notifyDataSetChanged();
                otherMenuAdapter.notifyDataSetChanged();
                awaitingEdit = !awaitingEdit;
                menuChanged = true;
                // Collapsing triggers the sheet callback, which calls cancelEdit. With menuChanged
                // now true, that call keeps the new lists and updates the snapshots.
                sheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        }

        saveMenus();
    }

    /**
     * Runs when the sheet collapses. If no save happened since the home grid opened the sheet, it
     * resets the button and edit state and clears the home and other lists. It then restores them
     * from the snapshots, discarding any edits. After a save, it copies the current home and other
     * lists into the snapshots instead. Either way, an empty home list is reseeded with defaults.
     */
    private void cancelEdit() {
        if (!menuChanged) {
            editMenuButton.setText("Edit");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                editMenuButton.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.red_300)));
            }
            awaitingEdit = true;
            mainMenuItems.clear();

            otherMenuItems.clear();

            setupDefaultMenus(false);
            bottomMenuRecycler.setVisibility(View.VISIBLE);
            removeMenuRecycler.setVisibility(View.INVISIBLE);
            otherMenuRecycler.setVisibility(View.VISIBLE);
            addMenuRecycler.setVisibility(View.INVISIBLE);
        } else {
            mainMenuOld = new ArrayList<>(mainMenuItems);
            otherMenuOld = new ArrayList<>(otherMenuItems);
        }
        ensureMenus();
    }

    /**
     * Seeds and saves the default menus when the home list is empty, such as after loading a
     * stored empty array.
     */
    private void ensureMenus() {
        if (mainMenuItems.size() == 0) {
            setupDefaultMenus(true);
        }
    }

    /**
     * Builds a title-less login dialog that outside taps do not close. The login button compares
     * the trimmed fields with fixed values. A match stores "dash_login", opens the dashboard and
     * dismisses the dialog. A mismatch shows a toast and leaves the dialog open.
     */
    private void showLoginDialog() {
        loginDialog = new Dialog(getActivity());
        loginDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loginDialog.setCanceledOnTouchOutside(false);
        loginDialog.setContentView(R.layout.dialog_login_aspirasi);
        usernameField = (EditText) loginDialog.findViewById(R.id.editUsername_login);
        passwordField = (EditText) loginDialog.findViewById(R.id.editPassword_Login);
        Button login = (Button) loginDialog.findViewById(R.id.btn_login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                username = usernameField.getText().toString();
                password = passwordField.getText().toString();
                if (username.trim().equals("adminwalikota") && password.trim().equals("DASHBOARD_PASSWORD_PLACEHOLDER")) {
                    Toast.makeText(getActivity(), "Selamat Datang Pak Walikota", Toast.LENGTH_SHORT).show();
                    AppUtils.saveBoolean(getActivity(), "dash_login", true);
                    startActivity(new Intent(getActivity(), DashboardMenuActivity.class));
                    hideKeyboard(v);
                    loginDialog.dismiss();
                } else {
                    Toast.makeText(getActivity(), "password/username tidak cocok", Toast.LENGTH_SHORT).show();
                    hideKeyboard(v);
                }

                // The empty-field checks run after the credential check, so an empty field gets
                // both the mismatch toast and an inline required-field error.
                if (username.trim().equals("")) {
                    usernameField.setError(getResources().getString(R.string.txt_wajib_input));
                    usernameField.requestFocus();
                } else if (password.trim().equals("")) {
                    passwordField.setError(getResources().getString(R.string.txt_wajib_input));
                    passwordField.requestFocus();
                }
            }
        });
        // Acts on ACTION_UP when x falls within the right compound drawable's width from the
        // field's right edge; with a 600-pixel field and a 48-pixel icon, that is x of 552 or
        // more. The text then toggles between plain and masked, the cursor moves to the end and
        // the icon swaps. Those touches are consumed, and all others pass through.
        passwordField.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

                    // Touch on the right drawable toggles password visibility
                    if (motionEvent.getX() >= (passwordField.getWidth() - passwordField.getCompoundDrawables()[2].getBounds().width())) {
                        if (passwordVisible) {
                            passwordField.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                            passwordVisible = false;
                            passwordField.requestFocus();
                            passwordField.setSelection(passwordField.getText().length());
                            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_off, 0);
                        } else {
                            passwordField.setTransformationMethod(PasswordTransformationMethod.getInstance());
                            passwordVisible = true;
                            passwordField.requestFocus();
                            passwordField.setSelection(passwordField.getText().length());
                            passwordField.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_visibility_on, 0);
                        }

                        return true;
                    }

                }
                return false;
            }
        });
        // The close icon is the dialog's explicit dismiss control.
        ImageView close = (ImageView) loginDialog.findViewById(R.id.close_login);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginDialog.dismiss();
            }
        });

        loginDialog.show();
    }

    /**
     * The given view's window token identifies which window the keyboard is hidden from.
     */
    private void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * A static Gson helper used by the menu persistence; it creates a new Gson per call.
     */
    public static String toJson(Object object) {
        Gson gson = new Gson();
        return gson.toJson(object);
    }

    /**
     * Returns an Object that callers cast; the Type argument carries the generic list type from a
     * TypeToken.
     */
    public static Object fromJson(String json, Type type) {
        Gson gson = new Gson();
        return gson.fromJson(json, type);
    }

    /**
     * Asks whether to install the named app. Confirming opens the store details page for the
     * package through a market: URI, and startActivity throws ActivityNotFoundException if no app
     * handles that scheme.
     */
    public void showInstallDialog(String title, final String packageName) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle("Install");

        builder.setMessage("Apakah anda akan menginstall " + title + "?");

        builder.setPositiveButton("Install", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
                startActivity(intent);
            }
        });

        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });

        builder.show();
    }

    /**
     * Flips playback according to the shared static flag.
     */
    protected void toggleRadio() {
        if (!radioPlaying) {
            startRadio();
        } else {
            stopRadio();
        }
    }

    /**
     * Starts the streaming service and records both the static flag and the persisted "stream"
     * preference, so a new view resumes playback. If starting throws, the flag and the preference
     * stay unchanged.
     */
    private void startRadio() {
        try {
            getActivity().startService(radioIntent);
            radioPlaying = true;
            AppUtils.saveBoolean(getActivity(), "stream", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the streaming service and clears the flag and the preference; on an exception they
     * stay unchanged.
     */
    private void stopRadio() {
        try {
            getActivity().stopService(radioIntent);
            radioPlaying = false;
            AppUtils.saveBoolean(getActivity(), "stream", false);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Hands the URL to the system with ACTION_VIEW, so whichever app handles its scheme opens it.
     */
    private void openUrl(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    /**
     * Explains where the radio controls appear and starts the stream only on the positive button;
     * the negative button cancels. The dialog can also be dismissed with back or an outside tap.
     */
    private void showRadioDialog() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setTitle("Konata Radio Anak");
        alertDialog.setMessage("Hidupkan media suara di gawai Anda. Radio anak akan muncul pada bagian Notification Bar dengan melakukan swipe down pada bagian atas gawai Anda.\n" +
                "Apakah Anda ingin mendengarkan Radio Anak sekarang?");
        alertDialog.setCancelable(true);
        alertDialog.setPositiveButton("Iya, dengarkan", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                startRadio();
            }
        })
                .setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });


        AlertDialog alert = alertDialog.create();
        alert.show();
        // -2 is DialogInterface.BUTTON_NEGATIVE; dialog buttons exist only after show(), so the
        // color is set afterwards.
        alert.getButton(-2).setTextColor(getResources().getColor(R.color.primary));
    }

    /**
     * Restarts the three shimmer placeholders on each resume and hides the search keyboard. The
     * request callbacks stop the shimmers and set them to GONE once data arrives.
     */
    @Override
    public void onResume() {
        super.onResume();
        bannerShimmer.startShimmer();
        nearbyShimmer.startShimmer();
        eventShimmer.startShimmer();
        searchView.hideKeyboard();


    }

    /**
     * Stops the shimmer animations before handing off to super.
     */
    @Override
    public void onPause() {
        bannerShimmer.stopShimmer();
        nearbyShimmer.stopShimmer();
        eventShimmer.stopShimmer();
        super.onPause();
    }
}
