/*
 * Shows a fixed list of five dashboard modules in a vertical RecyclerView and opens the matching
 * screen when one is tapped. setupMenu builds CodeLabel entries and hands them to SubMenuAdapter,
 * which calls back into onMenuItemClick with the chosen entry. Dispatch depends on the label text
 * alone, so labels in setupMenu and the cases in onMenuItemClick must stay identical. The action
 * bar offers Up navigation and a logout action that clears the stored "dash_login" flag before
 * closing.
 */
package com.prineria.solodestinationnew.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.Toast;

import com.prineria.solodestinationnew.R;
import com.prineria.solodestinationnew.dashboard.ewaras.EWarasNewActivity;
import com.prineria.solodestinationnew.dashboard.gakin.MapanActivity;
import com.prineria.solodestinationnew.dashboard.wareg.WaregActivity;
import com.prineria.solodestinationnew.dashboard.wasis.WasisActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CodeLabel;
import unnamed.AppUtils;
import unnamed.SubMenuAdapter;

public class DashboardMenuActivity extends AppCompatActivity implements SubMenuAdapter.OnMenuClickListener {

    private RecyclerView recyclerView;
    private List<CodeLabel> menuItems;
    private SubMenuAdapter adapter;
    private double latitude;
    private double longitude;
    /**
     * Replaced in onCreate by the launching intent's extras, which may be null, so the initial
     * empty Bundle is discarded on every launch.
     */
    Bundle extras = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard_menu);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Sistem Informasi Terintegrasi");
        getSupportActionBar().setSubtitle("Dashboard");

        recyclerView = (RecyclerView) findViewById(R.id.lv_dashboard_eks);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(linearLayoutManager);
        // Must run after recyclerView is looked up, because setupMenu attaches the adapter to it.
        setupMenu();

        // Bundle.getDouble returns 0.0 for a missing key, so a launch without "lat" or "lng"
        // leaves that coordinate at 0.0, as does a launch with no extras at all.
        extras = getIntent().getExtras();
        if (extras != null){
            latitude = extras.getDouble("lat");
            longitude = extras.getDouble("lng");
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.menu_action_logout, menu);
        return true;
    }

    @Override
    public void onBackPressed(){
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            // The flag is stored as false before finish(), so it is saved before the screen
            // closes.
            case R.id.action_logout:
                AppUtils.saveBoolean(getApplicationContext(), "dash_login", false);
                finish();
                // falls through
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Each entry pairs a drawable with a label, and the label doubles as the dispatch key in
     * onMenuItemClick. A label renamed here without the same change there makes its row do
     * nothing.
     */
    private void setupMenu() {
        menuItems = new ArrayList<>();
        menuItems.add(new CodeLabel(R.drawable.icon_ewaras, "Waras (Santi Suwara)"));
        menuItems.add(new CodeLabel(R.drawable.icon_wasis, "Wasis"));
        menuItems.add(new CodeLabel(R.drawable.icon_wareg, "Wareg"));
        menuItems.add(new CodeLabel(R.drawable.icon_mapan, "Mapan"));
        menuItems.add(new CodeLabel(R.drawable.icon_papan, "Papan"));

        adapter = new SubMenuAdapter(menuItems, this);

        recyclerView.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMenuItemClick(CodeLabel item) {
        // Exact string matching: a label that differs even by case or spacing falls to default and
        // is ignored.
        switch (item.getLabel()) {
            case "Waras (Santi Suwara)":
                startActivity(new Intent(DashboardMenuActivity.this, EWarasNewActivity.class));
                break;
            case "Wasis":
                startActivity(new Intent(DashboardMenuActivity.this, WasisActivity.class));
                break;
            case "Wareg":
                startActivity(new Intent(DashboardMenuActivity.this, WaregActivity.class));
                break;
            case "Mapan":
                startActivity(new Intent(DashboardMenuActivity.this, MapanActivity.class));
                break;
            // No screen exists for this entry yet; tapping it only shows a short toast.
            case "Papan":
                Toast.makeText(this, "Segera, proses pengumpulan data masih berlangsung", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }
}
