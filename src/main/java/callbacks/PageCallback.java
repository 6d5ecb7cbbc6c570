package callbacks;

/**
 * Completion of a store read or of one fetched page.
 */
public interface PageCallback {
    void onComplete();

    /**
     * Receives the failure of the read or page.
     */
    void onError(Exception exc);
}
