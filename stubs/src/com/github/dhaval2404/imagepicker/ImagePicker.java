// Stand-in for Dhaval2404's ImagePicker (com.github.dhaval2404:imagepicker, not served for the
// support library): the builder the app calls through ImagePicker.Companion. start(requestCode)
// opens ImagePickerActivity for a result, which answers with the picked or taken image's Uri as
// the result data, as the library does.
package com.github.dhaval2404.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

/**
 * crop, maxResultSize and compress ignore their arguments in this stub, while the library crops,
 * resizes and compresses the image it returns.
 */
public class ImagePicker {
    static final String EXTRA_CAMERA_ONLY = "imagepicker.camera_only";
    static final String EXTRA_MIME_TYPES = "imagepicker.mime_types";
    static final String EXTRA_SAVE_DIR = "imagepicker.save_dir";

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public Builder with(Activity activity) {
            return new Builder(activity);
        }
    }

    public static final class Builder {
        private final Activity activity;
        private boolean cameraOnly;
        private String[] mimeTypes = new String[0];
        private File saveDir;

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder galleryOnly() {
            cameraOnly = false;
            return this;
        }

        public Builder cameraOnly() {
            cameraOnly = true;
            return this;
        }

        public Builder crop() {
            return this;
        }

        public Builder galleryMimeTypes(String[] mimeTypes) {
            this.mimeTypes = mimeTypes;
            return this;
        }

        public Builder maxResultSize(int width, int height) {
            return this;
        }

        public Builder compress(int maxSizeKb) {
            return this;
        }

        public Builder saveDir(File dir) {
            this.saveDir = dir;
            return this;
        }

        public void start(int requestCode) {
            Intent intent = new Intent(activity, ImagePickerActivity.class)
                    .putExtra(EXTRA_CAMERA_ONLY, cameraOnly)
                    .putExtra(EXTRA_MIME_TYPES, mimeTypes);
            if (saveDir != null) {
                intent.putExtra(EXTRA_SAVE_DIR, saveDir.getAbsolutePath());
            }
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
