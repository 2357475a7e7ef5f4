/*
 * Shows a two-entry budget sub-menu and opens each entry as a web page in whatever app handles an
 * ACTION_VIEW intent. onCreate sets up the action bar and a linear list, then populateMenu binds
 * the entries. Taps return through onMenuItemClick, which matches the label text and passes that
 * entry's address to openUrl.
 */
package com.prineria.solodestinationnew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.CodeLabel;
import unnamed.SubMenuAdapter;

public class MenuSubApbd extends AppCompatActivity
        implements SubMenuAdapter.OnMenuClickListener {
    private SubMenuAdapter adapter;
    private RecyclerView recyclerView;
    private List<CodeLabel> items;
    private int[] iconIds = new int[]{
            R.drawable.ic_budgeting,
            R.drawable.ic_statistik
    };
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("APBD Surakarta");

        recyclerView = (RecyclerView) findViewById(R.id.lv_sub_menu);
        String[] titles = new String[]{"APBD Surakarta"
                ,"Usulan MUSRENBANG"
        };
        LinearLayoutManager llm = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(llm);
        populateMenu();
    }

    /**
     * Builds an implicit view intent from the given address, so the system picks the browser or
     * another handler for it.
     */
    private void openUrl(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }

    /**
     * The labels added here are the keys that onMenuItemClick switches on, so each string must
     * stay identical in both places.
     */
    private void populateMenu() {
        items = new ArrayList<>();
        items.add(new CodeLabel(R.drawable.ic_budgeting,"APBD Surakarta"));
        items.add(new CodeLabel(R.drawable.ic_statistik,"Usulan MUSRENBANG"));
        adapter = new SubMenuAdapter(items, this);

        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // Home-as-up was enabled in onCreate, and pressing it behaves like back.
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
        // Any label other than the two known ones falls to default and opens nothing.
        switch (codeLabel.getLabel()){
            case "APBD Surakarta":
                openUrl("http://budget.example/index/beranda/");
                break;
            case "Usulan MUSRENBANG":
                openUrl("https://proposals.example/auth/login");
                break;
            default:
                break;
        }

    }
}
