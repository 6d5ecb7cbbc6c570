// Stands in for ML Kit's face telemetry holder (face-detection internal, not served): the logger of
// the optional face module.
package facedetect;

import com.google.android.gms.internal.mlkit_vision_face_bundled.I7;

public final class FaceModuleHolder {
    public final I7 logger;

    public FaceModuleHolder(I7 logger) {
        this.logger = logger;
    }
}
