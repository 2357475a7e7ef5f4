// Stand-in for Dhaval2404 ImagePicker's picker screen: asks the gallery (ACTION_PICK with the
// allowed mime types) or the camera (ACTION_IMAGE_CAPTURE into a file of the save folder) and
// finishes with RESULT_OK and the image's Uri as data, or RESULT_CANCELED.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;

public class ImagePickerActivity extends Activity {
    private static final int PICK = 1;
    private Uri cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent ask;
        if (getIntent().getBooleanExtra(ImagePicker.EXTRA_CAMERA_ONLY, false)) {
            String dir = getIntent().getStringExtra(ImagePicker.EXTRA_SAVE_DIR);
            File folder = dir != null ? new File(dir) : getCacheDir();
            cameraFile = Uri.fromFile(new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg"));
            ask = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, cameraFile);
        } else {
            ask = new Intent(Intent.ACTION_PICK).setType("image/*")
                    .putExtra(Intent.EXTRA_MIME_TYPES, getIntent().getStringArrayExtra(ImagePicker.EXTRA_MIME_TYPES));
        }
        startActivityForResult(ask, PICK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri image = cameraFile != null ? cameraFile : data == null ? null : data.getData();
        if (resultCode == RESULT_OK && image != null) {
            setResult(RESULT_OK, new Intent().setData(image));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
