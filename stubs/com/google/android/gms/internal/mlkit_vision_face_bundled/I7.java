// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the face logger: when each event type was last logged, the library name and version tag, and the
// transport its events go through.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

import android.content.Context;

import java.util.HashMap;

import base.OptionalValue;
import logging.LogEvent;
import util.ContextHolder;

public final class I7 {
    public final Context context;
    public final ContextHolder holder;
    public final H7 transport;
    public final HashMap i = new HashMap<>();
    public final OptionalValue e = new OptionalValue(null);
    public final String g;

    public I7(Context context, ContextHolder holder, H7 transport) {
        this.context = context;
        this.holder = holder;
        this.transport = transport;
        this.g = transport.options.libraryName;
    }

    public void log(LogEvent event, v5 eventType, String version) {
        transport.send(event, eventType + " " + version);
    }
}
