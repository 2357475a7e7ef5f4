package com.prineria.solodestinationnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import unnamed.ReviewFragment;

/**
 * All comments of a place or event (NewDetailDestinationActivity's "more"): started with "cat"
 * (int) and "id" (int), it hosts ReviewFragment, which reads "cat" as an int and "id" as a String.
 */
public class KomentarActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_komentar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.places_comments);
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putInt("cat", getIntent().getIntExtra("cat", 0));
            args.putString("id", String.valueOf(getIntent().getIntExtra("id", 0)));
            ReviewFragment fragment = new ReviewFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container_komentar_activity, fragment).commit();
        }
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
