package detection;

import com.google.mlkit.vision.face.internal.FaceDetectorImpl;

import image.InputFrame;

import java.util.List;
import java.util.concurrent.Callable;

/**
 * Stand-in for ML Kit's internal detection job: runs the detector on one image.
 */
public final class DetectTask implements Callable<List> {
    public final FaceDetectorImpl detector;
    public final InputFrame image;

    public DetectTask(FaceDetectorImpl detector, InputFrame image) {
        this.detector = detector;
        this.image = image;
    }

    @Override
    public final List call() {
        return detector.detect(image);
    }
}
