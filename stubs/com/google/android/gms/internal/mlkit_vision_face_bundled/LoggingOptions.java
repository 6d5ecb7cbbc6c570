// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the logging options: library name, whether events go out, and their event type.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class LoggingOptions {
    public final String libraryName;
    public final boolean enableFirelog;
    public final int firelogEventType;

    public LoggingOptions(String libraryName, boolean enableFirelog, int firelogEventType) {
        this.libraryName = libraryName;
        this.enableFirelog = enableFirelog;
        this.firelogEventType = firelogEventType;
    }
}
