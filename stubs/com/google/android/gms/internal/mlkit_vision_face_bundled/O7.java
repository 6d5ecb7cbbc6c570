// Stands in for ML Kit face-detection telemetry internals (mlkit_vision_face_bundled, not served):
// the detector options read when an event is logged: a performance, b landmark, c classification and
// d contour mode (2 = full), e tracking, f minimum face size.
package com.google.android.gms.internal.mlkit_vision_face_bundled;

public final class O7 {
    public final int a;
    public final int b;
    public final int c;
    public final int d;
    public final boolean e;
    public final float f;

    public O7(int a, int b, int c, int d, boolean e, float f) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
    }
}
