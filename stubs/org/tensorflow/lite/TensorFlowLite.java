package org.tensorflow.lite;

/**
 * Stand-in for TensorFlowLite, which loads the native runtime before first use; the stand-in
 * runtime is plain Java, so there is nothing to load and it only records that it is ready.
 */
public final class TensorFlowLite {
    public static volatile boolean initialized;

    public static void init() {
        initialized = true;
    }
}
