package face;

/**
 * Stand-in for ML Kit's FaceDetector client type (com.google.mlkit.vision.face.FaceDetector), which
 * is not served here; the working detector is com.google.mlkit.vision.face.internal.FaceDetectorImpl.
 */
public interface DetectorClient {
}
