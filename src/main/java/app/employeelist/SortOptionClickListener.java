/*
 * Applies one of three list orderings chosen from a popup. Each click sets sortMode to 0, 1 or 2
 * along with the filterById and showAll flags. It then reloads users with an EmployeeListCallback
 * in mode 7, which only replaces the list, and closes the popup.
 */
package app.employeelist;

import android.view.View;
import android.widget.PopupWindow;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

public final class SortOptionClickListener implements View.OnClickListener {
    public final int mode;
    public final EmployeeListActivity activity;
    public final PopupWindow popup;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                // Mode 0 is the only choice that sets showAll to true.
                this.activity.sortMode = 0;
                EmployeeListActivity employeeListActivity = this.activity;
                employeeListActivity.filterById = false;
                employeeListActivity.showAll = true;
                employeeListActivity.loadUsers(new EmployeeListCallback(employeeListActivity, 7));
                this.popup.dismiss();
                return;
            case 1:
                this.activity.sortMode = 1;
                this.activity.filterById = false;
                this.activity.showAll = false;
                this.activity.loadUsers(new EmployeeListCallback(this.activity, 7));
                this.popup.dismiss();
                return;
            // Any mode other than 0 and 1 selects sortMode 2, the only choice with filterById set
            // to true.
            default:
                this.activity.sortMode = 2;
                this.activity.filterById = true;
                this.activity.showAll = false;
                this.activity.loadUsers(new EmployeeListCallback(this.activity, 7));
                this.popup.dismiss();
                return;
        }
    }

    public SortOptionClickListener(EmployeeListActivity employeeListActivity, PopupWindow popupWindow, int mode) {
        this.mode = mode;
        this.activity = employeeListActivity;
        this.popup = popupWindow;
    }
}
