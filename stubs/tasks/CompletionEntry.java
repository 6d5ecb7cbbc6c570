package tasks;

import java.util.concurrent.Executor;

/**
 * Stand-in for the Play services Tasks record of one completion listener and the executor it runs
 * on (what task.addOnCompleteListener(executor, listener) stores).
 */
public final class CompletionEntry {
    public final Executor executor;
    public final CompletionListener listener;

    public CompletionEntry(Executor executor, CompletionListener listener) {
        this.executor = executor;
        this.listener = listener;
    }

    final void dispatch(PendingTask task) {
        executor.execute(() -> listener.onComplete(task));
    }
}
