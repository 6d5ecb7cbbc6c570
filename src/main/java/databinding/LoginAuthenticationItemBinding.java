/*
 * Holds the views of one organisation row, looked up once by id from the row's root view.
 */
package databinding;

import android.view.View;
import android.widget.TextView;

import bindings.LayoutBinding;

import com.welmevan.hrmsattendence.R;

/**
 * Binding of login_authentication_item, the organisation row.
 */
public class LoginAuthenticationItemBinding extends LayoutBinding {
    public final View itemLayout;
    public final View selectedIcon;
    public final TextView titleText;

    /**
     * A view missing from the layout leaves its field null.
     */
    public LoginAuthenticationItemBinding(View root) {
        super(root);
        itemLayout = root.findViewById(R.id.item_layout);
        selectedIcon = root.findViewById(R.id.selected_icon);
        titleText = root.findViewById(R.id.title_text);
    }
}
