/*
 * Closes the given dialog and then logs the activity out on any click; the 403 prompt in
 * EmployeeListCallback puts it on its cancel icon, so that icon also ends the session.
 */
package app.employeelist;

import android.view.View;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

import androidx.appcompat.app.AppCompatDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final EmployeeListActivity activity;
    public final AppCompatDialog dialog;

    public DismissDialogClickListener(EmployeeListActivity employeeListActivity, AppCompatDialog compatDialog) {
        this.activity = employeeListActivity;
        this.dialog = compatDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        EmployeeListActivity.logout(this.activity);
    }
}
