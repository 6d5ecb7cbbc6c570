// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the detector options read when an event is logged: the performance, landmark, classification and
// contour modes (2 = full), whether tracking is on, and the minimum face size.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class FaceDetectorSettings {
    public final int performanceMode;
    public final int landmarkMode;
    public final int classificationMode;
    public final int contourMode;
    public final boolean trackingEnabled;
    public final float minFaceSize;

    public FaceDetectorSettings(int performanceMode, int landmarkMode, int classificationMode, int contourMode, boolean trackingEnabled, float minFaceSize) {
        this.performanceMode = performanceMode;
        this.landmarkMode = landmarkMode;
        this.classificationMode = classificationMode;
        this.contourMode = contourMode;
        this.trackingEnabled = trackingEnabled;
        this.minFaceSize = minFaceSize;
    }
}
