// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the face logger: when each event type was last logged, the library name and version tag, and the
// transport its events go through.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.content.Context;

import java.util.HashMap;

import base.OptionalValue;
import logging.LogEvent;
import util.ContextHolder;

public final class FaceLogger {
    public final Context context;
    public final ContextHolder holder;
    public final LogTransport transport;
    public final HashMap lastLogged = new HashMap<>();
    public final OptionalValue tagValue = new OptionalValue(null);
    public final String libraryName;

    public FaceLogger(Context context, ContextHolder holder, LogTransport transport) {
        this.context = context;
        this.holder = holder;
        this.transport = transport;
        this.libraryName = transport.options.libraryName;
    }

    public void log(LogEvent event, EventName eventType, String version) {
        transport.send(event, eventType + " " + version);
    }
}
