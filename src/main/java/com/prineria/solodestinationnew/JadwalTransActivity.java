package com.prineria.solodestinationnew;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ListView;

import unnamed.TaxiScheduleAdapter;

/**
 * The transport menu's schedule screen (opened from the old home's transport card): the city's
 * taxi services with their addresses and phone numbers.
 */
public class JadwalTransActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jadwal_trans);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ListView list = (ListView) findViewById(R.id.lv_jadwal_trans);
        list.setAdapter(new TaxiScheduleAdapter(this, getResources().getStringArray(R.array.taxi_names),
                getResources().getStringArray(R.array.taxi_addresses), getResources().getStringArray(R.array.taxi_phones)));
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
