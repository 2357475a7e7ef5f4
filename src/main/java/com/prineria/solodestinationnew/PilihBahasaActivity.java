/*
 * Shows a two-entry language list, stores the chosen locale through AppUtils.setLocale, and then
 * routes onward. If the "marvel" preference is empty, it goes to ShowCasePager and finishes.
 * Otherwise it opens MainActivityNew with CLEAR_TOP. Extras on the launching intent mark an
 * opening from SettingActivity, and back then returns there.
 */
package com.prineria.solodestinationnew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prineria.solodestinationnew.showcase.ShowCasePager;

import unnamed.AppUtils;
import unnamed.LanguageAdapter;

public class PilihBahasaActivity extends Activity implements AdapterView.OnItemClickListener {

    private ListView languageList;

    private LanguageAdapter languageAdapter;

    private Bundle extras;

    /**
     * Order must match languageIcons and the positions in onItemClick: 0 is "id", 1 is "en".
     */
    private String[] languageNames = new String[]{"Bahasa Indonesia", "English US"};

    private int[] languageIcons = new int[]{
            R.drawable.img_ina,
            R.drawable.img_en
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilih_bahasa);
        extras = getIntent().getExtras();

        languageList = (ListView) findViewById(R.id.lv_select_lang);
        languageAdapter = new LanguageAdapter(this, languageIcons, languageNames);
        languageList.setAdapter(languageAdapter);
        languageList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        AppUtils.logMessage("PilihBahasaActivity", "onItemClick : " + position);
        // Positions outside 0 and 1 set no locale but still route onward.
        switch (position) {
            case 0:
                AppUtils.setLocale(this, "id");
                break;
            case 1:
                AppUtils.setLocale(this, "en");
                break;
        }
        if(TextUtils.isEmpty(AppUtils.loadString(this,"marvel")))
        {
            startActivity(new Intent(PilihBahasaActivity.this,ShowCasePager.class));
            finish();
        }
        else
        {
            Intent clearStackIntent = new Intent(PilihBahasaActivity.this, MainActivityNew.class);
            // CLEAR_TOP removes activities above an existing MainActivityNew instance, so back
            // does not lead to this picker.
            clearStackIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(clearStackIntent);
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any extras at all, such as SettingActivity's "setting" bundle, send back to a fresh
        // SettingActivity after super has already finished this one.
        if (extras != null) {
            startActivity(new Intent(this, SettingActivity.class));
            finish();
        }
    }
}
