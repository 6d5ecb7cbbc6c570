package tasks;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Stand-in for the Task object of Google Play services Tasks (com.google.android.gms.tasks) that
 * ML Kit's face detector hands back: it completes once, with a result or an exception, and runs
 * each listener added to it once it is complete.
 */
public final class PendingTask {
    public final ConcurrentLinkedQueue<CompletionEntry> listeners = new ConcurrentLinkedQueue<>();
    private boolean complete;
    private Object result;
    private Exception exception;

    public final synchronized void succeed(Object value) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        result = value;
        complete = true;
        notifyListeners();
    }

    public final synchronized void fail(Exception error) {
        if (complete) {
            throw new IllegalStateException("Task is already complete");
        }
        exception = error;
        complete = true;
        notifyListeners();
    }

    /** Hands the outcome to every waiting listener; before completion it leaves them waiting. */
    public final void notifyListeners() {
        synchronized (this) {
            if (!complete) {
                return;
            }
        }
        CompletionEntry entry;
        while ((entry = listeners.poll()) != null) {
            entry.dispatch(this);
        }
    }

    public final synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    /**
     * Before completion this returns null, unlike Play services Tasks, which throws
     * IllegalStateException; after a failure that throws RuntimeExecutionException.
     */
    public final synchronized Object getResult() {
        if (exception != null) {
            throw new IllegalStateException("Task failed", exception);
        }
        return result;
    }

    public final synchronized Exception getException() {
        return exception;
    }
}
