// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the classification mode recorded with a logged event.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum ClassificationMode {
    NO_CLASSIFICATIONS, ALL_CLASSIFICATIONS
}
