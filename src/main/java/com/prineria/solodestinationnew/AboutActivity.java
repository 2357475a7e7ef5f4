/*
 * Shows the about screen. onCreate reads the installed package's version name and formats it into
 * the version text, and the action bar's up arrow acts as a back press.
 */
package com.prineria.solodestinationnew;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

/**
 * The app's about page, opened from the More tab: the app's name, its version and what it offers.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.txt_about);
        // Starts empty so the formatted text still works when the package lookup fails;
        // versionName can itself be null, hence the second check below.
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        ((TextView) findViewById(R.id.txt_about_version)).setText(getString(R.string.txt_about_version, version == null ? "" : version));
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
