/*
 * Lists news sources as icon and label rows; tapping a row opens BeritaArticleActivity with that
 * source's RSS feed URL in the rss extra. setupNewsItems decides which rows appear and
 * onMenuItemClick maps each label to its feed, so both must use identical label strings.
 */
package com.prineria.solodestinationnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.CodeLabel;
import unnamed.SubMenuAdapter;

/**
 * Reuses the submenu layout and SubMenuAdapter, handling taps by label.
 */
public class MenuLayananPublicActivity extends AppCompatActivity implements SubMenuAdapter.OnMenuClickListener {

    private RecyclerView recyclerView;
    private SubMenuAdapter adapter;
    private List<CodeLabel> newsItems;
    private int[] logoResIds = {
            R.drawable.logo_surakarta, R.drawable.ic_solopos,
            R.drawable.ic_joglosemar, R.drawable.ic_tribun_solo,
            R.drawable.ic_radar_solo};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);
        getSupportActionBar().setTitle("Portal Berita Kota Surakarta");

        recyclerView = findViewById(R.id.lv_sub_menu);
        String[] news = new String[]{"Portal Berita Kota Surakarta","Solopos","JOGLOSEMAR NEWS","Tribun Solo","Jawa Pos Radar Solo"};

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        setupNewsItems();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar up arrow is handled, acting like back; other items fall through to the
        // default handling.
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Adds four fixed entries and one conditional entry in display order. The entry between the
     * third and the last appears only when the stored date_local string, trimmed, equals a fixed
     * value ignoring case, so the list has four or five rows.
     */
    private void setupNewsItems() {
        newsItems = new ArrayList<>();
        newsItems.add(new CodeLabel(R.drawable.logo_surakarta, "Portal Berita Kota Surakarta"));
        newsItems.add(new CodeLabel(R.drawable.ic_solopos, "Solopos"));
        newsItems.add(new CodeLabel(R.drawable.ic_joglosemar, "JOGLOSEMAR NEWS"));
        if (AppUtils.loadString(MenuLayananPublicActivity.this,"date_local").trim().equalsIgnoreCase("2020-12-29")) {
            newsItems.add(new CodeLabel(R.drawable.ic_tribun_solo, "Tribun Solo"));
        }
        newsItems.add(new CodeLabel(R.drawable.ic_radar_solo, "Jawa Pos Radar Solo"));

        adapter = new SubMenuAdapter(newsItems, this);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * Matches the label exactly, since a String switch is case-sensitive. Every case starts the
     * same article screen and differs only in the feed URL. A label without a case does nothing,
     * and the conditional entry's case is simply never reached when that row is not added.
     */
    @Override
    public void onMenuItemClick(final CodeLabel codeLabel) {
        switch (codeLabel.getLabel()) {
            case "Portal Berita Kota Surakarta":
                startActivity(new Intent(this, BeritaArticleActivity.class)
                        .putExtra("rss", "https://surakarta.go.id/?feed=rss2"));
                break;
            case "Solopos":
                startActivity(new Intent(this, BeritaArticleActivity.class)
                        .putExtra("rss", "https://www.solopos.com/soloraya/solo/feed"));
                break;
            case "JOGLOSEMAR NEWS":
                startActivity(new Intent(this, BeritaArticleActivity.class)
                        .putExtra("rss", "https://joglosemarnews.com/sub/daerah/solo/feed/"));
                break;
            case "Tribun Solo":
                startActivity(new Intent(this, BeritaArticleActivity.class)
                        .putExtra("rss", "https://solo.tribunnews.com/rss"));
                break;
            case "Jawa Pos Radar Solo":
                startActivity(new Intent(this, BeritaArticleActivity.class)
                        .putExtra("rss", "https://radarsolo.jawapos.com/rss/215/solo"));
                break;
        }
    }
}
