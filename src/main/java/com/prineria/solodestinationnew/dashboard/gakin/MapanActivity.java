/*
 * Shows a two-entry menu and starts the matching screen when an entry is tapped. populateMenu
 * pairs each label with an icon and gives the list to SubMenuAdapter, with this activity as the
 * click listener. onMenuItemClick then routes by label text. Optional "lat" and "lng" extras from
 * the launching intent are copied into fields.
 */
package com.prineria.solodestinationnew.dashboard.gakin;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.dashboard.apbd.RealisasiApbdActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CodeLabel;
import unnamed.SubMenuAdapter;

public class MapanActivity extends AppCompatActivity implements SubMenuAdapter.OnMenuClickListener {

    private RecyclerView recyclerView;
    private List<CodeLabel> menuItems;
    private SubMenuAdapter adapter;
    private double latitude;
    private double longitude;
    /**
     * Replaced in onCreate by the intent's extras, which are null when the launcher passed none.
     */
    Bundle extras= new Bundle();
    /**
     * Indexed by menu position: icons[0] goes with the first entry and icons[1] with the second.
     */
    private int[] icons = {R.drawable.ic_harga,
            R.drawable.ic_budgeting
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mapan);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Mapan");

        recyclerView = findViewById(R.id.lv_mapan);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        populateMenu();

        // Get the transferred data from source activity.
        extras = getIntent().getExtras();
        // Without extras, latitude and longitude keep their default of 0.0. Bundle.getDouble also
        // returns 0.0 for a missing key.
        if (extras != null) {
            latitude = extras.getDouble("lat");
            longitude = extras.getDouble("lng");
        }
    }

    /**
     * Builds the list in display order, so each label's position matches its icon index.
     */
    private void populateMenu(){
        menuItems = new ArrayList<>();
        menuItems.add(new CodeLabel(icons[0], "INAP (Informasi Anggaran Pendapatan Belanja Daerah)"));
        menuItems.add(new CodeLabel(icons[1], "Data Kemiskinan"));
        adapter = new SubMenuAdapter(menuItems, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuItemClick(CodeLabel menuItem) {
        // Routing compares the label strings, so each case must match the text in populateMenu
        // exactly. A label with no case does nothing.
        switch (menuItem.getLabel()){
            case "INAP (Informasi Anggaran Pendapatan Belanja Daerah)":
                startActivity(new Intent(MapanActivity.this, RealisasiApbdActivity.class));
                break;
            case "Data Kemiskinan":
                startActivity(new Intent(MapanActivity.this, GakinActivity.class));
                break;
        }
    }
}
