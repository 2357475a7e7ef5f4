package com.prineria.solodestinationnew;

import android.support.v7.app.AppCompatActivity;

/**
 * The base of the app's older screens (DetailDestinationActivity, NearbyHotelsActivity and others):
 * an AppCompatActivity with the theme's action bar; its subclasses add what they need.
 */
public class BaseActivity extends AppCompatActivity {
}
