package support;

/**
 * Result of a local-store change: done, or failed with the cause.
 */
public interface SupportCallback {
    /**
     * Called when the change went through; onException is called instead when it failed.
     */
    void onRemoved();

    void onException(Exception e);
}
