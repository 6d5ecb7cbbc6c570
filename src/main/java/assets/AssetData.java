package assets;

import android.content.res.AssetManager;

import java.io.IOException;

import recognition.FaceClassifier;
import recognition.FaceModel;

/**
 * What the app loads from its assets at start: the face-signature model. The recognition pipeline
 * reads it as classifier; the employee list registers the known faces into recognizer's map. Both
 * are the same model, so a face registered there is found here.
 */
public final class AssetData {
    public static final String MODEL_FILE = "mobile_face_net.tflite";
    /**
     * Passed to FaceModel.create as the model's input size.
     */
    public static final int INPUT_SIZE = 112;

    public final FaceClassifier classifier;
    public final FaceModel recognizer;

    public AssetData(FaceModel model) {
        // One FaceModel instance fills both fields.
        this.classifier = model;
        this.recognizer = model;
    }

    public static AssetData load(AssetManager assets) throws IOException {
        // An IOException from FaceModel.create is passed on to the caller.
        return new AssetData(FaceModel.create(assets, MODEL_FILE, INPUT_SIZE, false));
    }
}
