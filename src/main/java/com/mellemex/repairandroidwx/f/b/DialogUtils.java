/*
 * Holds at most one static ProgressDialog. Starting one closes any earlier dialog first, and
 * closing dismisses it if it is showing and always clears the reference.
 */
package com.mellemex.repairandroidwx.f.b;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * The one progress dialog shown while a request runs.
 */
public class DialogUtils {

    private static ProgressDialog dialog;

    public static void start_NetworkRequests_diolog(Activity activity) {
        // Without this, a second start would overwrite the reference, and the first dialog could
        // no longer be dismissed.
        close_NetworkRequests_diolog();
        dialog = new ProgressDialog(activity);
        dialog.setMessage("加载中...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public static void close_NetworkRequests_diolog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
