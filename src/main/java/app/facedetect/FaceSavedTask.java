package app.facedetect;

import app.font.ResourceAdapter;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * UI work of the face screen (kind 7): the new face is stored, so the upload's loading indicator
 * comes down.
 */
public final class FaceSavedTask implements Runnable {
    public final int kind;
    public final Object target;

    public FaceSavedTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The target must be a ResultCallback whose target is a ResourceAdapter holding the
     * DetectorActivity. Any other chain fails the casts.
     */
    @Override
    public final void run() {
        ((DetectorActivity) ((ResourceAdapter) ((ResultCallback) target).target).target).loadingIndicator.reset();
    }
}
