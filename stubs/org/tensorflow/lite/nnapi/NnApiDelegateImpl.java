package org.tensorflow.lite.nnapi;

import java.io.Closeable;

/**
 * Stand-in for TensorFlow Lite's NNAPI delegate implementation: a holds the delegate's handle,
 * which close releases.
 */
public final class NnApiDelegateImpl implements Closeable {
    public long a;

    @Override
    public final void close() {
        a = 0;
    }
}
