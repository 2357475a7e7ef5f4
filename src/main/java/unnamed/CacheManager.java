/*
 * Keeps at most one dialog per slot in static fields. Showing first dismisses that slot's previous
 * dialog, then opens a new non-cancelable ProgressDialog only for an Activity that is not
 * finishing; otherwise the slot becomes null. Hiding dismisses the dialog and clears the slot. The
 * hide methods ignore their context argument.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Shows and hides the loading indicators that wrap the app's requests: the "primary" one
 * (showLoading/hideLoading) and the "secondary" one (showProgress/hideProgress).
 */
public class CacheManager {
    private static ProgressDialog loading;
    private static ProgressDialog progress;

    private static ProgressDialog show(ProgressDialog current, Context context, String message) {
        hide(current);
        // A dialog needs an activity window, so an application context or a finishing activity
        // gets no dialog and leaves the slot null.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return null;
        }
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        // Back press cannot close it; only the matching hide call does.
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }

    private static ProgressDialog hide(ProgressDialog current) {
        if (current != null && current.isShowing()) {
            try {
                current.dismiss();
            } catch (IllegalArgumentException e) {
                // its window is already gone with its activity
            }
        }
        // Always null, so each caller's assignment empties its slot.
        return null;
    }

    public static void showLoading(Context context) {
        loading = show(loading, context, "Loading..");
    }

    public static void hideLoading(Context context) {
        loading = hide(loading);
    }

    public static void showProgress(Context context) {
        progress = show(progress, context, "Mohon tunggu..");
    }

    public static void hideProgress(Context context) {
        progress = hide(progress);
    }
}
