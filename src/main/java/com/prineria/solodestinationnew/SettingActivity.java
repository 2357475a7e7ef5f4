/*
 * Shows a settings list with one entry, "change language", and a title chosen from the stored
 * "bahasa" preference. Picking the entry opens PilihBahasaActivity with a "setting" extra and
 * finishes this screen. Because of that extra, back from the language screen reopens
 * SettingActivity.
 */
package com.prineria.solodestinationnew;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import unnamed.AppUtils;

public class SettingActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ListView settingList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_TITLE | ActionBar.DISPLAY_HOME_AS_UP);
        // The Indonesian title is used only when "bahasa" is "id" (case ignored); every other
        // value gets "Settings".
        if(AppUtils.loadString(getApplicationContext(),"bahasa").equalsIgnoreCase("id"))
        {
            getSupportActionBar().setTitle("Pengaturan");
        }else {
            getSupportActionBar().setTitle("Settings");
        }

        settingList = (ListView) findViewById(R.id.lv_setting);

        // The item text comes from resources, so it follows the current locale.
        String[] itemList = new String[]{
                getResources().getString(R.string.txt_change_lang)
        };

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, itemList);
        settingList.setAdapter(adapter);
        settingList.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        switch (position) {
            case 0:
                Bundle extras = new Bundle();
                // Any extra makes PilihBahasaActivity return here on back; this key is the one
                // that is set.
                extras.putInt("setting", 1);
                startActivity(new Intent(SettingActivity.this, PilihBahasaActivity.class).putExtras(extras));
                // Finishing means the screen is recreated fresh on return, so its title and item
                // text are built again from the newly chosen language.
                finish();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates no items, so the action bar shows only the title and the up arrow.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        AppUtils.logMessage("SettingActivity","onResume : ");
    }
}
