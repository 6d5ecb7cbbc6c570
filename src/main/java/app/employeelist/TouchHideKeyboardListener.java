/*
 * Touch listener that, in any mode other than 0, hides the soft keyboard when the input method is
 * accepting text; mode 0 does nothing.
 */
package app.employeelist;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

public final class TouchHideKeyboardListener implements View.OnTouchListener {
    public final int mode;
    public final EmployeeListActivity activity;

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (this.mode) {
            case 0:
                break;
            default:
                {
                    Activity activity = this.activity.activityRef;
                    try {
                        // If no view has focus, getCurrentFocus returns null and the dereference
                        // throws; the catch prints it and the touch goes on normally.
                        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService("input_method");
                        if (inputMethodManager.isAcceptingText()) {
                            inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
                        }
                        break;
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                }
        }
        // Returning false leaves the event unconsumed, so the touched view still receives its
        // usual handling.
        return false;
    }

    public TouchHideKeyboardListener(EmployeeListActivity employeeListActivity, int mode) {
        this.mode = mode;
        this.activity = employeeListActivity;
    }
}
