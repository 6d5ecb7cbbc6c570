package ui;

import android.view.View;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * Shows or hides the face hint: kind 0 hides it once a face is in view, kind 1 shows it again.
 */
public final class StatusRunnable implements Runnable {
    public final DetectorActivity activity;
    public final int kind;

    public StatusRunnable(DetectorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // INVISIBLE keeps the hint's space, so the layout does not shift. Every kind but 0 shows
        // the hint.
        activity.statusView.setVisibility(kind == 0 ? View.INVISIBLE : View.VISIBLE);
    }
}
