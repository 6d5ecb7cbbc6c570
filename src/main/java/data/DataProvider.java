package data;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

/**
 * Built on a view-model owner: the provider of its view models. Built on an activity: the loading
 * indicator of a screen: show puts up a spinner the user cannot dismiss while work is
 * in flight, reset takes it down. Both run on the UI thread.
 */
public final class DataProvider {
    public final Activity activity;
    public Dialog dialog;
    public ViewModelProvider provider;

    public DataProvider(Activity activity) {
        this.activity = activity;
    }

    public DataProvider(ViewModelStoreOwner owner) {
        this.activity = null;
        this.provider = new ViewModelProvider(owner);
    }

    public final ViewModel obtain(Class modelClass) {
        return provider.get(modelClass);
    }

    public final void show() {
        if (dialog == null) {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(false);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        if (!dialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            dialog.show();
        }
    }

    public final void reset() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
