/*
 * Handles a tap on an employee row while the remove-face dialog is open. It first records the
 * row's employee id as the list activity's search query. If the network is up, it asks the view
 * model to update that employee's face data, passing an empty string as the data. If the network
 * is down, it shows a network dialog that can retry the tap.
 */
package app.employeelist;

import android.view.View;
import android.widget.TextView;

import com.welmevan.hrmsattendence.utils.NetworkUtils;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import app.font.ResourceAdapter;

import common.NetworkDialog;

public final class EmployeeRowClickListener implements View.OnClickListener {
    public final EmployeeListActivity activity;
    public final UserRow row;
    public final TextView label;

    public EmployeeRowClickListener(EmployeeListActivity employeeListActivity, UserRow userRow, TextView textView) {
        this.activity = employeeListActivity;
        this.row = userRow;
        this.label = textView;
    }

    @Override
    public final void onClick(View view) {
        UserRow userRow = this.row;
        EmployeeListActivity employeeListActivity = this.activity;
        employeeListActivity.searchQuery = userRow.getEmployeeId();
        if (NetworkUtils.isNetworkAvailable(employeeListActivity.activityRef)) {
            employeeListActivity.viewModel.updateFaceData(userRow.getEmployeeId(), "", MyApp.getOrgId());
        } else {
            // The adapter wraps this listener so the network dialog can run the same click again
            // later.
            ResourceAdapter retryTask = new ResourceAdapter(25, this);
            NetworkDialog.show(employeeListActivity.activityRef, retryTask);
        }
        // Runs on both branches, so when offline the dialog closes while the network dialog takes
        // over.
        employeeListActivity.removeFaceDialog.dismiss();
    }
}
