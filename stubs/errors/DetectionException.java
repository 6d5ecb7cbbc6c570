package errors;

/**
 * Stand-in for ML Kit's MlKitException: a detection failure with ML Kit's error code
 * (3 invalid argument, 14 unavailable).
 */
public final class DetectionException extends Exception {
    public final int code;

    public DetectionException(String message, int code) {
        super(message);
        this.code = code;
    }
}
