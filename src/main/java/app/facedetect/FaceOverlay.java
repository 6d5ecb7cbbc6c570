package app.facedetect;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.welmevan.hrmsattendence.main.DetectorActivity;

import java.util.LinkedList;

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
        String sb;
        Tracker tracker = this.activity.tracker;
        // Holding the tracker lock keeps the face list and the transform consistent for the whole
        // drawing pass.
        synchronized (tracker) {
            // Sensor orientations of 90 or 270 swap the frame's width and height on screen.
            boolean rotated = tracker.sensorOrientation % 180 == 90;
            // Uniform scale that fits the possibly swapped frame inside the canvas, e.g. a 640x480
            // frame at 90 degrees on a 1080x1920 canvas: min(1920/640, 1080/480) = min(3.0, 2.25)
            // = 2.25.
            float min = Math.min(((float) canvas.getHeight()) / ((float) (rotated ? tracker.frameWidth : tracker.frameHeight)), ((float) canvas.getWidth()) / ((float) (rotated ? tracker.frameHeight : tracker.frameWidth)));
            tracker.frameToCanvasMatrix = ImageUtils.getTransformationMatrix(tracker.frameWidth, tracker.frameHeight, (int) (((float) (rotated ? tracker.frameHeight : tracker.frameWidth)) * min), (int) (((float) (rotated ? tracker.frameWidth : tracker.frameHeight)) * min), tracker.sensorOrientation);
            for (TrackedFace trackedFace : (LinkedList<TrackedFace>) tracker.trackedFaces) {
                RectF rectF = new RectF(trackedFace.location);
                tracker.frameToCanvasMatrix.mapRect(rectF);
                tracker.boxPaint.setColor(trackedFace.color);
                // The corner radius is one eighth of the shorter side, e.g. a 200x160 box gets 20.
                float min2 = Math.min(rectF.width(), rectF.height()) / 8.0f;
                canvas.drawRoundRect(rectF, min2, min2, tracker.boxPaint);
                // A negative confidence shows no score, so the label is just the title.
                if (trackedFace.confidence < 0.0f) {
                    sb = "";
                } else {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(String.format("%.2f", Float.valueOf(trackedFace.confidence)));
                    sb = sb2.toString();
                }
                if (!TextUtils.isEmpty(trackedFace.title)) {
                    StringBuilder sb3 = new StringBuilder();
                    sb3.append(trackedFace.title);
                    sb3.append(" ");
                    sb3.append(sb);
                    sb = sb3.toString();
                }
                OutlinedText outlinedText = tracker.outlinedText;
                float f = rectF.left + min2;
                float f2 = rectF.top;
                Paint paint = tracker.boxPaint;
                Paint paint2 = outlinedText.outlinePaint;
                float measureText = paint2.measureText(sb);
                float textSize = paint2.getTextSize();
                Paint paint3 = new Paint(paint);
                paint3.setStyle(Paint.Style.FILL);
                paint3.setAlpha(160);
                // The label background is the box colour at alpha 160 of 255, one text line tall
                // and as wide as the label, starting one corner radius in from the box's left
                // edge.
                canvas.drawRect(f, f2 + ((float) ((int) textSize)), f + ((float) ((int) measureText)), f2, paint3);
                canvas.drawText(sb, f, f2 + textSize, outlinedText.textPaint);
            }
        }
        this.activity.getClass();
    }
}
