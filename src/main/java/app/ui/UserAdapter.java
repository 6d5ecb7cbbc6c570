/*
 * Binds UserRow items to user_view rows. Each row shows the full name, job title, a status icon
 * that depends on registration, and a profile image loaded with Glide from the stored image base
 * URL plus the user's image path. Every bind attaches new listeners: UserClickListener with action
 * 0 on the image, 1 on the face-status icon and 2 on the add-face button, and a
 * UserMenuClickListener on the menu button. The items and context fields must be set before
 * binding, and selectedPosition is set back to -1 by PopupDismissListener.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.google.android.material.imageview.ShapeableImageView;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.models.PermissionResponse;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import databinding.UserViewBinding;

import java.util.List;

import app.employeelist.ResultObserver;
import app.employeelist.UserMenuClickListener;

public final class UserAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public PermissionResponse.UACResponse permissions;
    public List items;
    public ResultObserver host;
    /**
     * -1 is written here when a row's popup menu is dismissed.
     */
    public int selectedPosition;
    /**
     * Must be non-null before any bind, or the Preconditions check below throws
     * NullPointerException.
     */
    public Context context;
    @Override
    public final int getItemCount() {
        return items.size();
    }
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserViewHolder rowHolder = (UserViewHolder) holder;
        UserRow user = (UserRow) items.get(position);
        UserViewBinding binding = rowHolder.binding;
        // First and last name joined by a single space.
        binding.nameText.setText(user.getFirstName() + " " + user.getLastName());
        binding.designationText.setText(user.getJobTitle());
        View mainUserStatus= binding.mainUserStatus;
        ImageView faceUserStatus= binding.faceUserStatus;
        // Exactly one of the two status views is visible. Both are set on every bind so a recycled
        // holder never shows a stale state.
        if(user.isRegistered()) {
            mainUserStatus.setVisibility(View.VISIBLE);
            faceUserStatus.setVisibility(View.GONE);
        }
        else {
            mainUserStatus.setVisibility(View.GONE);
            faceUserStatus.setVisibility(View.VISIBLE);
        }
        MyApp.prefs.getString("BASEURLFORIMAGE", "");
        Context context = rowHolder.adapter.context;
        Preconditions.checkNotNull(context, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
        RequestManager requestManager = Glide.with(context);
        // Plain concatenation; with no stored base URL the default is the empty string and only
        // the image path remains.
        String imageUrl = MyApp.prefs.getString("BASEURLFORIMAGE", "") + user.getImage();
        ShapeableImageView target= binding.userImage;

        // Images are center-cropped, disk-cached with Glide's automatic strategy and shown without
        // a fade. Calling into on a recycled view replaces that view's earlier request.
        requestManager.load(imageUrl).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).dontAnimate().into(target);

        target.setOnClickListener(new UserClickListener(rowHolder, 0));
        faceUserStatus.setOnClickListener(new UserClickListener(rowHolder, 1));
        binding.addFaceButton.setOnClickListener(new UserClickListener(rowHolder, 2));
        // The menu listener receives the bound user directly, so the popup options act on that
        // user.
        binding.menuButton.setOnClickListener(new UserMenuClickListener(rowHolder, 1, user));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(viewGroup.getContext());
        UserViewBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.user_view, viewGroup, false);
        return new UserViewHolder(this, binding);
    }
}
