/*
 * Shows the full detail page of one trip package, using the strings and parcelable lists passed in
 * the launching intent's extras, and lets the user open linked places or order the trip. onCreate
 * reads the extras into fields, binds text, images and two lists (itinerary stops and included
 * events), and wires click handlers that each build a key/value bundle for the shared detail
 * activity. Distances in those bundles are measured from the device location saved in app
 * preferences, or from configured defaults, to each target's coordinates. A POST request then
 * fills a list of other packages, and tapping one relaunches this same activity with a bundle in
 * the key layout onCreate expects. The collapsing toolbar shows the package name only while the
 * app bar is fully collapsed.
 */
package com.prineria.solodestinationnew.tripplan;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.TravelAgent;
import unnamed.JsonHelper;
import unnamed.TripAdapter;
import unnamed.IncludedEvent;
import unnamed.Itinerary;
import unnamed.TripPlan;
import unnamed.EventTripAdapter;
import unnamed.TimelineAdapter;
import unnamed.ImageTransform;
import unnamed.AppConfig;
import unnamed.AppUtils;
import com.squareup.picasso.Picasso;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import unnamed.PackageHotel;

/**
 * Implements the offset listener so that onOffsetChanged can toggle the toolbar title; it is
 * registered near the end of onCreate.
 */
public class TimelineTripActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener {
    String paketId;
    String paketName;
    String paketDescription;
    String paketInclude;
    String paketExclude;
    String paketPrice;
    String paketHotelId;
    String paketWithHotel;
    String categoryId;
    String categoryName;
    String imageUrl;
    String tourGuide;
    String tripDuration;
    String tripTransport;
    String minimumParticipant;
    String photographer;
    String formattedPrice;
    private double latitude;
    private double longitude;
    Button orderButton;
    Bundle extras;
    LatLng location;
    private TextView titleText, priceText, descriptionText, includeText,
            excludeText, hotelLabel, hotelNameText, itineraryLabel, eventLabel,
            travelAgentText, guideText, durationText, transportText, photographerText,
            categoryText,minimumParticipantText;
    private ImageView tripImageView;
    private TextView similarTitleText;
    private RecyclerView similarTripList;

    AppBarLayout appBarLayout;
    CollapsingToolbarLayout collapsingToolbar;
    /**
     * Cached total scroll range of the app bar; -1 means it has not been measured yet, and
     * onOffsetChanged fills it on its first call.
     */
    int scrollRange = -1;
    /**
     * Tracks whether the collapsing toolbar shows the package name; starting true means the first
     * offset change away from the collapsed state clears the title.
     */
    boolean titleVisible = true;
    private RecyclerView itineraryList;
    private RecyclerView eventList;
    private TimelineAdapter itineraryAdapter;
    private EventTripAdapter eventAdapter;
    private TripAdapter similarTripAdapter;
    /**
     * These empty starting lists are replaced in onCreate by the lists read from the extras, so
     * their contents come from the launching intent.
     */
    private ArrayList<Itinerary> itineraries = new ArrayList<>();
    private ArrayList<IncludedEvent> events = new ArrayList<>();
    private ArrayList<TravelAgent> travelAgents = new ArrayList<>();
    private ArrayList<PackageHotel> hotels = new ArrayList<>();
    /**
     * Passed to similarTripAdapter when it is built; fetchTrips later replaces this field with a
     * new list and hands that list to the adapter through setTrips.
     */
    private List<TripPlan> similarTrips = new ArrayList<>();
    LinearLayout travelAgentLayout;
    LinearLayout hotelInfoLayout;
    private ImageView hotelImageView;


    /**
     * Preconditions: the intent must carry extras, and hargaPaket must parse as a number because
     * the price is formatted first. The four parcelable lists must be present, since their sizes
     * are read with no null check. Views are looked up before they are bound, and the
     * similar-trips request is sent only after the itinerary and event listeners exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_timeline_trip);
        extras = new Bundle();
        extras = getIntent().getExtras();
        paketName = extras.getString("namaPaket");
        paketDescription = extras.getString("descPaket");
        paketPrice = extras.getString("hargaPaket");
        // The price arrives as text and is parsed as a double before formatting, so a missing or
        // non-numeric value makes onCreate throw here.
        formattedPrice = AppUtils.formatCurrencyPlain(Double.valueOf(paketPrice));
        similarTripAdapter = new TripAdapter(similarTrips, TimelineTripActivity.this);
        // Uses the configured default coordinates when no latitude is saved or it is empty. Only
        // latitude is tested, and longitude is read whenever a latitude is present.
        if (AppUtils.loadString(this, "latitude") == null || AppUtils.loadString(this, "latitude").equalsIgnoreCase("") || TextUtils.isEmpty(AppUtils.loadString(this, "latitude"))) {
            latitude = AppConfig.defaultLatitude;
            longitude = AppConfig.defaultLongitude;
        } else {
            latitude = Double.parseDouble(AppUtils.loadString(this, "latitude"));
            longitude = Double.parseDouble(AppUtils.loadString(this, "longitude"));
        }
        location = new LatLng(latitude, longitude);
        paketInclude = extras.getString("includePaket");
        paketExclude = extras.getString("excludePaket");
        // Each list is the parcelable list the caller put under these keys; the hotel list arrives
        // under paketHotelName. fetchTrips writes the same keys when it relaunches this activity.
        itineraries = extras.getParcelableArrayList("itinerary");
        events = extras.getParcelableArrayList("events");
        travelAgents = extras.getParcelableArrayList("travels");
        imageUrl = extras.getString("img");
        paketWithHotel = extras.getString("paketWithHotel");
        paketHotelId = extras.getString("paketHotelId");
        hotels = extras.getParcelableArrayList("paketHotelName");
        categoryId = extras.getString("idKategori");
        categoryName = extras.getString("namaKategori");
        tourGuide = extras.getString("tourGuide");
        tripDuration = extras.getString("tripDuration");
        photographer = extras.getString("fotografer");
        tripTransport = extras.getString("tripTransport");
        minimumParticipant = extras.getString("minimumParticipant");
        paketId = extras.getString("idPaket");

        AppUtils.logMessage("Dari MainActivity", "Latitude: " + latitude);
        AppUtils.logMessage("Dari MainActivity", "Latitude: " + longitude);
        location = new LatLng(latitude, longitude);
        AppUtils.logMessage("Dari MainActivity", "Location: " + location);


        itineraryList = findViewById(R.id.rv_itinerary);
        eventList = findViewById(R.id.rv_event);
        orderButton = findViewById(R.id.btn_pesan);

        titleText = findViewById(R.id.title_paket);
        tripImageView = findViewById(R.id.img_detail_trip);
        priceText = findViewById(R.id.price_paket);
        descriptionText = findViewById(R.id.detail_deskripsi);
        includeText = findViewById(R.id.detail_include);
        excludeText = findViewById(R.id.detail_exclude);
        hotelLabel = findViewById(R.id.text_penginapan);
        hotelNameText = findViewById(R.id.nama_penginapan);
        itineraryLabel = findViewById(R.id.text_itinerary);
        eventLabel = findViewById(R.id.text_event);
        appBarLayout = findViewById(R.id.appBarLayout);
        collapsingToolbar = findViewById(R.id.collapsing_toolbar);

        similarTripList = findViewById(R.id.rv_similar_trip);
        similarTitleText = findViewById(R.id.text_title_similar_paket);

        travelAgentText = findViewById(R.id.text_tour_travel);
        guideText = findViewById(R.id.text_pemandu);
        photographerText = findViewById(R.id.text_fotografer);
        durationText = findViewById(R.id.durasi_trip);
        categoryText = findViewById(R.id.text_kategori_trip);
        minimumParticipantText = findViewById(R.id.text_minimum_person);
        transportText = findViewById(R.id.text_transportasi);

        hotelImageView = findViewById(R.id.img_thumb_hotel);
        travelAgentLayout = findViewById(R.id.lay_travel_agent);
        hotelInfoLayout = findViewById(R.id.lay_wrapper_info_hotel);

        similarTripList.hasFixedSize();
        // The adapter starts with the empty similarTrips list, so this section is blank until
        // fetchTrips gets a response.
        similarTripList.setAdapter(similarTripAdapter);



        itineraryAdapter = new TimelineAdapter(itineraries, this);
        eventAdapter = new EventTripAdapter(events, this);

        // The description and the included and excluded items arrive as HTML; converting to a
        // Spanned and back to a String keeps only the text and drops the markup.
        String description = Html.fromHtml(paketDescription).toString();
        String include = Html.fromHtml(paketInclude).toString();
        String exclude = Html.fromHtml(paketExclude).toString();

        titleText.setText(paketName);
        minimumParticipantText.setText(minimumParticipant);
        // Removes every ",00" substring from the formatted amount, so a formatted value of
        // "150.000,00" shows as "IDR 150.000".
        String price = formattedPrice.replace(",00","");
        priceText.setText("IDR " + price);
        descriptionText.setText(description);
        includeText.setText(include);
        excludeText.setText(exclude);

        // An empty list hides only its section heading; the RecyclerView stays in the layout with
        // no rows.
        if (events.size() == 0) eventLabel.setVisibility(View.GONE);
        if (itineraries.size() == 0) itineraryLabel.setVisibility(View.GONE);


        // Only the first travel agent is used, for the name, the click target and the order
        // button's phone. With no agent the name is blank and the agent row gets no click
        // listener.
        if (travelAgents.size() == 0) {
            travelAgentText.setText("");

        } else {
            travelAgentText.setText(travelAgents.get(0).getName());
            travelAgentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The agent's coordinates are strings, parsed again on each tap; the distance
                    // runs from the saved or default device location.
                    double dest = AppUtils.distanceMeters(location, new LatLng(Double.valueOf(travelAgents.get(0).getLatitude()), Double.valueOf(travelAgents.get(0).getLongitude())));

                    // Converts metres to kilometres, so 2500 becomes 2.5 before it is stored as
                    // the distance extra.
                    dest = dest / 1000;
                    // The detail screen gets the same set of keys for every kind of place; keys
                    // that do not apply to a travel agent are sent as empty strings, and rating as
                    // 0.
                    Bundle bundle = new Bundle();
                    bundle.putString("title", travelAgents.get(0).getName());
                    bundle.putString("id", "" + travelAgents.get(0).getId());
                    bundle.putString("img", travelAgents.get(0).getImage());
                    bundle.putString("desc", travelAgents.get(0).getDescription());
                    bundle.putDouble("distance", dest);
                    bundle.putFloat("rating", 0f);
                    bundle.putDouble("lat", Double.valueOf(travelAgents.get(0).getLatitude()));
                    bundle.putDouble("lng", Double.valueOf(travelAgents.get(0).getLongitude()));
                    bundle.putInt("cat", 22);
                    bundle.putString("address", "");
                    bundle.putString("roomType", "");
                    bundle.putString("roomAvailability", "");
                    bundle.putString("roomFacility","");
                    bundle.putString("categoryname", "");
                    bundle.putString("tarif", "");
                    bundle.putString("telp", travelAgents.get(0).getPhone());
                    bundle.putString("type", "standard");
                    Intent intent = new Intent(TimelineTripActivity.this,
                            NewDetailDestinationActivity.class).putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        // With no hotel, the hotel heading and info block are both hidden. Otherwise the first
        // hotel is shown, and its bundle is built here once rather than on each tap.
        if (hotels.size() == 0) {
            hotelInfoLayout.setVisibility(View.GONE);
            hotelLabel.setVisibility(View.GONE);
        } else {
            double dest = AppUtils.distanceMeters(location, new LatLng(Double.valueOf(hotels.get(0).getLatitude()), Double.valueOf(hotels.get(0).getLongitude())));
            dest = dest / 1000;
            float rating = 0;
            // The server can send the literal text "null" for rating and category id; those map to
            // 0 instead of being parsed, while any other non-numeric text would throw.
            if (hotels.get(0).getRating().equalsIgnoreCase("null")) {
                rating = 0;
            } else {
                rating = Float.valueOf(hotels.get(0).getRating());
            }
            int category = 0;
            if (hotels.get(0).getCategoryId().equalsIgnoreCase("null")) {
                category = 0;
            } else {
                category = Integer.parseInt(hotels.get(0).getCategoryId());
            }
            hotelNameText.setText(hotels.get(0).getName());
            // Declared final so the click listener below can capture it; the same bundle is reused
            // for every tap on the hotel name.
            final Bundle bundle = new Bundle();
            bundle.putString("title", hotels.get(0).getName());
            bundle.putString("id", "" + hotels.get(0).getId());
            // The hotel image is a bare file name, so the content base path is prefixed, both here
            // and for the thumbnail below.
            bundle.putString("img", "http://api.example/solonew/files/content/" + hotels.get(0).getImage());
            bundle.putString("desc", hotels.get(0).getDescription());
            bundle.putDouble("distance", dest);
            bundle.putFloat("rating", rating);
            bundle.putDouble("lat", Double.valueOf(hotels.get(0).getLatitude()));
            bundle.putDouble("lng", Double.valueOf(hotels.get(0).getLongitude()));
            bundle.putInt("cat", category);
            bundle.putString("address", hotels.get(0).getAddress());
            bundle.putString("roomType", hotels.get(0).getRoomType());
            bundle.putString("roomAvailability", hotels.get(0).getRoomAvailability());
            bundle.putString("roomFacility", hotels.get(0).getRoomFacility());
            bundle.putString("categoryname", hotels.get(0).getCategoryName());
            bundle.putString("tarif", hotels.get(0).getTariff());
            bundle.putString("telp", hotels.get(0).getPhone());
            bundle.putString("type", "standard");
            Log.d("TimelineTrip","Address: "+ hotels.get(0).getAddress());

            Log.d("TimelineTrip","roomType: "+ hotels.get(0).getRoomType());
            Log.d("TimelineTrip","roomAvailability: "+ hotels.get(0).getRoomAvailability());
            Log.d("TimelineTrip","roomFacility: "+ hotels.get(0).getRoomFacility());
            // Loads the hotel thumbnail asynchronously, showing the logo until it arrives, and
            // applies ImageTransform before display.
            Picasso.with(this)
                    .load("http://api.example/solonew/files/content/" + hotels.get(0).getImage())
                    .placeholder(R.drawable.logo)
                    .transform(new ImageTransform())
                    .into(hotelImageView);

            // Only the hotel name text is clickable, not the whole info block.
            hotelNameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(TimelineTripActivity.this,
                            NewDetailDestinationActivity.class).putExtras(bundle);
                    startActivity(intent);
                }
            });
        }
        categoryText.setText(categoryName);
        guideText.setText(tourGuide);
        durationText.setText(tripDuration);
        photographerText.setText(photographer);
        transportText.setText(tripTransport);

        // Main header image: a preload drawable shows while loading, and the logo replaces it if
        // the load fails.
        Picasso.with(this)
                .load(imageUrl)
                .placeholder(R.drawable.img_preload)
                .error(R.drawable.logo)
                .into(tripImageView);


        //itinerary
        RecyclerView.LayoutManager iManager = new LinearLayoutManager(this);
        itineraryList.setLayoutManager(iManager);
        itineraryList.setHasFixedSize(true);
        itineraryList.setAdapter(itineraryAdapter);

        // The adapter reports only a row position, which indexes the same itineraries list the
        // adapter was built with.
        itineraryAdapter.setOnTimelineClickListener(new TimelineAdapter.OnTimelineClickListener() {
            @Override
            public void onItemClick(int position) {

                Bundle bundle = new Bundle();

                // Same metre-to-kilometre conversion as the agent tap, using the tapped stop's
                // coordinates.
                double dest = AppUtils.distanceMeters(location, new LatLng(Double.valueOf(itineraries.get(position).getLatitude()), Double.valueOf(itineraries.get(position).getLongitude())));
                dest = dest / 1000;
                AppUtils.logMessage("Destination Distance: ", "" + dest);

                bundle.putString("title", itineraries.get(position).getName());
                bundle.putString("id", "" + itineraries.get(position).getId());
                bundle.putString("img", itineraries.get(position).getImage());
                bundle.putString("desc", itineraries.get(position).getDescription());
                bundle.putDouble("distance", dest);
                bundle.putDouble("lat", Double.valueOf(itineraries.get(position).getLatitude()));
                bundle.putDouble("lng", Double.valueOf(itineraries.get(position).getLongitude()));
                bundle.putInt("cat", Integer.valueOf(itineraries.get(position).getId()));
                bundle.putString("address", "");
                bundle.putString("roomType", "");
                bundle.putString("roomAvailability", "");
                bundle.putString("roomFacility", "");
                bundle.putString("tarif", "");
                bundle.putInt("cat", 4);
                bundle.putString("categoryname", "");
                bundle.putString("telp", itineraries.get(position).getPhone());
                bundle.putString("type", "0");
                Intent intent = new Intent(TimelineTripActivity.this,
                        NewDetailDestinationActivity.class).putExtras(bundle);
                startActivity(intent);
            }
        });

        RecyclerView.LayoutManager eManager = new LinearLayoutManager(this);
        eventList.setLayoutManager(eManager);
        eventList.setHasFixedSize(true);
        eventList.setAdapter(eventAdapter);

        // Event taps send the start and end dates twice, under plain and idn-prefixed keys with
        // the same values; the distance is converted to kilometres as above.
        eventAdapter.setOnEventClickListener(new EventTripAdapter.OnEventClickListener() {
            @Override
            public void onItemClick(int position) {
                Bundle bundle = new Bundle();

                double dest = AppUtils.distanceMeters(location, new LatLng(Double.valueOf(events.get(position).getLatitude()), Double.valueOf(events.get(position).getLongitude())));
                dest = dest / 1000;
                AppUtils.logMessage("Destination Distance: ", "" + dest);

                bundle.putString("title", events.get(position).getTitle());
                bundle.putString("id", events.get(position).getId());
                bundle.putString("img", events.get(position).getImage());
                bundle.putString("desc", events.get(position).getDescription());
                bundle.putString("startDate", events.get(position).getStartDate());
                bundle.putString("endDate", events.get(position).getEndDate());
                bundle.putString("idnStartDate", events.get(position).getStartDate());
                bundle.putString("idnEndDate", events.get(position).getEndDate());
                bundle.putDouble("distance", dest);
                bundle.putDouble("lat", Double.valueOf(events.get(position).getLatitude()));
                bundle.putDouble("lng", Double.valueOf(events.get(position).getLongitude()));
                bundle.putString("categoryname", "");
                bundle.putString("telp", "");
                bundle.putString("roomType", "");
                bundle.putString("roomFacility", "");
                bundle.putString("roomAvailability", "");
                bundle.putString("address", "");
                bundle.putString("tarif", "");

                bundle.putInt("cat", 88);
                Intent intent = new Intent(TimelineTripActivity.this,
                        NewDetailDestinationActivity.class).putExtras(bundle);
                startActivity(intent);
            }
        });

        Log.d("TimelineTrip", "Itisize: " + itineraries.size());
        Log.d("TimelineTrip", "EventsSize: " + events.size());
        Log.d("TimelineTrip", "TravelAgentSize: " + travelAgents.size());
        Log.d("TimelineTrip", "HotelSize: " + hotels.size());
        Log.d("TimelineTrip", "Title: " + paketName);

        // Sent last in onCreate, so the adapter and categoryId it relies on are already set.
        // Volley delivers the response asynchronously on the main thread.
        fetchTrips("http://api.example/solonew/index.php?mod=m.services&sub=Tripplan&act=view&typ=html");


        // From here on, each scroll of the app bar calls onOffsetChanged.
        appBarLayout.addOnOffsetChangedListener(this);

        orderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An order needs a first travel agent with a non-empty phone; otherwise a short
                // toast says there is no contact number yet. This check also guarantees
                // openWhatsApp gets at least one character to drop.
                if (travelAgents.size() == 0 || travelAgents.get(0).getPhone().equalsIgnoreCase("")) {
                    Toast.makeText(TimelineTripActivity.this, "Belum terdapat nomor yang dihubungi", Toast.LENGTH_SHORT).show();
                } else
                    openWhatsApp(travelAgents.get(0).getPhone(), "Salam Bapak/Ibu, saya ingin memesan paket wisata di Kota Surakarta. Bagaimana caranya?\n\nMaturnuwun");
            }
        });

    }


    /**
     * The toolbar's home arrow behaves like the back key; any other item goes to the default
     * handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();  // close this activity and return to previous activity (if there is any)
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Opens a chat with the given phone and prefilled text when the messaging app is installed;
     * otherwise shows a toast and opens that app's store listing. The phone must be non-empty
     * because its first character is removed.
     */
    private void openWhatsApp(String phone, String text) {
        Uri uri;
        Intent intent;
        if (isAppInstalled("com.whatsapp")) {
            // Drops the leading character and prefixes the +62 country code, so 0812345 becomes
            // +62812345.
            phone = "+62" + phone.substring(1);
            uri = Uri.parse("https://api.whatsapp.com/send?phone=" + phone + "&text=" + text);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        } else {
            uri = Uri.parse("market://details?id=com.whatsapp");
            intent = new Intent(Intent.ACTION_VIEW, uri);
            AppUtils.showShortToast(getApplicationContext(), "WhatsApp not Installed");
            startActivity(intent);
        }
    }

    /**
     * Asks the package manager for the package's info: a successful lookup means installed, and
     * NameNotFoundException means not installed. The GET_ACTIVITIES flag only widens what the
     * lookup returns; it does not change the test.
     */
    private boolean isAppInstalled(String packageName) {
        PackageManager packageManager = getPackageManager();
        boolean installed;
        try {
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

    /**
     * verticalOffset is 0 when the app bar is fully expanded and falls to minus the total scroll
     * range when it is fully collapsed.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // Measured on the first callback, after layout, and reused by later calls.
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // Fully collapsed: with a range of 400, an offset of -400 sums to 0, and the package name
        // appears.
        if (scrollRange + verticalOffset == 0) {
            collapsingToolbar.setTitle(paketName);
            titleVisible = true;
        } else if (titleVisible) {
            collapsingToolbar.setTitle(" ");
            titleVisible = false;
        }
    }

    // Loads the other trip packages, excluding the one shown, into the similar-trips list
    private void fetchTrips(String urlName) {
        // POST request whose listeners run on the main thread, so they can change views directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                urlName,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        AppUtils.logMessage("Trip", "getAllKat : " + response);
                        // Empties the old list before parsing; the field is then replaced by the
                        // list JsonHelper returns.
                        if (similarTrips.size() != 0) {
                            similarTrips.clear();
                        }
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            // The response must be a JSON object holding a result array.
                            // JsonHelper builds trip plans from it and leaves out the package
                            // whose id equals paketId, so the current trip is never suggested. A
                            // malformed response goes to the JSONException catch and is only
                            // logged.
                            similarTrips = JsonHelper.getTourPackagesExcluding(jsonObject.getJSONArray("result"), paketId);
                            // With no other packages, the heading and list are hidden and no click
                            // listener is set.
                            if(similarTrips.size()==0){
                                similarTitleText.setVisibility(View.GONE);
                                similarTripList.setVisibility(View.GONE);
                            } else{
                                // Gives the adapter the new list and redraws it. The click
                                // listener below reads the similarTrips field at tap time, so it
                                // indexes the list now shown.
                                similarTripAdapter.setTrips(similarTrips);
                                similarTripAdapter.notifyDataSetChanged();

                                // Tapping a similar trip starts a new instance of this activity.
                                // Its bundle uses the keys onCreate reads, including the four
                                // parcelable lists.
                                similarTripAdapter.setOnTripClickListener(new TripAdapter.OnTripClickListener() {
                                    @Override
                                    public void onItemClick(int position) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("idPaket", similarTrips.get(position).getId());
                                        bundle.putString("namaPaket", similarTrips.get(position).getName());

                                        bundle.putString("idKategori", similarTrips.get(position).getCategoryId());
                                        bundle.putString("namaKategori", similarTrips.get(position).getCategoryName());

                                        bundle.putString("descPaket", similarTrips.get(position).getSubtitle());
                                        bundle.putString("hargaPaket", similarTrips.get(position).getPrice());
                                        bundle.putString("includePaket", similarTrips.get(position).getInclude());
                                        bundle.putString("excludePaket", similarTrips.get(position).getExclude());
                                        bundle.putString("paketHotelId", similarTrips.get(position).getHotelId());
                                        bundle.putString("paketWithHotel", similarTrips.get(position).getWithHotel());

                                        bundle.putString("tourGuide", similarTrips.get(position).getTourGuide());
                                        bundle.putString("tripDuration", similarTrips.get(position).getContactPhone());
                                        bundle.putString("fotografer", similarTrips.get(position).getPhotographer());
                                        bundle.putString("tripTransport", similarTrips.get(position).getTransport());
                                        bundle.putString("minimumParticipant", similarTrips.get(position).getMinimumParticipant());

                                        bundle.putString("img", similarTrips.get(position).getImage());
                                        // The raw ArrayList casts let the lists go into the
                                        // bundle; each must really be an ArrayList of Parcelable
                                        // items, or the cast or the bundle write fails.
                                        bundle.putParcelableArrayList("itinerary", (ArrayList) similarTrips.get(position).getItineraries());
                                        bundle.putParcelableArrayList("events", (ArrayList) similarTrips.get(position).getEvents());
                                        bundle.putParcelableArrayList("travels", (ArrayList) similarTrips.get(position).getTravelAgents());
                                        bundle.putParcelableArrayList("paketHotelName", (ArrayList) similarTrips.get(position).getHotels());
                                        Log.d("Trip", "Itinerary: " + similarTrips.get(position).getItineraries().size());
                                        Intent intent = new Intent(TimelineTripActivity.this,
                                                TimelineTripActivity.class).putExtras(bundle);
                                        startActivity(intent);
                                    }
                                });
                            }
                        } catch (JSONException e) {
                            AppUtils.logMessage("Kategori", "getData : " + e.getMessage());
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and server errors are shown through the shared request-error
                        // helper, and the similar-trips section keeps its current state.
                        AppUtils.showRequestError(TimelineTripActivity.this, error);
                    }
                }) {
            // Volley calls this to build the POST body. categoryId must be an integer string, or
            // parseInt throws here; it is logged along with the next value up.
            @Override
            public Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                int indexCategory = Integer.parseInt(categoryId);
                AppUtils.logMessage("Trip", "idKategori : " + (indexCategory + 1));
                AppUtils.logMessage("Trip", "idKategori : " + categoryId);
                AppUtils.logMessage("Trip", "idKategori : " + params);
                return params;
            }
        };

        // Queues the request on the application-wide queue under the tag KategoriTrips, which
        // Volley uses to find or cancel requests that share that tag.
        BaseApplication.getInstance().addToRequestQueue(stringRequest, "KategoriTrips");
    }

}
