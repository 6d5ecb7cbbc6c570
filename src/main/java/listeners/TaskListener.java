package listeners;

/**
 * Told how a stored-data update went: onStarted once it has been done, onFailure if it failed.
 */
public interface TaskListener {
    void onStarted();

    void onFailure(Exception exception);
}
