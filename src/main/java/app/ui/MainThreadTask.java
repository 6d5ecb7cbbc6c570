package app.ui;

import app.employeelist.UserMenuClickListener;
import app.facedetect.RecognitionTask;
import app.dispatch.DispatchHandler;
import app.util.ObjectAdapter;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;

import java.util.LinkedList;

import listener.FrameResultListener;

/**
 * Work posted to run later on the main thread; the kind chooses what is done with the target.
 */
public final class MainThreadTask implements Runnable {
    public final int kind;
    public final Object target;

    public MainThreadTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 14:
                // The employee screen is back in front (onResume): the stored list is read again
                // and shown.
                ((EmployeeListActivity) target).loadUsers(new DispatchHandler(14, this));
                break;
            case 15:
                // The password was confirmed (ObjectAdapter kind 27): attendance mode ends and the
                // face screen closes.
                ((DetectorActivity) ((ObjectAdapter) target).target).finish();
                break;
            case 16:
                // Face data is being saved (app.employeelist.UserMenuClickListener): the loader stays
                // up while it is uploaded; the next registration dialog hides it.
                ((DetectorActivity) ((UserMenuClickListener) target).target).loadingIndicator.show();
                break;
            case 18:
                // A second after a frame was recognised (RecognitionTask kind 0): when no newer
                // frame has come since, the camera has stopped and its face boxes are cleared.
                FrameResultListener frame = (FrameResultListener) ((RecognitionTask) target).owner;
                // Equal timestamps mean no frame has arrived since the one that scheduled this
                // task.
                if (frame.activity.timestamp == frame.timestamp) {
                    // Locking the tracker keeps this clearing from overlapping other locked uses
                    // of it.
                    synchronized (frame.activity.tracker) {
                        // An empty list removes every box.
                        frame.activity.tracker.trackResults(new LinkedList());
                    }
                    // postInvalidate queues the redraw, so the overlay redraws after the tracker
                    // is cleared.
                    frame.activity.trackingOverlay.postInvalidate();
                }
                break;

            default:
                // An unknown kind fails loudly instead of doing nothing.
                throw new IllegalStateException("No work of kind " + kind);
        }
    }
}
