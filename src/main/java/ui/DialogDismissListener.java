package ui;

import android.content.DialogInterface;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * After a dialog of the face screen closes: kind 0 (registration dialog) enables submit again and
 * lets frames through unfrozen; kind 1 (attendance result) makes the screen ready for the next face.
 */
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final DetectorActivity activity;
    public final int kind;

    public DialogDismissListener(DetectorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Only 0 is registration; every other kind, not just 1, takes the attendance branch.
        if (kind == 0) {
            activity.submitButton.setEnabled(true);
            // Unfreezing lets frames through again, so the next submit captures a new face.
            activity.isFrozen = false;
        } else {
            activity.forAttendance = true;
        }
    }
}
