package com.prineria.solodestinationnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

/**
 * Written for the build from its callers (the class was missing): shows the image of the extra
 * "img" full screen with the extra "title" above it.
 */
public class ImageDetailActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        ((TextView) findViewById(R.id.text_image_title)).setText(getIntent().getStringExtra("title"));
        Picasso.with(this).load(getIntent().getStringExtra("img")).placeholder(R.drawable.img_preload)
                .into((ImageView) findViewById(R.id.img_detail));
    }
}
