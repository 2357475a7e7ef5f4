/*
 * Shows one mono panorama in a VrPanoramaView. onCreate inflates the layout and reads the optional
 * "id", "img" and "title" extras into fields, then calls loadPanorama. loadPanorama decodes a
 * bundled asset image into a bitmap and hands it to the view.
 */
package com.prineria.solodestinationnew.vr;

import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.prineria.solodestinationnew.R;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import java.io.InputStream;

public class PanoVRActivity extends AppCompatActivity {

    VrPanoramaView panoView;
    int itemId;
    String imageName;
    String title;
    /**
     * Replaced in onCreate by the intent's extras, which are null when the activity is started
     * without any.
     */
    Bundle extras = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pano_vr);
        extras = getIntent().getExtras();
        panoView = (VrPanoramaView) findViewById(R.id.pano_view);
        // Dapatkan data intent dari activity lain
        if (extras != null) {
            itemId = extras.getInt("id");
            imageName = extras.getString("img");
            title = extras.getString("title");
        }
        // Load panoramanya
        loadPanorama();
    }

    /**
     * Opens the asset through the AssetManager, decodes it with BitmapFactory and passes the
     * bitmap to the view together with the options.
     */
    private void loadPanorama() {
        VrPanoramaView.Options options = new VrPanoramaView.Options();
        InputStream inputStream = null;
        AssetManager assetManager = getAssets();
        String filePath = "img_pano_balai_kota.jpg";
        try {
            inputStream = assetManager.open(filePath);
            // TYPE_MONO tells the view the bitmap is a single image rather than a stereo pair.
            options.inputType = VrPanoramaView.Options.TYPE_MONO;
            panoView.loadImageFromBitmap(BitmapFactory.decodeStream(inputStream), options);
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
