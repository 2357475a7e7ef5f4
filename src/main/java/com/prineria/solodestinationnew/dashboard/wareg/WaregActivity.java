/*
 * Shows a two-entry menu and opens the matching screen when an entry is tapped. setupMenu builds
 * the CodeLabel list and gives it to a SubMenuAdapter along with this activity. onMenuItemClick
 * picks the target by comparing the tapped label's text, so the labels in setupMenu and in the
 * switch must match exactly. Coordinates passed in the launching intent are read into fields
 * whenever extras are present.
 */
package com.prineria.solodestinationnew.dashboard.wareg;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.pihps.PihpsSoloActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CodeLabel;
import unnamed.SubMenuAdapter;

public class WaregActivity extends AppCompatActivity implements SubMenuAdapter.OnMenuClickListener{

    private double latitude;
    private double longitude;

    private RecyclerView menuRecycler;
    private SubMenuAdapter menuAdapter;
    private List<CodeLabel> menuItems;

    /**
     * Replaced by the intent's extras in onCreate, so it can be null afterwards.
     */
    Bundle extras = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wareg);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dashboard Wareg");

        menuRecycler = findViewById(R.id.lv_wareg);

        LinearLayoutManager llm = new LinearLayoutManager(this);

        menuRecycler.setLayoutManager(llm);
        // The menu is built before the extras are read, so it does not depend on them.
        setupMenu();

        extras = getIntent().getExtras();
        if(extras!=null){
            // getDouble returns 0.0 for a missing key, so an absent coordinate reads as zero.
            latitude = extras.getDouble("lat");
            longitude = extras.getDouble("lng");
        }
    }

    private void setupMenu(){
        menuItems = new ArrayList<>();
        menuItems.add(new CodeLabel(R.drawable.icon_salad, "Pemantauan Harga Pangan Pokok"));
        menuItems.add(new CodeLabel(R.drawable.icon_employee, "Data Pengangguran"));
        menuAdapter = new SubMenuAdapter(menuItems, WaregActivity.this);
        menuRecycler.setAdapter(menuAdapter);
        menuAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate arrives as android.R.id.home and behaves like Back.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onMenuItemClick(CodeLabel item) {
        // A label that matches neither case starts nothing.
        switch (item.getLabel()){
            case "Data Pengangguran":
                startActivity(new Intent(WaregActivity.this, DataPengangguranActivity.class));
                break;
            case "Pemantauan Harga Pangan Pokok":
                startActivity(new Intent(WaregActivity.this, PihpsSoloActivity.class));
                break;
        }
    }
}
