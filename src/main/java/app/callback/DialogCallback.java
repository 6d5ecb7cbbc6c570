package app.callback;

/**
 * Answer of a two-button dialog: confirmed, or declined with the reason.
 */
public interface DialogCallback {
    void onConfirm();

    /**
     * Called for a decline as well as a failure; the exception gives the reason.
     */
    void onError(Exception exception);
}
