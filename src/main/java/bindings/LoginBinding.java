/*
 * Wraps an inflated login screen. The constructor looks up the login button, the email field and
 * its layout, the password field and the progress bar by id, each once. A view missing from the
 * inflated layout leaves its field null.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.welmevan.hrmsattendence.R;

/**
 * Binding of activity_login.
 */
public class LoginBinding extends LayoutBinding {
    public final Button loginButton;
    public final TextInputLayout emailLayout;
    public final TextInputEditText emailInput;
    public final TextInputEditText passwordInput;
    public final ProgressBar progressBar;

    public LoginBinding(View root) {
        super(root);
        loginButton = root.findViewById(R.id.login_button);
        emailLayout = root.findViewById(R.id.email_layout);
        emailInput = root.findViewById(R.id.email_input);
        passwordInput = root.findViewById(R.id.password_input);
        progressBar = root.findViewById(R.id.progress_bar);
    }
}
