package widget;

import app.dispatch.DispatchHandler;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * Runs on the face screen's UI thread when an upload's loading state changes: while the capture
 * is being sent, the submit button stays disabled so it is not sent twice.
 */
public final class UiTask implements Runnable {
    public final DispatchHandler handler;
    public final int kind;
    public final Boolean loading;

    public UiTask(DispatchHandler handler, int kind, Boolean loading) {
        this.handler = handler;
        this.kind = kind;
        this.loading = loading;
    }

    @Override
    public void run() {
        // The handler's target must be a DetectorActivity; any other target throws
        // ClassCastException.
        DetectorActivity activity = (DetectorActivity) handler.target;
        // Enabled exactly when not loading. A null loading would throw on unboxing.
        activity.submitButton.setEnabled(!loading);
    }
}
