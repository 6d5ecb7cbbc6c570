package tasks;

/**
 * Stand-in for Play services Tasks' OnCompleteListener: told when a task has finished.
 */
public interface CompletionListener {
    void onComplete(PendingTask task);
}
