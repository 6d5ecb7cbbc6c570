package app.employeelist;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

public final class StatusObserver implements Observer {
    public final EmployeeListActivity activity;

    @Override
    public final void onChanged(Object value) {
        JsonObject json = (JsonObject) value;
        EmployeeListActivity employeeListActivity = this.activity;
        employeeListActivity.loadingHelper.hide();
        String message;
        if (json != null) {
            // A non-200 status or an error flag is shown as a failure, and the records stay stored.
            if (json.get("statusCode").getAsInt() != 200 || json.get("error").getAsBoolean()) {
                EmployeeListActivity.showMessageDialog(employeeListActivity, "Something went's wrong!");
                return;
            }
            // Each batch answers on its own; the records go once the last of them has succeeded.
            if (--employeeListActivity.pendingUploads > 0) {
                return;
            }
            employeeListActivity.imageDao.clear();
            message = employeeListActivity.getString(R.string.data_upload_successful);
        } else {
            message = "Something went's wrong!";
        }
        EmployeeListActivity.showMessageDialog(employeeListActivity, message);
    }

    public StatusObserver(EmployeeListActivity employeeListActivity) {
        this.activity = employeeListActivity;
    }
}
