package unnamed;

import android.util.Base64;

/**
 * Encodes image bytes as Base64 text for upload.
 */
public class ImageEncoder {
    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }
}
