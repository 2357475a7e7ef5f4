/*
 * A single shared instance holds at most one pending callback between a request and its result.
 * prepare records that callback, and onRequestPermissionsResult takes it, clears it and reports
 * the outcome. A request can go out through requestPermissions with an Activity, or through a host
 * that calls prepare itself. Both paths use REQUEST_CODE, so the host can pick out this result.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and answers the pending callback once the host passes the result
 * on from onRequestPermissionsResult. Permissions already held are not asked again.
 */
public class PermissionManager {
    public static final int REQUEST_CODE = 7001;
    private static PermissionManager instance;
    /**
     * Only one callback is kept, so a second request made before the first result arrives replaces
     * the first caller's callback.
     */
    private PermissionCallback pending;

    /**
     * The synchronized lazy check means threads calling this together still get a single instance.
     */
    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    public static boolean isGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** The permissions of the list that are not granted yet; with none the callback is answered at once. */
    String[] prepare(Context context, String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (!isGranted(context, permission)) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            // Clearing pending here means a result arriving later from an earlier request finds no
            // callback and is dropped.
            pending = null;
            callback.onGranted();
        } else {
            pending = callback;
        }
        return missing.toArray(new String[0]);
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        String[] missing = prepare(activity, permissions, callback);
        if (missing.length > 0) {
            ActivityCompat.requestPermissions(activity, missing, REQUEST_CODE);
        }
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        // The callback is cleared before it is called, so a callback that starts a new request can
        // set a fresh pending callback without it being wiped.
        PermissionCallback callback = pending;
        pending = null;
        if (callback == null) {
            return;
        }
        // Android gives an empty result array when a request is interrupted. That is reported as a
        // denial of the first permission, or of null if none were passed.
        if (grantResults.length == 0) {
            callback.onDenied(permissions.length > 0 ? permissions[0] : null);
            return;
        }
        // Only the first denied permission is reported, found by index; for example, results
        // {GRANTED, DENIED, DENIED} call onDenied(permissions[1]) once.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }
}
