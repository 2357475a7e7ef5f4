/*
 * Sets up a sub-menu screen titled "Penegakan Hukum", with an up button in the action bar and the
 * shared sub-menu layout. A SubMenuAdapter is bound to the list, built from the items field with
 * this activity as click listener. Taps arrive in onMenuItemClick.
 */
package com.prineria.solodestinationnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.CodeLabel;
import unnamed.SubMenuAdapter;

public class MenuPenegakanActivity extends AppCompatActivity
        implements SubMenuAdapter.OnMenuClickListener{

    private SubMenuAdapter adapter;
    private RecyclerView recyclerView;
    private List<CodeLabel> items;
    Bundle b = new Bundle();
    private int[] iconIds = new int[]{
            R.drawable.ic_monitor_pembangunan

    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_menu);

        // Enabling home-as-up is what makes android.R.id.home reach onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Penegakan Hukum");

        recyclerView = (RecyclerView) findViewById(R.id.lv_sub_menu);
        String[] titles = new String[]{"Monitoring Pembangunan"
        };
        items = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            items.add(new CodeLabel(iconIds[i], titles[i]));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SubMenuAdapter(items, this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow enabled in onCreate is handled as a back press.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receives taps from the adapter. The body is empty, so selecting an entry starts nothing.
     */
    @Override
    public void onMenuItemClick(CodeLabel codeLabel) {
    }
}
