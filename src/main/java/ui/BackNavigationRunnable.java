package ui;

import android.content.Intent;

import com.welmevan.hrmsattendence.activity.PasswordActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * Leaving attendance mode (kind 1): asks for the password first; the screen closes only when the
 * password screen returns OK.
 */
public final class BackNavigationRunnable implements Runnable {
    public final DetectorActivity activity;
    public final int kind;

    public BackNavigationRunnable(DetectorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only starts the password screen. This screen stays open while the password screen is up.
        activity.passwordLauncher.launch(new Intent(activity, PasswordActivity.class));
    }
}
