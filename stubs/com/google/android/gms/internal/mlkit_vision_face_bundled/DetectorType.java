// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the detector type recorded with a logged event.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum DetectorType {
    TYPE_THICK
}
