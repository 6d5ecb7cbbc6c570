/*
 * Handles the buttons of the app-update dialog opened by the version check. onConfirm opens the
 * app's store page. Afterwards it either closes the whole task, when the update is forced, or
 * resumes the first screen's timer so startup continues. onError also resumes the timer.
 */
package app.employeelist;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.welmevan.hrmsattendence.models.VersionResponse;

import app.callback.DialogCallback;

public final class PlayStoreUpdateCallback implements DialogCallback {
    public final VersionCheckCallback parent;
    public final VersionResponse response;

    public PlayStoreUpdateCallback(VersionCheckCallback versionCheckCallback, VersionResponse versionResponse) {
        this.parent = versionCheckCallback;
        this.response = versionResponse;
    }

    @Override
    public final void onConfirm() {
        VersionCheckCallback versionCheckCallback = this.parent;
        try {
            // Tries the https store page first, built from the running package name.
            versionCheckCallback.screen.activityRef.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + versionCheckCallback.screen.activityRef.getPackageName())));
        } catch (ActivityNotFoundException notFound) {
            try {
                // Falls back to the market: scheme only when no activity can handle the https
                // link; a failure here is just logged.
                versionCheckCallback.screen.activityRef.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + versionCheckCallback.screen.activityRef.getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs even when opening the store failed. A forced update always ends the app's task,
        // while an optional one lets startup continue in the background.
        if (this.response.data.android.isForceUpdate) {
            versionCheckCallback.screen.finishAffinity();
        } else {
            versionCheckCallback.screen.timer.tick();
        }
    }

    @Override
    public final void onError(Exception exception) {
        // Lets startup go on as if the update had been skipped.
        this.parent.screen.timer.tick();
    }
}
