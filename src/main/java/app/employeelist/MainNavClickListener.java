/*
 * Opens the detector screen from the main activity when built with kind 0; any other kind makes
 * the click do nothing.
 */
package app.employeelist;

import android.content.Intent;
import android.view.View;

import com.welmevan.hrmsattendence.activity.MainActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;

public final class MainNavClickListener implements View.OnClickListener {
    public final int kind;
    public final MainActivity activity;

    public MainNavClickListener(MainActivity mainActivity, int kind) {
        this.kind = kind;
        this.activity = mainActivity;
    }

    @Override
    public final void onClick(View view) {
        // The kind is fixed at construction, so one listener class can serve several buttons.
        switch (this.kind) {
            case 0:
                MainActivity mainActivity = this.activity;
                mainActivity.startActivity(new Intent(mainActivity, DetectorActivity.class));
                return;
            default:
                return;
        }
    }
}
