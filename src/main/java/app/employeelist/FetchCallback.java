/*
 * Passes paged download and record results on to an EmployeeListCallback. Records are handed over
 * as a user list, while both completion and error hide the loader and send the user back to login
 * with the session cleared.
 */
package app.employeelist;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

import callbacks.PageCallback;
import callbacks.RecordsCallback;
import callbacks.UserListCallback;

import java.util.ArrayList;
import java.util.List;

public final class FetchCallback implements PageCallback, RecordsCallback {
    public final EmployeeListActivity activity;
    public final Object callback;

    public FetchCallback(EmployeeListActivity employeeListActivity, Object callback) {
        this.activity = employeeListActivity;
        this.callback = callback;
    }

    @Override
    public final void onError(Exception exc) {
        EmployeeListActivity employeeListActivity = this.activity;
        exc.getLocalizedMessage();
        employeeListActivity.loadingHelper.hide();
        ((EmployeeListCallback) this.callback).redirectToLogin();
    }

    @Override
    public final void onComplete() {
        this.activity.loadingHelper.hide();
        ((EmployeeListCallback) this.callback).redirectToLogin();
    }

    /**
     * The stored callback must be a UserListCallback here and an EmployeeListCallback in onError
     * and onComplete, and the list must be an ArrayList; otherwise the casts throw
     * ClassCastException.
     */
    @Override
    public final void onRecords(List list) {
        list.size();
        ((UserListCallback) this.callback).onUserList((ArrayList) list);
    }
}
