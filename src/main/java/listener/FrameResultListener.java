package listener;

import app.facedetect.RecognitionTask;

import com.welmevan.hrmsattendence.main.DetectorActivity;

import tasks.CompletionListener;
import tasks.PendingTask;

/**
 * Receives the faces found in the frame taken at timestamp (kind 4) and runs recognition on them;
 * when detection failed, the screen takes the next frame instead.
 */
public final class FrameResultListener implements CompletionListener {
    public final DetectorActivity activity;
    public final long timestamp;
    public final int kind;

    public FrameResultListener(DetectorActivity activity, long timestamp, int kind) {
        this.activity = activity;
        this.timestamp = timestamp;
        this.kind = kind;
    }

    @Override
    public final void onComplete(PendingTask task) {
        if (task.isSuccessful()) {
            // Recognition runs right here, on the thread that delivers the detection result.
            new RecognitionTask(this, 0, task.getResult()).run();
        } else {
            DetectorActivity.LOGGER.warn("Face detection failed: %s", task.getException());
            // Clearing this flag is what lets the screen take the next frame after a failed
            // detection.
            activity.computingDetection = false;
        }
    }
}
