// Stand-in for PanoramaGL's PLJSONLoader, plain: reads the JSON panorama description from a "res://raw/NAME"
// URL (a raw resource) and checks it names its images; camera.zoomLevels (default 5) sets the zoom steps.
// The second argument is kept as given, not decoded.
package com.panoramagl.loaders;

import android.app.Activity;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class PLJSONLoader implements PLILoader {
    private final String url;
    private final String key;
    private int zoomLevels;

    public PLJSONLoader(String url, String key) {
        this.url = url;
        this.key = key;
    }

    @Override
    public void load(Activity view) throws Exception {
        if (!url.startsWith("res://raw/")) {
            throw new FileNotFoundException(url);
        }
        String name = url.substring("res://raw/".length());
        int id = view.getResources().getIdentifier(name, "raw", view.getPackageName());
        if (id == 0) {
            throw new FileNotFoundException(url);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = view.getResources().openRawResource(id)) {
            byte[] buffer = new byte[4096];
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                out.write(buffer, 0, n);
            }
        }
        JSONObject json = new JSONObject(out.toString("UTF-8"));
        json.getJSONObject("images");
        JSONObject camera = json.optJSONObject("camera");
        zoomLevels = camera == null ? 5 : camera.optInt("zoomLevels", 5);
    }

    @Override
    public int getZoomLevels() {
        return zoomLevels;
    }
}
