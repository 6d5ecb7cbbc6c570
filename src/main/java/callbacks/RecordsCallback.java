package callbacks;

import java.util.List;

/**
 * Receives the rows read from the local store.
 */
public interface RecordsCallback {
    /**
     * The list is raw, so its element type is left to the caller.
     */
    void onRecords(List list);
}
