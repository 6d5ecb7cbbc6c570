package face;

/**
 * Stand-in for ML Kit's FaceDetectorOptions (com.google.mlkit:face-detection is not served here).
 * The modes keep ML Kit's values: landmark 1 none / 2 all, contour 1 none / 2 all, classification
 * 1 none / 2 all (eye-open probabilities), performance 1 fast / 2 accurate.
 */
public final class DetectorOptions {
    public final int landmarkMode;
    public final int contourMode;
    public final int classificationMode;
    public final int performanceMode;

    /**
     * No minimum face size or tracking here, unlike ML Kit.
     */
    public DetectorOptions(int landmarkMode, int contourMode, int classificationMode, int performanceMode) {
        this.landmarkMode = landmarkMode;
        this.contourMode = contourMode;
        this.classificationMode = classificationMode;
        this.performanceMode = performanceMode;
    }
}
