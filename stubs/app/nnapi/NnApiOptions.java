package app.nnapi;

/**
 * Stand-in for TensorFlow Lite's NnApiDelegate.Options: the settings of the NNAPI delegate.
 */
public final class NnApiOptions {
}
