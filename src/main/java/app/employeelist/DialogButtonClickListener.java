/*
 * Routes clicks from the employee list's dialog buttons by the mode fixed at construction. Modes 0
 * and 1 dismiss the contact dialog, and 0 also logs out. Mode 2 dismisses the info dialog, 3
 * reloads users and then dismisses the message dialog, and 4 logs out.
 */
package app.employeelist;

import android.view.View;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

public final class DialogButtonClickListener implements View.OnClickListener {
    public final int mode;
    public final EmployeeListActivity activity;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                this.activity.contactDialog.dismiss();
                EmployeeListActivity.logout(this.activity);
                return;
            case 1:
                this.activity.contactDialog.dismiss();
                return;
            case 2:
                this.activity.infoDialog.dismiss();
                return;
            case 3:
                // The users are requested before the message dialog closes, so the reload starts
                // even though the dialog is going away.
                this.activity.fetchUsers(true);
                this.activity.messageDialog.dismiss();
                return;
            case 4:
                EmployeeListActivity.logout(this.activity);
                return;
            // Any mode other than 0 to 4 lands here and dismisses the remove-face dialog.
            default:
                this.activity.removeFaceDialog.dismiss();
                return;
        }
    }

    public DialogButtonClickListener(EmployeeListActivity employeeListActivity, int mode) {
        this.mode = mode;
        this.activity = employeeListActivity;
    }
}
