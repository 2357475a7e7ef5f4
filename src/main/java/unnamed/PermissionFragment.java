/*
 * Lets a fragment ask for runtime permissions while PermissionManager keeps the pending callback.
 * The request goes out through the fragment's own requestPermissions, and the fragment passes the
 * result back to the manager.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

/**
 * A fragment that asks for runtime permissions through PermissionManager.
 */
public class PermissionFragment extends Fragment {

    public boolean hasPermission(Context context, String permission) {
        return PermissionManager.isGranted(context, permission);
    }

    public void requestRuntimePermissions(String[] permissions, PermissionCallback callback) {
        String[] missing = PermissionManager.getInstance().prepare(getActivity(), permissions, callback);
        if (missing.length > 0) {
            requestPermissions(missing, PermissionManager.REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results carrying other request codes are skipped, so they neither answer nor clear the
        // manager's pending callback.
        if (requestCode == PermissionManager.REQUEST_CODE) {
            PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
        }
    }
}
