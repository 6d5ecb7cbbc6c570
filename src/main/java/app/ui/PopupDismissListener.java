/*
 * When the popup closes, resets the owning UserAdapter's selectedPosition to -1 and puts the
 * stored drawable back as the given view's background.
 */
package app.ui;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener {
    public final UserViewHolder holder;
    public final View view;
    public final Drawable background;

    public PopupDismissListener(UserViewHolder holder, View view, Drawable bg) {
        this.holder = holder;
        this.view = view;
        background = bg;
    }

    @Override
    public final void onDismiss() {
        holder.adapter.selectedPosition = -1;
        view.setBackground(background);
    }
}
