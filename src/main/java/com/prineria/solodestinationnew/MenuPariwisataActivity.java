/*
 * Shows the tourism sub-menu as a vertical list of seven icon-and-label entries and sends each
 * tapped entry to its own screen. The caller's coordinates arrive as "lat"/"lng" extras in
 * onCreate and are kept in fields. They are forwarded with a numeric category to the listing
 * screens, while the trip planner entry gets no extras. Taps come back through
 * SubMenuAdapter.OnMenuClickListener, which this activity implements, so dispatch depends on each
 * label matching a string added in populateMenu exactly.
 */
package com.prineria.solodestinationnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.prineria.solodestinationnew.tripplan.InputTripActivity;
import com.prineria.solodestinationnew.viewpager.CategoryPager;

import java.util.ArrayList;
import java.util.List;

import unnamed.CodeLabel;
import unnamed.SubMenuAdapter;

public class MenuPariwisataActivity extends AppCompatActivity
        implements SubMenuAdapter.OnMenuClickListener {

    private SubMenuAdapter adapter;
    private RecyclerView recyclerView;
    private List<CodeLabel> items;
    /**
     * Both stay 0.0 when the activity starts without extras. They are only read when an entry is
     * tapped, so setting them after populateMenu in onCreate is still in time.
     */
    private double lat, lng;
    /**
     * Overwritten in onCreate by the intent extras, possibly with null. onMenuItemClick declares
     * its own local Bundle and never uses this one.
     */
    Bundle b = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);

        getSupportActionBar().setTitle(getResources().getString(R.string.txt_menu_pariwisata));

        recyclerView = (RecyclerView) findViewById(R.id.lv_sub_menu);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);

        populateMenu();

        // Bundle.getDouble returns 0.0 for a missing key, so a bundle without coordinates also
        // leaves both at 0.0.
        b = getIntent().getExtras();
        if (b != null) {
            lat = b.getDouble("lat");
            lng = b.getDouble("lng");
        }
    }

    /**
     * The order of the adds sets the on-screen order. Each label is also a dispatch key in
     * onMenuItemClick, so renaming one here without changing its case makes its tap start nothing.
     */
    private void populateMenu() {
        items = new ArrayList<>();
        items.add(new CodeLabel(R.drawable.ic_new_trip_wisata, "Trip Wisata Solo"));
        items.add(new CodeLabel(R.drawable.ic_new_wisata, "Wisata"));
        items.add(new CodeLabel(R.drawable.ic_new_travel_agent, "Travel Agent"));
        items.add(new CodeLabel(R.drawable.ic_new_kuliner, "Kuliner"));
        items.add(new CodeLabel(R.drawable.ic_new_hotel, "Hotel"));
        items.add(new CodeLabel(R.drawable.ic_new_belanja, "Belanja"));
        items.add(new CodeLabel(R.drawable.ic_sanggar_budaya, "Sanggar Budaya"));

        adapter = new SubMenuAdapter(items, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action-bar home button behaves like a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuItemClick(CodeLabel codeLabel) {
        // A new bundle on every tap keeps extras from an earlier selection from carrying over.
        Bundle b = new Bundle();

        // Each listing case sends the same three extras; only the category number and the target
        // differ. For example, "Kuliner" sends category 1 with the stored lat/lng to
        // CategoryPager, while "Hotel" sends category 2 to HotelActivity instead. A label with no
        // case starts nothing.
        switch (codeLabel.getLabel()) {
            case "Wisata":
                b.putInt("category", 4);
                b.putDouble("lat", lat);
                b.putDouble("lng", lng);
                startActivity(new Intent(this, CategoryPager.class).putExtras(b));
                break;
            // Opens the trip input screen without coordinates or category.
            case "Trip Wisata Solo":
                startActivity(new Intent(this, InputTripActivity.class));
                break;
            case "Kuliner":
                b.putInt("category", 1);
                b.putDouble("lat", lat);
                b.putDouble("lng", lng);
                startActivity(new Intent(this, CategoryPager.class).putExtras(b));
                break;
            case "Travel Agent":
                b.putInt("category", 22);
                b.putDouble("lat", lat);
                b.putDouble("lng", lng);
                startActivity(new Intent(this, CategoryPager.class).putExtras(b));
                break;
            case "Hotel":
                b.putInt("category", 2);
                b.putDouble("lat", lat);
                b.putDouble("lng", lng);
                startActivity(new Intent(this, HotelActivity.class).putExtras(b));
                break;
            case "Belanja":
                b.putInt("category", 3);
                b.putDouble("lat", lat);
                b.putDouble("lng", lng);
                startActivity(new Intent(this, CategoryPager.class).putExtras(b));
                break;
            case "Sanggar Budaya":
                b.putInt("category", 24);
                b.putDouble("lat", lat);
                b.putDouble("lng", lng);
                startActivity(new Intent(this, CategoryPager.class).putExtras(b));
                break;
        }
    }
}
