/*
 * Lists the favourite places stored in SQLite with their distance from the caller's position.
 * onResume rebuilds two parallel lists from the table rows, the places and their category ids, and
 * swaps in a new adapter. onItemClick reads both lists at the same position to start
 * NewDetailDestinationActivity.
 */
package com.prineria.solodestinationnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.NearbyListAdapter;
import unnamed.PlaceItem;
import unnamed.TableHelper;

/**
 * The places marked as favourite (the SQLite favorite table), with their distance from the
 * "lat"/"lng" the caller passes; a tap opens the place's detail.
 */
public class FavoritedActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    private final List<PlaceItem> favorites = new ArrayList<>();
    /**
     * Kept index-aligned with favorites: entry i is the category of favorites.get(i), since the
     * PlaceItem is not given one here.
     */
    private final List<Integer> categories = new ArrayList<>();
    private ListView listView;
    private View emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorited);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.places_favorites);
        listView = (ListView) findViewById(R.id.list_favorite);
        emptyView = findViewById(R.id.empty_list_favorite);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every return, so a favourite removed on the detail screen disappears.
        LatLng user = new LatLng(getIntent().getDoubleExtra("lat", 0), getIntent().getDoubleExtra("lng", 0));
        favorites.clear();
        categories.clear();
        // Row columns are read by position: 0 id, 1 category, 2 name, 3 description, 4 latitude, 5
        // longitude, 6 image. A non-numeric id, category or coordinate throws
        // NumberFormatException.
        for (ArrayList<Object> row : new TableHelper(this).getAllFavorites()) {
            PlaceItem place = new PlaceItem();
            place.setId(Integer.parseInt(String.valueOf(row.get(0))));
            place.setName(String.valueOf(row.get(2)));
            // A null description becomes empty text. A null image stays null rather than becoming
            // the text "null" that String.valueOf would give.
            place.setDescription(row.get(3) == null ? "" : String.valueOf(row.get(3)));
            place.setLatitude(Double.parseDouble(String.valueOf(row.get(4))));
            place.setLongitude(Double.parseDouble(String.valueOf(row.get(5))));
            place.setImage(row.get(6) == null ? null : String.valueOf(row.get(6)));
            // Divided by 1000, so a result of 2500 is stored as 2.5.
            place.setDistance(AppUtils.distanceMeters(user, place.getPosition()) / 1000);
            favorites.add(place);
            categories.add(Integer.parseInt(String.valueOf(row.get(1))));
        }
        listView.setAdapter(new NearbyListAdapter(this, favorites));
        // Shown only when the table holds no favourites.
        emptyView.setVisibility(favorites.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        PlaceItem place = favorites.get(position);
        Bundle extras = new Bundle();
        extras.putString("title", place.getTitle());
        extras.putString("id", String.valueOf(place.getId()));
        extras.putString("img", place.getImage());
        extras.putString("desc", place.getDescription());
        extras.putDouble("distance", place.getDistance());
        extras.putDouble("lat", place.getLatitude());
        extras.putDouble("lng", place.getLongitude());
        // The category comes from the aligned list, not from the PlaceItem.
        extras.putInt("cat", categories.get(position));
        startActivity(new Intent(this, NewDetailDestinationActivity.class).putExtras(extras));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
