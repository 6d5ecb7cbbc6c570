/*
 * Wraps an inflated organization screen. The user name text, the organization list and the confirm
 * button are each looked up once by id when the binding is built over the root.
 */
package bindings;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.welmevan.hrmsattendence.R;

/**
 * Binding of activity_organization.
 */
public class OrganizationBinding extends LayoutBinding {
    public final TextView userNameText;
    public final RecyclerView organizationList;
    public final Button confirmButton;

    public OrganizationBinding(View root) {
        super(root);
        userNameText = root.findViewById(R.id.user_name_text);
        organizationList = root.findViewById(R.id.organization_list);
        confirmButton = root.findViewById(R.id.confirm_button);
    }
}
