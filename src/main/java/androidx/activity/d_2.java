package androidx.activity;

import app.employeelist.UserMenuClickListener;
import app.facedetect.RecognitionTask;
import app.dispatch.DispatchHandler;
import app.util.ObjectAdapter;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;

import java.util.LinkedList;

import listener.FrameResultListener;

/**
 * Work posted to run later on the main thread; the kind chooses what is done with b.
 */
public final class d_2 implements Runnable {
    public final int a;
    public final Object b;

    public d_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        switch (a) {
            case 14:
                // The employee screen is back in front (onResume): the stored list is read again
                // and shown.
                ((EmployeeListActivity) b).loadUsers(new DispatchHandler(14, this));
                break;
            case 15:
                // The password was confirmed (ObjectAdapter kind 27): attendance mode ends and the
                // face screen closes.
                ((DetectorActivity) ((ObjectAdapter) b).target).finish();
                break;
            case 16:
                // Face data is being saved (app.employeelist.UserMenuClickListener): the loader stays
                // up while it is uploaded; the next registration dialog hides it.
                ((DetectorActivity) ((UserMenuClickListener) b).target).permissionManager.show();
                break;
            case 18:
                // A second after a frame was recognised (RecognitionTask kind 0): when no newer
                // frame has come since, the camera has stopped and its face boxes are cleared.
                FrameResultListener frame = (FrameResultListener) ((RecognitionTask) b).owner;
                if (frame.activity.timestamp == frame.timestamp) {
                    synchronized (frame.activity.tracker) {
                        frame.activity.tracker.trackResults(new LinkedList());
                    }
                    frame.activity.trackingOverlay.postInvalidate();
                }
                break;

            default:
                throw new IllegalStateException("No work of kind " + a);
        }
    }
}
