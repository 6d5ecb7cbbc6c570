// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the transport that sends a logged event; here it goes to the device log when sending is enabled.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.content.Context;
import android.util.Log;

import logging.LogEvent;

public final class LogTransport {
    public final Context context;
    public final LoggingOptions options;

    public LogTransport(Context context, LoggingOptions options) {
        this.context = context;
        this.options = options;
    }

    public void send(LogEvent event, String version) {
        if (options.enableFirelog) {
            Log.d(options.libraryName, "event " + options.firelogEventType + " (" + version + "): " + event);
        }
    }
}
