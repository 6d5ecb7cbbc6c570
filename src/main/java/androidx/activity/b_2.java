package androidx.activity;

import app.facedetect.ResultCallback;
import app.font.ResourceAdapter;

import com.welmevan.hrmsattendence.main.DetectorActivity;

/**
 * UI work of the face screen (kind 7): the new face is stored, so the upload's loading indicator
 * comes down.
 */
public final class b_2 implements Runnable {
    public final int a;
    public final Object b;

    public b_2(int kind, Object target) {
        this.a = kind;
        this.b = target;
    }

    @Override
    public final void run() {
        ((DetectorActivity) ((ResourceAdapter) ((ResultCallback) b).target).target).permissionManager.reset();
    }
}
