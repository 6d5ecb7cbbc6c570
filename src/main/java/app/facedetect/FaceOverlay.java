/*
 * Draws every tracked face onto the given canvas. Under the tracker's lock it first rebuilds the
 * frame-to-canvas matrix from the frame size and sensor orientation, and stores it back on the
 * tracker. It then maps each face box through that matrix and draws a rounded box in the face's
 * colour, with a translucent strip holding the face's title and confidence.
 */
package app.facedetect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.welmevan.hrmsattendence.main.DetectorActivity;

import tracking.Tracker;
import tracking.TrackedFace;

import util.ImageUtils;
import util.OutlinedText;

public final class FaceOverlay {

    public final DetectorActivity activity;

    public FaceOverlay(DetectorActivity detectorActivity) {
        this.activity = detectorActivity;
    }

    public final void draw(Canvas canvas) {
        String label;
        Tracker tracker = this.activity.tracker;
        // Holding the tracker's monitor keeps the face list, frame size and shared paints
        // consistent with any other code that synchronizes on the same tracker.
        synchronized (tracker) {
            // At 90 or 270 degrees the frame's width and height swap on screen.
            boolean rotated = tracker.sensorOrientation % 180 == 90;
            // The smaller ratio makes the whole frame fit. For example, a 640x480 frame rotated
            // onto a 1080x1920 canvas gives min(1920/640, 1080/480) = min(3, 2.25) = 2.25.
            float scale = Math.min(((float) canvas.getHeight()) / ((float) (rotated ? tracker.frameWidth : tracker.frameHeight)), ((float) canvas.getWidth()) / ((float) (rotated ? tracker.frameHeight : tracker.frameWidth)));
            tracker.frameToCanvasMatrix = ImageUtils.getTransformationMatrix(tracker.frameWidth, tracker.frameHeight, (int) (((float) (rotated ? tracker.frameHeight : tracker.frameWidth)) * scale), (int) (((float) (rotated ? tracker.frameWidth : tracker.frameHeight)) * scale), tracker.sensorOrientation);
            for (TrackedFace trackedFace : tracker.trackedFaces) {
                RectF box = new RectF(trackedFace.location);
                tracker.frameToCanvasMatrix.mapRect(box);
                tracker.boxPaint.setColor(trackedFace.color);
                // A 200x160 box gets a corner radius of 160/8 = 20.
                float cornerRadius = Math.min(box.width(), box.height()) / 8.0f;
                canvas.drawRoundRect(box, cornerRadius, cornerRadius, tracker.boxPaint);
                // A negative confidence means there is no score to show, so only the title, if
                // any, is printed.
                if (trackedFace.confidence < 0.0f) {
                    label = "";
                } else {
                    label = String.format("%.2f", Float.valueOf(trackedFace.confidence));
                }
                if (!TextUtils.isEmpty(trackedFace.title)) {
                    label = trackedFace.title + " " + label;
                }
                OutlinedText outlinedText = tracker.outlinedText;
                float labelLeft = box.left + cornerRadius;
                float boxTop = box.top;
                Paint outlinePaint = outlinedText.outlinePaint;
                float labelWidth = outlinePaint.measureText(label);
                float textSize = outlinePaint.getTextSize();
                // A copy is used so that switching to FILL and alpha 160 does not change the
                // shared stroke paint used for the boxes.
                Paint labelBackground = new Paint(tracker.boxPaint);
                labelBackground.setStyle(Paint.Style.FILL);
                labelBackground.setAlpha(160);
                canvas.drawRect(labelLeft, boxTop + ((float) ((int) textSize)), labelLeft + ((float) ((int) labelWidth)), boxTop, labelBackground);
                // The baseline sits one text height below the box top, so the text lies inside the
                // strip just drawn.
                canvas.drawText(label, labelLeft, boxTop + textSize, outlinedText.textPaint);
            }
        }
        this.activity.getClass();
    }
}
