/*
 * Watches a JSON response. When statusCode is 200 and error is false, it shows the loader and
 * refreshes the stored users for the current search query. A null value is ignored, and a missing
 * or mistyped field throws an exception that is caught and printed, leaving the screen unchanged.
 */
package app.employeelist;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.utils.MyApp;

import app.util.ObjectAdapter;

public final class ResultObserver implements Observer {
    public final EmployeeListActivity activity;

    @Override
    public final void onChanged(Object value) {
        JsonObject json = (JsonObject) value;
        EmployeeListActivity employeeListActivity = this.activity;
        if (json != null) {
            try {
                if (json.get("statusCode").getAsInt() == 200 && !json.get("error").getAsBoolean()) {
                    employeeListActivity.loadingHelper.show();
                    MyApp.repository.refreshUsers(employeeListActivity.searchQuery, "", new ObjectAdapter(23, this));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ResultObserver(EmployeeListActivity employeeListActivity) {
        this.activity = employeeListActivity;
    }
}
