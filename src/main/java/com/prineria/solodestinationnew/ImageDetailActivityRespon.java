package com.prineria.solodestinationnew;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prineria.solodestinationnew.utils.TouchImageView;
import com.squareup.picasso.Picasso;

/**
 * Written for the build from its callers (the class was missing): shows the image of a complaint
 * response, the extra "imgUrl", full screen and zoomable.
 */
public class ImageDetailActivityRespon extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        Picasso.with(this).load(getIntent().getStringExtra("imgUrl")).placeholder(R.drawable.img_preload)
                .into((TouchImageView) findViewById(R.id.image));
    }
}
