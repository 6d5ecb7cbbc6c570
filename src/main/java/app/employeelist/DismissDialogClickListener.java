package app.employeelist;

import android.view.View;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

import base.CompatDialog;

public final class DismissDialogClickListener implements View.OnClickListener {
    public final EmployeeListActivity activity;
    public final CompatDialog dialog;

    public DismissDialogClickListener(EmployeeListActivity employeeListActivity, CompatDialog compatDialog) {
        this.activity = employeeListActivity;
        this.dialog = compatDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.dismiss();
        EmployeeListActivity.logout(this.activity);
    }
}
