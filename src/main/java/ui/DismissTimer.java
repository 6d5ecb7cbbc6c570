package ui;

import android.app.Dialog;
import android.os.CountDownTimer;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * Closes a result dialog when its time is up: kind 0 the registration result (resultDialog),
 * kind 2 the attendance result (faceDialog).
 */
public final class DismissTimer extends CountDownTimer {
    public final DetectorActivity activity;
    public final int kind;

    public DismissTimer(DetectorActivity activity, long millis, int kind) {
        // The interval equals the whole time, so only onFinish does any work.
        super(millis, millis);
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        // Only the end of the countdown matters.
    }

    @Override
    public final void onFinish() {
        // Every kind other than 0 closes faceDialog.
        Dialog dialog = kind == 0 ? activity.resultDialog : activity.faceDialog;
        // By the time the countdown ends, the dialog may already be closed or the screen gone.
        // Dismissing is skipped then.
        if (dialog != null && dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
