package com.welmevan.hrmsattendence.main.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A transparent view over the camera preview whose drawing is done by the callbacks added to it.
 */
public class OverlayView extends View {
    public final List<DrawCallback> callbacks = new CopyOnWriteArrayList<>();

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        for (DrawCallback callback : callbacks) {
            callback.draw(canvas);
        }
    }

    public interface DrawCallback {
        void draw(Canvas canvas);
    }
}
