package tracking;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.TypedValue;

import java.util.LinkedList;
import java.util.List;

import recognition.Recognition;

import util.Logger;
import util.OutlinedText;

/**
 * Keeps the faces of the latest processed frame for the tracking overlay, with the frame geometry
 * and the paints FaceOverlay draws them with. Callers hold its lock while they read or change it.
 */
public final class Tracker {
    private static final float TEXT_SIZE_DIP = 18;

    public final Logger logger = new Logger();
    public final LinkedList<TrackedFace> trackedFaces = new LinkedList<>();
    public final Paint boxPaint = new Paint();
    public final OutlinedText outlinedText;
    public int frameWidth;
    public int frameHeight;
    public int sensorOrientation;
    public Matrix frameToCanvasMatrix;

    public Tracker(Context context) {
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(10.0f);
        boxPaint.setStrokeCap(Paint.Cap.ROUND);
        boxPaint.setStrokeJoin(Paint.Join.ROUND);
        boxPaint.setStrokeMiter(100);
        // 18 dp in pixels for this screen, for example 36 px at density 2.
        float textSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, TEXT_SIZE_DIP, context.getResources().getDisplayMetrics());
        outlinedText = new OutlinedText(textSize);
    }

    /** Replaces the tracked faces by this frame's results; a result's distance is shown as its score. */
    public final synchronized void trackResults(List results) {
        // Earlier frames are dropped, not merged: the overlay shows only this frame's faces.
        trackedFaces.clear();
        // Unchecked cast: every element must be a Recognition or the loop throws
        // ClassCastException.
        for (Recognition result : (List<Recognition>) results) {
            // A result without a box cannot be drawn, so it is skipped.
            if (result.location == null) {
                continue;
            }
            TrackedFace face = new TrackedFace();
            face.location = result.location;
            face.color = result.color;
            // Auto-unboxed: a null distance throws NullPointerException here.
            face.confidence = result.distance;
            face.title = result.title;
            trackedFaces.add(face);
        }
    }
}
