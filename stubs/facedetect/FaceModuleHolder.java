// Stands in for ML Kit's face telemetry holder (face-detection internal, not served): the logger of
// the optional face module.
package facedetect;

import com.google.android.gms.internal.mlkit_vision_face_bundled.FaceLogger;

public final class FaceModuleHolder {
    public final FaceLogger logger;

    public FaceModuleHolder(FaceLogger logger) {
        this.logger = logger;
    }
}
