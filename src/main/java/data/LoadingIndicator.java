package data;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The loading indicator of a screen: show puts up a spinner the user cannot dismiss while work is
 * in flight, reset takes it down. Both run on the UI thread.
 */
public final class LoadingIndicator {
    public final Activity activity;
    public Dialog dialog;

    public LoadingIndicator(Activity activity) {
        this.activity = activity;
    }

    public final void show() {
        // The dialog is built once and reused by later calls.
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            // Back cannot close the spinner, only reset can.
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The isShowing check keeps repeated calls from showing it twice. A finishing or destroyed
        // activity cannot host a dialog.
        if (!dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    public final void reset() {
        // Calling reset before any show does nothing.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
