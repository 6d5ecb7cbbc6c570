/*
 * Handles taps inside a user row according to action. Action 0 opens an info dialog showing the
 * user's name and image with a close button. Action 1 clears the search field and opens
 * DetectorActivity in add-face mode, passing the user through the session manager. In both cases
 * the user is looked up from the adapter's items at tap time, using the holder's current adapter
 * position.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import app.employeelist.DialogButtonClickListener;
import app.employeelist.ResultObserver;

public final class UserClickListener implements View.OnClickListener {

    /**
     * Chosen when the listener is created in UserAdapter.onBindViewHolder: 0 for the image, 1 for
     * the face-status icon, 2 for the add-face button.
     */
    public final int action;
    public final UserViewHolder holder;

    public UserClickListener(UserViewHolder holder, int action) {
        this.action = action;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                UserViewHolder holder = this.holder;
                ResultObserver observer = holder.adapter.host;
                // The position is read at click time, so the holder must still be bound; a
                // detached holder gives NO_POSITION (-1), and the tap is then ignored.
                if (this.holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    break;
                }
                // The position is read at tap time, not at bind time, so the row shown is the one
                // the holder is bound to now.
                UserRow user = (UserRow) holder.adapter.items.get(this.holder.getAdapterPosition());
                String name = user.getFirstName() + " " + user.getLastName();
                // Built the same way as in UserAdapter, so the dialog loads the same URL as the
                // row thumbnail.
                String imageUrl = MyApp.prefs.getString("BASEURLFORIMAGE", "") + user.getImage();
                EmployeeListActivity activity = observer.activity;
                // A new dialog is created on each tap and stored in infoDialog, replacing any
                // earlier one.
                activity.infoDialog = new Dialog(activity, R.style.Theme_Dashboard);
                activity.infoDialog.setContentView(R.layout.menu_info);
                activity.infoDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                ImageView cancel = (ImageView) activity.infoDialog.findViewById(R.id.cancel);
                TextView nameText = (TextView) activity.infoDialog.findViewById(R.id.name);
                ImageView userImage= (ImageView) activity.infoDialog.findViewById(R.id.userImage);
                nameText.setText(name);
                Glide.with(activity).load(imageUrl).centerCrop().into(userImage);
                // The close icon is wired to DialogButtonClickListener with code 2.
                cancel.setOnClickListener(new DialogButtonClickListener(activity,  2));
                // Dialogs must not be shown on a finishing or destroyed activity, since the window
                // token may be gone.
                if(!activity.activityRef.isFinishing()&& !activity.activityRef.isDestroyed()) {
                    activity.infoDialog.show();
                }
                break;
            case 1:
                holder = this.holder;
                observer = holder.adapter.host;
                if (this.holder.getAdapterPosition() == RecyclerView.NO_POSITION) {
                    break;
                }
                // Same tap-time lookup as action 0, after the same NO_POSITION guard.
                user = (UserRow) holder.adapter.items.get(this.holder.getAdapterPosition());
                activity = observer.activity;
                activity.binding.searchInput.setText("");
                activity.binding.searchInput.clearFocus();
                // Only the boolean flags go into the intent. DetectorActivity gets the user from
                // the session manager, so this must be set before startActivity.
                activity.sessionManager.selectedUser = user;
                Intent intent = new Intent(activity.activityRef, DetectorActivity.class);
                intent.putExtra("fromAddFace", true);
                intent.putExtra("forAttend", false);
                intent.putExtra("forAttendance", false);
                activity.startActivity(intent);
                break;
        }
    }
}
