package callbacks;

import java.util.ArrayList;

/**
 * Receives the employee list read from the local store.
 */
public interface UserListCallback {
    /**
     * The list is raw, so its element type is left to the caller.
     */
    void onUserList(ArrayList list);
}
