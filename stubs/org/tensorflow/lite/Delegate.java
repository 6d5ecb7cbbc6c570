package org.tensorflow.lite;

/**
 * Stand-in for TensorFlow Lite's Delegate: an accelerator the interpreter can hand work to,
 * known by its handle.
 */
public interface Delegate {
    long getNativeHandle();
}
