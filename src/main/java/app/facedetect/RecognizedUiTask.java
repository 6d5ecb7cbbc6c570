package app.facedetect;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * Kind 0: a registered face was recognised in attendance mode, so the next frame is frozen and its
 * full-resolution face picture is taken for the attendance upload.
 */
public final class RecognizedUiTask implements Runnable {
    public final DetectorActivity activity;
    public final int kind;

    public RecognizedUiTask(DetectorActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Only the freeze flag is set here, and later frame handling acts on it. kind is not read.
        activity.isFrozen = true;
    }
}
