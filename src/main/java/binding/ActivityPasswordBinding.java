/*
 * Wraps an inflated password screen. The constructor looks up the password field and the submit
 * and cancel buttons once by id, so callers reach them as fields instead of searching the view
 * tree.
 */
package binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import bindings.LayoutBinding;

import com.welmevan.hrmsattendence.R;

/**
 * Binding of activity_password; its layout and layout-sw600dp variants hold the same ids.
 */
public class ActivityPasswordBinding extends LayoutBinding {
    public final EditText etPassword;
    public final Button btnSubmit;
    public final Button btnCancel;

    public ActivityPasswordBinding(View root) {
        super(root);
        etPassword = root.findViewById(R.id.et_password);
        btnSubmit = root.findViewById(R.id.btn_submit);
        btnCancel = root.findViewById(R.id.btn_cancel);
    }
}
