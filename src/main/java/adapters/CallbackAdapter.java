package adapters;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

import app.employeelist.PageFetchCallback;
import callbacks.UserListCallback;

import java.util.ArrayList;

/**
 * List callback (kind 2) of the last downloaded page: the stored employees are shown and the
 * loader started before the read is hidden.
 */
public final class CallbackAdapter implements UserListCallback {
    /**
     * kind is stored but onUserList never reads it.
     */
    public final int kind;
    public final PageFetchCallback callback;

    public CallbackAdapter(int kind, PageFetchCallback callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final void onUserList(ArrayList list) {
        EmployeeListActivity activity = callback.activity;
        // The loader is hidden before the list is set, so it comes down even if setting the list
        // throws.
        activity.loadingHelper.hide();
        activity.setUserList(list);
    }
}
