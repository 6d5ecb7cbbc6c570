/*
 * Holds the views of one employee row: name, designation, status markers, photo, add-face button
 * and menu button, each looked up once by id from the row's root.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import bindings.LayoutBinding;

import com.google.android.material.imageview.ShapeableImageView;
import com.welmevan.hrmsattendence.R;

/**
 * Binding of user_view, the employee row.
 */
public class UserViewBinding extends LayoutBinding {
    public final TextView nameText;
    public final TextView designationText;
    public final View mainUserStatus;
    public final ImageView faceUserStatus;
    public final ShapeableImageView userImage;
    public final View addFaceButton;
    public final View menuButton;

    /**
     * Each field is found by id under root; a view absent from the layout leaves its field null.
     */
    public UserViewBinding(View root) {
        super(root);
        nameText = root.findViewById(R.id.name_text);
        designationText = root.findViewById(R.id.designation_text);
        mainUserStatus = root.findViewById(R.id.main_user_status);
        faceUserStatus = root.findViewById(R.id.face_user_status);
        userImage = root.findViewById(R.id.user_image);
        addFaceButton = root.findViewById(R.id.add_face_button);
        menuButton = root.findViewById(R.id.menu_button);
    }
}
