package tasks;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Stand-in for Play services Tasks' CancellationToken: work it guards is cancelled once its owner
 * (the face detector) is closed.
 */
public final class TaskToken {
    private final AtomicBoolean closed;

    public TaskToken(AtomicBoolean closed) {
        this.closed = closed;
    }

    public final boolean isCancellationRequested() {
        return closed.get();
    }
}
