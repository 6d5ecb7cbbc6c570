package face;

import android.graphics.Rect;

/**
 * Stand-in for ML Kit's Face (com.google.mlkit.vision.face.Face): where a face is in the image,
 * how open each eye is (-1 when classification is off) and the head angles in degrees.
 */
public final class DetectedFace {
    public final Rect boundingBox;
    /**
     * ML Kit gives null when this is not computed; this stub stores -1.
     */
    public final float leftEyeOpenProbability;
    public final float rightEyeOpenProbability;
    public final float headEulerX;
    public final float headEulerY;

    public DetectedFace(Rect boundingBox, float leftEyeOpenProbability, float rightEyeOpenProbability,
                        float headEulerX, float headEulerY) {
        this.boundingBox = boundingBox;
        this.leftEyeOpenProbability = leftEyeOpenProbability;
        this.rightEyeOpenProbability = rightEyeOpenProbability;
        this.headEulerX = headEulerX;
        this.headEulerY = headEulerY;
    }

    @Override
    public final String toString() {
        return "Face{boundingBox=" + boundingBox + ", leftEyeOpen=" + leftEyeOpenProbability
                + ", rightEyeOpen=" + rightEyeOpenProbability + ", eulerX=" + headEulerX
                + ", eulerY=" + headEulerY + "}";
    }
}
