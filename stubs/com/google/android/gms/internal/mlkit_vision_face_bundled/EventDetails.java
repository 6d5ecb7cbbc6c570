// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the details of a logged event, taken from its builder.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import data.DetailsBuilder;

public final class EventDetails {
    public final Object options;
    public final Object result;

    public EventDetails(DetailsBuilder builder) {
        options = builder.options;
        result = builder.result;
    }

    @Override
    public String toString() {
        return "{options=" + options + ", result=" + result + "}";
    }
}
