package ui;

import android.view.View;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * Submit on the face screen: freezes the next good frame, whose face picture and signature are
 * kept for the registration dialog.
 */
public final class SubmitClickListener implements View.OnClickListener {
    public final DetectorActivity activity;

    public SubmitClickListener(DetectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Only sets the flag; the capture happens on a later frame. DialogDismissListener kind 0
        // clears it again.
        activity.isFrozen = true;
    }
}
