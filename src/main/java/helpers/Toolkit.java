package helpers;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.welmevan.hrmsattendence.R;

/**
 * Two helpers under one name. Built on an activity: its loading dialog, which cannot be cancelled
 * and is shown while local or server work runs. Built on the progress layout (kind 25): the binding
 * of that layout's root, progress bar and message.
 */
public final class Toolkit {
    public int kind;
    public Activity activity;
    public Dialog dialog;
    public Object root;
    public Object progressBar;
    public Object messageView;

    public Toolkit(Activity activity) {
        this.activity = activity;
        // The dialog uses the Theme_AppDialog style and the dialog_progress layout.
        this.dialog = new Dialog(activity, R.style.Theme_AppDialog);
        dialog.setContentView(R.layout.dialog_progress);
        dialog.setCancelable(false);
    }

    /**
     * This constructor leaves activity and dialog null, so show, hide, isShowing and dismiss throw
     * NullPointerException on such an instance.
     */
    public Toolkit(ConstraintLayout root, ProgressBar progressBar, TextView messageView, int kind) {
        this.kind = kind;
        this.root = root;
        this.progressBar = progressBar;
        this.messageView = messageView;
    }

    /**
     * A dialog cannot be shown on a finishing or destroyed activity, so nothing is shown then.
     */
    public final void show() {
        // The isShowing check keeps repeated calls from showing it twice.
        if (!dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    public final void hide() {
        // hide is a no-op when the dialog is not showing.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public final boolean isShowing() {
        return dialog.isShowing();
    }

    public final void dismiss() {
        dialog.dismiss();
    }
}
