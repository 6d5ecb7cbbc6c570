package callbacks;

/**
 * Told when the local store holds no employees.
 */
public interface EmptyListCallback {
    /**
     * Called when a store read finds no employee rows.
     */
    void onEmpty();
}
