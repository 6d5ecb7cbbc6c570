package app.facedetect;

import android.view.View;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * Kind 2: a good face is in view while adding a face, so the submit and close buttons show.
 */
public final class DetectorUiTask implements Runnable {
    public final DetectorActivity activity;
    public final int kind;

    public DetectorUiTask(DetectorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // This changes view visibility, so it must run on the main thread. kind is not read.
        activity.actionLayout.setVisibility(View.VISIBLE);
    }
}
