// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the detector options of a logged event, taken from its builder.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import builder.OptionsBuilder;

public final class LoggedDetectorOptions {
    public final Object classificationMode;
    public final Object landmarkMode;
    public final Object contourMode;
    public final Object performanceMode;
    public final Float minFaceSize;
    public final Boolean trackingEnabled;

    public LoggedDetectorOptions(OptionsBuilder builder) {
        classificationMode = builder.classificationMode;
        landmarkMode = builder.landmarkMode;
        contourMode = builder.contourMode;
        performanceMode = builder.performanceMode;
        minFaceSize = builder.minFaceSize;
        trackingEnabled = builder.trackingEnabled;
    }

    @Override
    public String toString() {
        return "{" + classificationMode + ", " + landmarkMode + ", " + contourMode + ", " + performanceMode
                + ", minFaceSize=" + minFaceSize + ", tracking=" + trackingEnabled + "}";
    }
}
