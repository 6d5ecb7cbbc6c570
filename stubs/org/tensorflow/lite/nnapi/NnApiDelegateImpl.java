package org.tensorflow.lite.nnapi;

import java.io.Closeable;

/**
 * Stand-in for TensorFlow Lite's NNAPI delegate implementation: delegateHandle holds the
 * delegate's handle, which close releases.
 */
public final class NnApiDelegateImpl implements Closeable {
    public long delegateHandle;

    @Override
    public final void close() {
        delegateHandle = 0;
    }
}
