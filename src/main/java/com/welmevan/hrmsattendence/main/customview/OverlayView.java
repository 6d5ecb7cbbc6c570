package com.welmevan.hrmsattendence.main.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import app.facedetect.FaceOverlay;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A transparent view over the camera preview whose drawing is done by the callbacks added to it.
 */
public class OverlayView extends View {
    /**
     * A copy-on-write list lets callbacks be added or removed from other threads while draw
     * iterates, without a ConcurrentModificationException.
     */
    public final List<FaceOverlay> callbacks = new CopyOnWriteArrayList<>();

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Redraws the overlay; safe to call from any thread. */
    public void refresh() {
        postInvalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        // Callbacks paint after the view's own content, so they are drawn on top, in the order
        // they were added.
        for (FaceOverlay callback : callbacks) {
            callback.draw(canvas);
        }
    }
}
