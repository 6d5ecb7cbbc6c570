package ui;

import android.view.View;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * Buttons of the face screen: index 0 closes the registration dialog, index 1 leaves the screen the
 * way the back key does.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final DetectorActivity activity;
    public final int index;

    public IndexedClickListener(DetectorActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        // Every index other than 0 acts as back.
        if (index == 0) {
            activity.registrationDialog.dismiss();
        } else {
            // Goes through onBackPressed, so the screen's own back handling applies to this button
            // too.
            activity.onBackPressed();
        }
    }
}
