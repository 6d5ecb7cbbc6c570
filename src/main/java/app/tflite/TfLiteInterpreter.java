/*
 * Exposes an NNAPI delegate through TensorFlow Lite's Delegate interface. getNativeHandle returns
 * the wrapped delegate's handle, and close releases that delegate and marks the wrapper closed.
 * This class only clears the public delegate field, so outside code must assign it before the
 * handle is read. Reading the handle without a delegate throws, with a message telling a closed
 * wrapper from one that never got a delegate.
 */
package app.tflite;

import java.io.Closeable;
import java.io.IOException;

import org.tensorflow.lite.Delegate;
import org.tensorflow.lite.TensorFlowLite;
import org.tensorflow.lite.nnapi.NnApiDelegateImpl;

import app.nnapi.NnApiOptions;

public final class TfLiteInterpreter implements Delegate, AutoCloseable
{
    public NnApiDelegateImpl nnApiDelegate;
    public boolean delegateClosed;

    public final NnApiOptions options = new NnApiOptions();

    public TfLiteInterpreter() {
        TensorFlowLite.init(); }

    @Override
    public long getNativeHandle() {
        if ( nnApiDelegate != null )
            return nnApiDelegate.delegateHandle;
        throw new IllegalStateException(
                delegateClosed
                ? "Should not access delegate after delegate has been closed."
                : "Should not access delegate before interpreter has been constructed." ); }

    @Override
    public void close() {
        Closeable delegate = nnApiDelegate;
        // A second close finds the field null and returns, so closing twice is harmless.
        if ( delegate == null ) return;
        try {
            delegate.close();
        } catch ( IOException e ) { throw sneakyThrow( e ); }
        nnApiDelegate = null;
        delegateClosed = true; }

    // Rethrows a checked exception unchanged
    @SuppressWarnings( "unchecked" )
    private static <T extends Throwable> RuntimeException sneakyThrow( Throwable thrown ) throws T {
        // The unchecked cast to T is erased, so the checked IOException leaves close() unchanged
        // even though close() declares none; the RuntimeException return type only lets callers
        // write throw.
        throw (T) thrown; } }
