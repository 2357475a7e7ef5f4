// Stand-in for the maker's helper library (xcod.dev.mcitylibs.permission.ActivityManagePermission):
// an AppCompatActivity base whose screens ask for runtime permissions through Android's own API,
// by way of the app's unnamed.PermissionManager, and hear the answer through PermissionCallback.
package xcod.dev.mcitylibs.permission;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;

import unnamed.PermissionCallback;
import unnamed.PermissionManager;

public class ActivityManagePermission extends AppCompatActivity {

    public boolean hasPermission(Context context, String permission) {
        return PermissionManager.isGranted(context, permission);
    }

    public void askPermission(String permission, PermissionCallback callback) {
        askPermissions(new String[]{permission}, callback);
    }

    public void askPermissions(String[] permissions, PermissionCallback callback) {
        PermissionManager.getInstance().requestPermissions(this, permissions, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }
}
