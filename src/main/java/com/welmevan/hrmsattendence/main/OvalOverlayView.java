/*
 * Draws a dimmed layer over the whole view with a transparent oval cut out. The oval is outlined
 * green while a face is flagged and red otherwise. Oval size and stroke width are reread from
 * dimension resources on every draw. The computed centre is stored after each draw and exposed
 * through getters together with the size.
 */
package com.welmevan.hrmsattendence.main;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import ui.OnCenterCalculatedListener;

public class OvalOverlayView extends View {
    /**
     * Static, so the size is shared by every instance and overwritten on each draw; these defaults
     * only apply until the first onDraw.
     */
    public static float ovalWidth = 500;
    public static float ovalHeight = 600;
    public static float strokeWidth = 10;
    public boolean faceDetected;
    public RectF ovalRect;
    public boolean highlighted = false;
    public float ovalCenterX = 0;
    public float ovalCenterY = 0;

    public OvalOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        ovalWidth = getResources().getDimension(2131100977);
        ovalHeight = getResources().getDimension(2131100975);
        strokeWidth = getResources().getDimension(2131100976);
        int width = getWidth();
        int height = getHeight();
        // An offscreen layer keeps the CLEAR below from erasing anything except this view's own
        // dim fill.
        int layerId = canvas.saveLayer(0, 0, width, height, null);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(getContext(), 2131034146));
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, width, height, paint);
        // punch a transparent oval out of the dimmed layer
        Paint clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        clearPaint.setAntiAlias(true);
        float left = (width - ovalWidth) / 2;
        // The oval is centred horizontally with its top at 1/3.5 of the free height: a 1000x2000
        // view with a 500x600 oval gives left 250, top 400, right 750, bottom 1000.
        float top = (height - ovalHeight) / 3.5f;
        float right = left + ovalWidth;
        float bottom = top + ovalHeight;
        ovalRect = new RectF(left, top, right, bottom);

        canvas.drawOval(ovalRect, clearPaint);
        // Restoring composites the layer, so the cleared oval shows what lies beneath the view.
        canvas.restoreToCount(layerId);

        // The outline is drawn after the restore, directly on the canvas, so the cleared area does
        // not erase it.
        Paint strokePaint = new Paint();
        strokePaint.setColor(highlighted ? Color.GREEN : Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setAntiAlias(true);
        canvas.drawOval(ovalRect, strokePaint);
        // The centre is only known after a draw; before the first one both getters return 0.
        ovalCenterX = ovalRect.centerX();
        ovalCenterY = ovalRect.centerY();
    }

    public void setFaceDetected(boolean detected) {
        if (this.faceDetected != detected) {
            this.faceDetected = detected;
        }
        // highlighted always mirrors faceDetected, and invalidate runs on every call even when the
        // value did not change.
        if (this.faceDetected)
            this.highlighted = true;
        else
            this.highlighted = false;
        invalidate();
    }

    public void setOnCenterCalculatedListener(OnCenterCalculatedListener listener) {
    }

    public float getOvalCenterX() {
        return ovalCenterX;
    }

    public float getOvalCenterY() {
        return ovalCenterY;
    }

    public float getOvalHeight() {
        return ovalHeight;
    }

    public float getOvalWidth() {
        return ovalWidth;
    }
}
