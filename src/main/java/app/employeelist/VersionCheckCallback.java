/*
 * Handles the server's version response for the first screen. It shows the progress bar while
 * loading. It then compares the installed versionName with the server's Android versionName, one
 * dot-separated number at a time. If the installed version is older, it shows a non-cancelable
 * update dialog whose buttons report to PlayStoreUpdateCallback. In every other case, including
 * errors, it ticks the screen's timer so startup continues.
 */
package app.employeelist;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.callback.RequestCallback;
import app.dialog.BackDispatchCompat;
import app.dialog.DialogButtonClickListener;

import com.welmevan.hrmsattendence.activity.FirstScreen;
import com.welmevan.hrmsattendence.models.VersionResponse;

import java.util.Objects;

public final class VersionCheckCallback implements RequestCallback {
    public final FirstScreen screen;
    public final ProgressBar progressBar;

    public VersionCheckCallback(FirstScreen firstScreen, ProgressBar progressBar) {
        this.screen = firstScreen;
        this.progressBar = progressBar;
    }

    @Override
    public final void setLoading(Boolean isLoading) {
        this.progressBar.setVisibility(isLoading.booleanValue() ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void onResult(Object response) {
        VersionResponse versionResponse = (VersionResponse) response;
        Objects.toString(versionResponse);
        FirstScreen firstScreen = this.screen;
        // Defaults to "0" when the package lookup fails or the name is null, so any server version
        // with a nonzero part then counts as newer.
        String installed = "0";
        try {
            PackageManager packageManager = firstScreen.activityRef.getPackageManager();
            PackageInfo packageInfo;
            // From API 33 on, the lookup takes a flags object instead of an int.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = packageManager.getPackageInfo(firstScreen.activityRef.getPackageName(), BackDispatchCompat.defaultPackageInfoFlags());
            } else {
                packageInfo = packageManager.getPackageInfo(firstScreen.activityRef.getPackageName(), 0);
            }
            String installedName = packageInfo.versionName;
            if (installedName != null) {
                installed = installedName;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String versionName = versionResponse.data.android.versionName;
        // The dot is escaped because split takes a regular expression; an unescaped dot would
        // match every character.
        String[] installedParts = installed.split("\\.");
        String[] latestParts = versionName.split("\\.");
        // Loops over the longer list, and missing parts count as 0. So "1.2" against "1.2.1"
        // compares 0 with 1 in the third step and offers an update.
        int max = Math.max(installedParts.length, latestParts.length);
        for (int i = 0; i < max; i++) {
            int installedPart;
            if (i < installedParts.length) {
                try {
                    installedPart = Integer.parseInt(installedParts[i]);
                } catch (NumberFormatException e) {
                    // Non-numeric parts count as 0; for example, "2-beta" is compared as 0.
                    installedPart = 0;
                }
            } else {
                installedPart = 0;
            }
            int latestPart;
            if (i < latestParts.length) {
                try {
                    latestPart = Integer.parseInt(latestParts[i]);
                } catch (NumberFormatException e) {
                    latestPart = 0;
                }
            } else {
                latestPart = 0;
            }
            // The first part that differs decides. With "1.3.0" installed against "1.2.9", the
            // second step finds 3 greater than 2 and stops without offering an update.
            if (installedPart < latestPart) {
                Activity activity = firstScreen.activityRef;
                boolean isForceUpdate = versionResponse.data.android.isForceUpdate;
                PlayStoreUpdateCallback updateCallback = new PlayStoreUpdateCallback(this, versionResponse);
                Dialog dialog = new Dialog(activity, 2131821220);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(2131492898);
                // The dialog can't be cancelled or closed by touching outside it, so one of its
                // buttons must be pressed.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                TextView titleView = (TextView) dialog.findViewById(2131296812);
                TextView messageView = (TextView) dialog.findViewById(2131296851);
                TextView laterButton = (TextView) dialog.findViewById(2131296381);
                TextView updateButton = (TextView) dialog.findViewById(2131296383);
                // A forced update hides the later button, which leaves only the update button.
                if (isForceUpdate) {
                    titleView.setText("Mandatory Update Required");
                    messageView.setText("A new version of the app is available and must be installed to continue.");
                    laterButton.setVisibility(View.GONE);
                } else {
                    titleView.setText("Update Available");
                    messageView.setText("A newer version of the app is available. Would you like to update now?");
                    laterButton.setVisibility(View.VISIBLE);
                    laterButton.setText("Later");
                }
                updateButton.setText("Update Now");
                updateButton.setOnClickListener(new DialogButtonClickListener(dialog, updateCallback, 0));
                laterButton.setOnClickListener(new DialogButtonClickListener(dialog, updateCallback, 1));
                // Shows the dialog only while the activity is alive. Either way, the method
                // returns without ticking the timer.
                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    dialog.show();
                }
                return;
            }
            if (installedPart > latestPart) {
                break;
            }
        }
        // Reached when all parts are equal or the installed version is newer.
        firstScreen.timer.tick();
    }

    @Override
    public final void onError(String message) {
        this.screen.timer.tick();
    }
}
