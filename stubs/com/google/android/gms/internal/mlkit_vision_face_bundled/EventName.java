// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the event type recorded with a logged event.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public enum EventName {
    OPTIONAL_MODULE_FACE_DETECTION_CREATE, OPTIONAL_MODULE_FACE_DETECTION_INFERENCE
}
