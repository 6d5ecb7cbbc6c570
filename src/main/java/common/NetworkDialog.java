package common;

import android.app.Activity;
import android.app.AlertDialog;

import click.ClickAction;

/**
 * "No internet" dialog; Retry closes it and runs the caller's retry action.
 */
public final class NetworkDialog {

    public static void show(Activity activity, ClickAction retry) {
        // Showing a dialog on a finishing or destroyed activity fails, so nothing is shown then.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        // The dialog stays cancelable, so back or an outside tap closes it without retrying.
        new AlertDialog.Builder(activity)
                .setTitle("No Internet")
                .setMessage("Please check your internet connection and try again.")
                .setPositiveButton("Retry", (dialog, which) -> {
                    // Dismissed first so a retry that fails again shows a fresh dialog rather than
                    // stacking on this one.
                    dialog.dismiss();
                    retry.onClick();
                })
                .show();
    }
}
