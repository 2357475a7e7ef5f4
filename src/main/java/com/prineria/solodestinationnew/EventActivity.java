package com.prineria.solodestinationnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import unnamed.EventFragment;

/**
 * The event calendar on its own screen (started with "lat", "lng" and "category" 88): hosts
 * EventFragment under its tag "acb"; the fragment reads "lat"/"lng" from this intent and installs
 * its own toolbar.
 */
public class EventActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container_event, new EventFragment(), "acb").commit();
        }
    }
}
