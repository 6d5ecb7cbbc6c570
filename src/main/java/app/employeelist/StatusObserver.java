package app.employeelist;

import androidx.lifecycle.Observer;

import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

public final class StatusObserver implements Observer {
    public final EmployeeListActivity activity;

    @Override
    public final void onChanged(Object obj) {
        JsonObject json = (JsonObject) obj;
        EmployeeListActivity employeeListActivity = this.activity;
        employeeListActivity.loadingHelper.hide();
        String message;
        if (json != null) {
            // A non-200 status or an error flag returns silently after hiding the loader, with no
            // message shown.
            if (json.get("statusCode").getAsInt() != 200 || json.get("error").getAsBoolean()) {
                return;
            }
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
