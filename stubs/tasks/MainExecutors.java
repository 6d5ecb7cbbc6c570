package tasks;

/**
 * Stand-in for Play services Tasks' TaskExecutors: the shared main-thread executor.
 */
public final class MainExecutors {
    public static final MainThreadExecutor main = new MainThreadExecutor();
}
