package recognition;

/**
 * A model that turns a face picture into the signature faces are compared by.
 */
public interface FaceClassifier {
}
