/*
 * Shows a list of places near the location saved in preferences. The data is fetched with Volley
 * from a URL built by ApiUrls and parsed by JsonHelper into PlaceItem objects for
 * NearbyListAdapter. While a request is in flight, a radar animation and a ripple play over
 * emptyLayout, and both the success and error callbacks hide it again. Tapping a row copies that
 * place's fields into a Bundle and opens the detail screen. The toolbar refresh action detaches
 * and reattaches this fragment so its view, list and request are rebuilt.
 */
package unnamed;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.google.android.gms.maps.model.LatLng;
import com.skyfishjy.library.RippleBackground;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NearbyFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    AnimationDrawable radarAnimation;
    double latitude;
    double longitude;

    /**
     * Reused for every row tap; each tap overwrites the same fixed keys with the new place's
     * values.
     */
    Bundle extras = new Bundle();

    RippleBackground rippleBackground;

    ImageView radarImage;
    ImageView gpsOffImage;

    TextView headerText;

    Toolbar toolbar;

    /**
     * Reference point handed to JsonHelper with every response.
     */
    LatLng location;

    private NearbyListAdapter placeAdapter;
    private List<PlaceItem> places;
    private ListView listView;

    LinearLayout emptyLayout;
    LinearLayout gpsOffLayout;

    /**
     * The tag the refresh action looks up; this fragment must have been added under it for refresh
     * to work.
     */
    private static final String fragmentTag = "ace";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Double.parseDouble throws if the stored text is null or not a number.
        latitude = Double.parseDouble(AppUtils.loadString(getActivity(), "latitude"));
        longitude = Double.parseDouble(AppUtils.loadString(getActivity(), "longitude"));

        location = new LatLng(latitude, longitude);

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nearby, container, false);

        toolbar = (Toolbar) view.findViewById(R.id.nearby_toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        toolbar.setTitle(getResources().getString(R.string.txt_nearby_menu));

        emptyLayout = (LinearLayout) view.findViewById(R.id.empty_near);
        gpsOffLayout = (LinearLayout) view.findViewById(R.id.gps_off);

        radarImage = (ImageView) view.findViewById(R.id.ic_radar);
        gpsOffImage = (ImageView) view.findViewById(R.id.ic_gps_off);
        headerText = (TextView) view.findViewById(R.id.txtHeader);
        rippleBackground = (RippleBackground) view.findViewById(R.id.content);
        radarImage.setBackgroundResource(R.drawable.nearby_drawable);

        // The cast holds only if nearby_drawable is an animation-list drawable.
        radarAnimation = (AnimationDrawable) radarImage.getBackground();

        listView = (ListView) view.findViewById(R.id.list_near);
        // A new empty list is created on every view creation, so the size check below is always
        // true and each new view starts a fetch.
        places = new ArrayList<>();
        listView.setOnItemClickListener(this);

        gpsOffImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                openLocationSettings();
            }
        });

        if(places.size() == 0){
            reloadNearby();
        }

        return view;
    }

    private void openLocationSettings() {
        // Opens the system location settings screen; any result comes back under request code 1.
        startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 1);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Queues a GET request for the nearby list and starts the loading animations; the callbacks
     * later replace the list or report the error.
     */
    private void fetchNearby(String url){
        AppUtils.logMessage("getNearby ", url);
        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        AppUtils.logMessage("MainActivity.getNearby", "getNearby : "+response.toString());

                        emptyLayout.setVisibility(View.GONE);

                        rippleBackground.stopRippleAnimation();

                        try {
                            // The "result" array is parsed with category 4 and the saved location.
                            // A new list and a new adapter replace the old ones rather than
                            // changing them in place.
                            places = JsonHelper.getLocationsByCategory(response.getJSONArray("result"), 4, location);
                            placeAdapter = new NearbyListAdapter(getActivity(), places);
                            listView.setAdapter(placeAdapter);
                            placeAdapter.notifyDataSetChanged();

                        }catch (JSONException je){
                            AppUtils.logMessage("MainActivity.getNearby", "onResponse : "+je.getMessage());
                            AppUtils.showShortToast(getActivity(), "Data tidak tersedia");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        emptyLayout.setVisibility(View.GONE);

                        rippleBackground.stopRippleAnimation();
                        AppUtils.logMessage("MainActivity.getNearby", "getFeatureImage : "+error);
                        AppUtils.showRequestError(getActivity(), error);
                    }
                });

        // The "NEARBY" tag groups this request in the shared queue so it can be cancelled by tag.
        BaseApplication.getInstance().addToRequestQueue(jsObjRequest, "NEARBY");

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                radarAnimation.start();
                rippleBackground.startRippleAnimation();
            }
        });

        // Shown after queueing; Volley delivers its callbacks later on the main thread, so they
        // hide this layout only after this line has run.
        emptyLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the view to list mode, empties the current data and requests fresh data for the
     * stored language.
     */
    private void reloadNearby() {
        gpsOffLayout.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);

        places.clear();

        // request nearby
        fetchNearby(ApiUrls.buildNearbyUrl(AppUtils.loadString(getActivity(), "bahasa"), 4));
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads whenever the list is still empty, including when the request from onCreateView
        // has not answered yet.
        if(places.size() == 0){
            reloadNearby();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()){
            case R.id.list_near:
                // Copies every field the detail screen reads from the tapped PlaceItem, using the
                // row position as the index into places.
                extras.putString("desc",  places.get(position).getDescription());
                extras.putString("title", places.get(position).getTitle());
                extras.putString("id",  places.get(position).getId()+"");
                extras.putString("img", places.get(position).getImage());
                extras.putDouble("lat", places.get(position).getLatitude());
                extras.putDouble("lng", places.get(position).getLongitude());
                extras.putFloat("rating", places.get(position).getRating());
                extras.putInt("cat", places.get(position).getCategory());
                extras.putDouble("distance",  places.get(position).getDistance());
                // Requires getGallery to return an ArrayList of Parcelable items; any other list
                // type throws ClassCastException here.
                extras.putParcelableArrayList("img_gal", (ArrayList<? extends Parcelable>) places.get(position).getGallery());
                extras.putString("address", places.get(position).getAddress());
                extras.putString("roomType", places.get(position).getRoomType());
                extras.putString("roomAvailability", places.get(position).getRoomAvailability());
                extras.putString("roomFacility", places.get(position).getRoomFacility());
                extras.putString("categoryname", places.get(position).getCategoryName());
                extras.putString("tarif", places.get(position).getTariff());
                extras.putString("telp", places.get(position).getPhone());
                startActivity(new Intent(getActivity(), NewDetailDestinationActivity.class).putExtras(extras));
                break;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_action_refresh, menu);
        menu.findItem(R.id.action_refresh);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_refresh:
                // re-attach this fragment so its view is rebuilt
                Fragment frg = getActivity().getSupportFragmentManager().findFragmentByTag(fragmentTag);
                final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.detach(frg);
                // Detaching destroys this fragment's view and attaching it creates a new one.
                // onCreateView then makes a new empty list and calls reloadNearby, which gives a
                // full refresh without replacing the fragment.
                ft.attach(frg);
                ft.commit();

                return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
