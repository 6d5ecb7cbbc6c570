// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the result of a detector call recorded with a logged event.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum ErrorCode {
    NO_ERROR, UNKNOWN_ERROR
}
