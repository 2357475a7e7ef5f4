/*
 * Shows the places for one category in a RecyclerView, reading them from a local table cache when
 * one exists and otherwise from a JSON web request. onCreateView parses the category id from the
 * fragment arguments, builds the request URL and calls loadData. loadData either parses the cached
 * rows or calls fetchFromApi, whose success handler stores the response, sends a local broadcast
 * and calls loadData again, so fresh data is shown through the same cache path. The grid and list
 * icons rebuild the adapter over the shared destinations list, and tapping a row copies that
 * place's fields into extras for the detail activity. categoryType and location come from the host
 * activity's intent or from saved state, not from the fragment arguments.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.prineria.solodestinationnew.BaseApplication;
import com.prineria.solodestinationnew.NewDetailDestinationActivity;
import com.prineria.solodestinationnew.R;
import com.google.android.gms.maps.model.LatLng;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CategoryPagerFragment extends Fragment
        implements View.OnClickListener {

    LocalBroadcastManager broadcastManager;
    private Bundle arguments;
    /**
     * Category value taken from the activity intent or from saved state. It goes to the JSON
     * parser and to the detail screen as "cat", while categoryId keys the cache and the URL.
     */
    private int categoryType;
    /**
     * Origin passed to the JSON parser. It stays null when onCreate found neither intent extras
     * nor a saved "lat".
     */
    private LatLng location = null;

    private String apiUrl, language;
    /**
     * Current rows. The adapters, the row click handler and the refresh button all read this one
     * field, and parseResponse replaces it with a new list instead of refilling the old one.
     */
    private List<PlaceItem> destinations;
    private PlaceCardAdapter listAdapter;
    private CardAdapter2 gridAdapter;
    private ProgressBar loader;
    private LinearLayout emptyView;
    TableHelper db;
    /**
     * Parsed from the "categoryName" argument. Together with language it forms the cache key,
     * turned into a string with "" + categoryId.
     */
    int categoryId;
    ImageView gridMenu, listMenu, refreshMenu;
    private RecyclerView recyclerView;

    /**
     * Factory that stores str as the "categoryName" argument. Arguments are kept when the system
     * recreates the fragment.
     */
    public static CategoryPagerFragment newInstance(String str) {
        CategoryPagerFragment categoryPagerFragment = new CategoryPagerFragment();
        Bundle args = new Bundle();
        // String.valueOf turns a null str into "null", which onCreateView cannot parse. str must
        // be a decimal integer string.
        args.putString("categoryName", String.valueOf(str));
        categoryPagerFragment.setArguments(args);
        AppUtils.logMessage("CATEGORY DARI ADAPTER", str);
        return categoryPagerFragment;
    }


    /**
     * Sends a local broadcast with a fixed action. When the message is non-null it goes in the
     * "messageBroadcast" extra, so receivers can tell a first load from a refresh.
     */
    public void sendBroadcastMessage(String message) {
        Intent intent = new Intent(
                "com.prineria.solodestinationnew.result.content.loaded.change.UI.CategoryPager");
        if (message != null) {
            intent.putExtra("messageBroadcast", message);
        }
        broadcastManager.sendBroadcast(intent);
    }


    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        // A null bundle means a first creation, so values come from the activity intent. Otherwise
        // they come from what onSaveInstanceState stored.
        if (bundle == null) {
            arguments = getActivity().getIntent().getExtras();
            if (arguments != null) {
                categoryType = arguments.getInt("category");
                // Built whenever extras exist. Bundle.getDouble returns 0.0 for a missing key, so
                // extras without coordinates give a (0, 0) location rather than null.
                location = new LatLng(
                        arguments.getDouble("lat"),
                        arguments.getDouble("lng"));
            }
        } else {
            categoryType = bundle.getInt("category");
            // Rebuilt only when onSaveInstanceState saved coordinates, so a null location stays
            // null across recreation.
            if (bundle.containsKey("lat")) {
                location = new LatLng(
                        bundle.getDouble("lat"),
                        bundle.getDouble("lng"));
            }
        }
        AppUtils.logMessage("CATEGORY DARI BUNDLE",  String.valueOf(categoryType));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_category_pager_new, container, false);
        db = new TableHelper(getActivity());
        language = AppUtils.loadString(getActivity(), "bahasa");

        loader = view.findViewById(R.id.loader);
        emptyView = view.findViewById(R.id.empty_data);
        // Integer.valueOf throws NumberFormatException unless the argument is a decimal integer
        // string.
        categoryId = Integer.valueOf(getArguments().getString("categoryName"));
        apiUrl = ApiUrls.getCategoryUrl(language, categoryId);
        destinations = new ArrayList<>();

        recyclerView = view.findViewById(R.id.try_rv);
        refreshMenu = view.findViewById(R.id.refresh_menu);
        // loadData needs recyclerView, loader and emptyView, which are all found above. On a cache
        // hit the list is filled right here, before the toggle icons are wired.
        loadData(categoryId, language);

        gridMenu = view.findViewById(R.id.grid_menu);
        listMenu = view.findViewById(R.id.list_menu);

        gridMenu.setOnClickListener(this);
        listMenu.setOnClickListener(this);

        // Marks grid as selected, matching the grid layout that parseResponse always uses.
        updateViewToggle(true, false);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                getContext(), new RecyclerItemClickListener.OnItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes destinations, which must still be the list the adapter
                // displays. Every field of the tapped place is copied into the extras.
                Bundle args = new Bundle();
                args.putString("title", destinations.get(position).getTitle());
                args.putString("id", String.valueOf(destinations.get(position).getId()));
                args.putString("img", destinations.get(position).getImage());
                args.putString("desc", destinations.get(position).getDescription());
                args.putDouble("distance", destinations.get(position).getDistance());
                args.putFloat("rating", destinations.get(position).getRating());
                args.putDouble("lat", destinations.get(position).getLatitude());
                args.putDouble("lng", destinations.get(position).getLongitude());
                args.putString("address", destinations.get(position).getAddress());
                args.putString("roomType", destinations.get(position).getRoomType());
                args.putString("roomAvailability", destinations.get(position).getRoomAvailability());
                args.putString("roomFacility", destinations.get(position).getRoomFacility());
                args.putString("tarif", destinations.get(position).getTarif());
                // categoryType, not categoryId, is forwarded as "cat".
                args.putInt("cat", categoryType);
                args.putString("categoryname", destinations.get(position).getCategoryName());
                // The raw cast only succeeds when getImageGallery returns an ArrayList instance.
                args.putParcelableArrayList("img_gal", (ArrayList) destinations.get(position).getImageGallery());
                args.putString("telp", (destinations.get(position).getPhone()));

                Log.d("PagerFragment", "Telepon: " + destinations.get(position).getPhone());
                Log.d("PagerFragment", "Rating: " + destinations.get(position).getRating());
                Log.d("PagerFragment", "Desc: " + destinations.get(position).getDescription());

                startActivity(new Intent(getActivity(), NewDetailDestinationActivity.class).putExtras(args));
            }
        }));
        refreshMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared list empties what the adapter currently displays before the
                // request starts. The adapter is notified so the old rows are removed at once.
                if (destinations != null) {
                    destinations.clear();
                    if (recyclerView.getAdapter() != null) {
                        recyclerView.getAdapter().notifyDataSetChanged();
                    }
                }
                // Refetches from the URL built in onCreateView. On success the response overwrites
                // the cached row, and loadData renders it again.
                fetchFromApi(apiUrl);
            }
        });
        return view;
    }

    /**
     * Alpha uses the 0–255 scale: the selected icon is fully opaque and the other is drawn at 128,
     * about half. Calls with both flags equal change nothing.
     */
    private void updateViewToggle(boolean gridEnabled, boolean listEnabled) {
        if (gridEnabled && !listEnabled) {
            gridMenu.setAlpha(255);
            listMenu.setAlpha(128);
        } else if (!gridEnabled && listEnabled) {
            gridMenu.setAlpha(128);
            listMenu.setAlpha(255);
        }
    }

    /**
     * With count > 0 the rows are rendered straight from the table. A miss starts a request whose
     * success handler stores the response and calls back here, and by then the count is positive,
     * so the cache branch runs.
     */
    private void loadData(int categoryId, String language) {
        int count = db.getContentCount("" + categoryId, language);
        ArrayList<ArrayList<Object>> data;

        data = db.getContentByCatAndLang("" + categoryId, language);

        if (count > 0) {
            parseCachedRows(data);
            AppUtils.logMessage("GetData", "From DB");
        } else {

            AppUtils.logMessage("GetData", "From API");
            fetchFromApi(apiUrl);
        }
    }

    /**
     * Column 2 of each row holds the stored JSON text. Rows are parsed and rendered in turn, so
     * with several rows the last one that parses stays on screen. A row that is not valid JSON is
     * printed and skipped.
     */
    private void parseCachedRows(ArrayList<ArrayList<Object>> contentRows) {
        for (int i = 0; i < contentRows.size(); i++) {
            ArrayList<Object> row = contentRows.get(i);
            JSONObject object;
            try {
                object = new JSONObject(row.get(2).toString());
                parseResponse(object);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void parseResponse(JSONObject response) {
        try {
            // getJSONArray throws JSONException when "result" is missing or is not an array. That
            // is caught below and leaves the screen as it was.
            if (response.getJSONArray("result").length() > 0) {
                emptyView.setVisibility(View.GONE);
                // Swaps in a new list and always shows it in grid layout (viewType 0), whichever
                // toggle was last chosen.
                destinations = JsonHelper.getLocationsByCategory(response.getJSONArray("result"), categoryType, location);
                showList(destinations, 0);
            } else {
                // An empty array leaves destinations and the adapter untouched and only reveals
                // the empty view.
                emptyView.setVisibility(View.VISIBLE);
            }
        } catch (JSONException e) {
            AppUtils.logMessage("CategoryPagerFragement", "getData : " + e.getMessage());
        }
    }

    @Override
    public void onClick(View view) {
        // Each toggle rebuilds the adapter over the current destinations. Clicks on any other view
        // match no case and do nothing.
        switch (view.getId()) {
            case R.id.grid_menu:
                updateViewToggle(true, false);
                showList(destinations, 0);
                break;

            case R.id.list_menu:
                updateViewToggle(false, true);
                showList(destinations, 1);
                break;
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {
        super.onSaveInstanceState(bundle);
        AppUtils.logMessage("AllLocationActivity", "onSaveInstanceState : ");
        // These keys match the ones onCreate reads back when its bundle is not null.
        bundle.putInt("category", categoryType);
        // location is null when the activity intent had no extras, and then no coordinates are
        // saved.
        if (location != null) {
            bundle.putDouble("lat", location.latitude);
            bundle.putDouble("lng", location.longitude);
        }

    }

    /**
     * Exactly one of the list and the loader is visible at a time.
     */
    private void setLoading(boolean isLoading) {
        recyclerView.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        loader.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    private void fetchFromApi(String url) {
        AppUtils.logMessage("CategoryPagerFragement", "getData : " + url);
        // GET request with no body. Volley delivers both callbacks on the main thread.
        JsonObjectRequest request = new JsonObjectRequest(
                Request.Method.GET, url,
                null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        setLoading(false);
                        AppUtils.logMessage("CategoryPagerFragement", "onResponse : " + response.toString());
                        // An existing row for this category and language is overwritten and a
                        // "refreshed" message is broadcast. Otherwise a new row is added and a
                        // "loaded" message is broadcast.
                        if (db.getContentCount("" + categoryId, language) > 0) {
                            db.updateContent("" + categoryId, language, response.toString());
                            sendBroadcastMessage("com.prineria.solodestinationnew.message.content.refreshed.change.UI.CategoryPager");
                        } else {
                            db.addContent("" + categoryId, language, response.toString());
                            sendBroadcastMessage("com.prineria.solodestinationnew.message.content.loaded.change.UI.CategoryPager");
                        }
                        // Re-entering loadData now finds the stored row, so the response is
                        // displayed through parseCachedRows rather than being parsed here.
                        loadData(categoryId, language);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On failure only the loader is hidden. destinations stays as it was, which is
                // already empty after a refresh click.
                setLoading(false);
                AppUtils.logMessage("CategoryPagerFragement", "onErrorResponse : " + error.toString());
            }
        });

        // The request is queued under this tag. setLoading(true) runs right after, before any
        // response can be delivered on the main thread.
        BaseApplication.getInstance().addToRequestQueue(request, "CategoryPagerFragement");
        setLoading(true);
    }

    /**
     * viewType 0 uses a two-column grid and 1 a single-column list. Any other value leaves the
     * RecyclerView unchanged. Each call creates a fresh adapter over the given list.
     */
    private void showList(List<PlaceItem> datas, int viewType) {
        switch (viewType) {
            case 0: // grid
                recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
                gridAdapter = new CardAdapter2(getActivity(), datas);

                recyclerView.setAdapter(gridAdapter);
                break;

            case 1: // list
                recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                listAdapter = new PlaceCardAdapter(getActivity(), datas);
                recyclerView.setAdapter(listAdapter);
                break;
        }

    }
}
