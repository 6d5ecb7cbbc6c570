/*
 * One debounced click listener whose kind chooses among three actions; target and payload must
 * have the types that kind expects. Kind 0 dismisses a Dialog payload. Kind 1 opens the row popup
 * for a user row, with a UserViewHolder target and a UserRow payload. Any other kind expects a
 * DetectorActivity target and a Recognition payload. That branch serializes the recognition's
 * extra data to Base64 and sends it as the selected employee's face data. All popup options report
 * back through one shared callback built around this listener.
 */
package app.employeelist;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.Base64;
import android.util.Base64OutputStream;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.ui.MainThreadTask;
import androidx.core.content.ContextCompat;

import app.dialog.DebouncedClickListener;
import app.ui.PopupDismissListener;
import app.ui.PopupOptionClickListener;
import app.ui.UserAdapter;
import app.ui.UserViewHolder;

import click.ClickAction;
import common.ActionHolder;
import common.NetworkDialog;

import com.welmevan.hrmsattendence.utils.NetworkUtils;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import recognition.Recognition;

public final class UserMenuClickListener extends DebouncedClickListener {
    /**
     * Chooses the branch in onDebouncedClick; target and payload are cast according to it.
     */
    public final int kind;
    public final Object target;
    public final Object payload;

    public UserMenuClickListener(Object target, int kind, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void onDebouncedClick(View view) {
        String encoded = null;
        Object target = this.target;
        Object payload = this.payload;
        switch (kind) {
            case 0:
                ((Dialog) payload).dismiss();
                return;
            case 1:
                UserViewHolder userViewHolder = (UserViewHolder) target;
                UserAdapter userAdapter = userViewHolder.adapter;
                // Minus one means no row is marked as selected. The popup opens only then and
                // marks this row, so a second tap does nothing while the mark remains.
                if (userAdapter.selectedPosition == -1) {
                    userAdapter.selectedPosition = userViewHolder.getPosition();
                    int position = userViewHolder.getPosition();
                    UserRow userRow = (UserRow) payload;
                    // One callback is shared by all four options; each option passes its own
                    // index, 0 to 3, together with the row position and the popup.
                    ActionHolder popupCallback = new ActionHolder(29, this);
                    Context context = view.getContext();
                    LayoutInflater inflater = LayoutInflater.from(context);
                    View popupView = inflater.inflate(R.layout.popup_layout, null);
                    PopupWindow popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
                    // Saves the row's background before greying it, and hands the saved value to
                    // the dismiss listener.
                    Drawable background = view.getBackground();
                    view.setBackgroundColor(ContextCompat.getColor(context, R.color.disableText));
                    popupWindow.setOnDismissListener(new PopupDismissListener(userViewHolder, view, background));
                    TextView editView = (TextView) popupView.findViewById(R.id.tvedit);
                    // Edit appears only for unregistered rows, and only if the user has add
                    // permission.
                    editView.setVisibility(userRow.isRegistered() ? View.GONE : View.VISIBLE);
                    if (editView.getVisibility() == View.VISIBLE && !userAdapter.permissions.isAdd()) {
                        editView.setVisibility(View.GONE);
                    }
                    editView.setOnClickListener(new PopupOptionClickListener(popupCallback, position, popupWindow, 0));
                    View saveView = popupView.findViewById(R.id.tvsave);
                    // Save and delete appear only for registered rows, gated by update and delete
                    // permission respectively.
                    saveView.setVisibility(userRow.isRegistered() ? View.VISIBLE : View.GONE);
                    if (saveView.getVisibility() == View.VISIBLE && !userAdapter.permissions.isUpdate()) {
                        saveView.setVisibility(View.GONE);
                    }
                    saveView.setOnClickListener(new PopupOptionClickListener(popupCallback, position, popupWindow, 1));
                    View deleteView = popupView.findViewById(R.id.tvdelete);
                    deleteView.setVisibility(userRow.isRegistered() ? View.VISIBLE : View.GONE);
                    if (deleteView.getVisibility() == View.VISIBLE && !userAdapter.permissions.isDelete()) {
                        deleteView.setVisibility(View.GONE);
                    }
                    deleteView.setOnClickListener(new PopupOptionClickListener(popupCallback, position, popupWindow, 2));
                    popupView.findViewById(R.id.tvcancel).setOnClickListener(new PopupOptionClickListener(popupCallback, position, popupWindow, 3));
                    popupWindow.setElevation(10.0f);
                    // Measuring with UNSPECIFIED gives the popup's natural size before it is
                    // shown, which the placement below needs.
                    popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    int measuredWidth = popupView.getMeasuredWidth();
                    int measuredHeight = popupView.getMeasuredHeight();
                    // A horizontal offset that lines up the popup's right edge with the row's
                    // right edge; for example, a 1080 px row and a 300 px popup give 780.
                    int width = view.getWidth() - measuredWidth;
                    int[] location = new int[2];
                    view.getLocationOnScreen(location);
                    int top = location[1];
                    // The row's bottom edge on screen; for example, top 1500 plus height 150 gives
                    // 1650.
                    int height = view.getHeight() + top;
                    int screenHeight = Resources.getSystem().getDisplayMetrics().heightPixels;
                    // Open above the anchor when the popup does not fit below it
                    if (screenHeight - height < measuredHeight) {
                        // Continuing the example, a 1920 px screen leaves 270 px, so a 400 px
                        // popup opens above the row at y 1100.
                        popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0] + width, top - measuredHeight);
                    } else {
                        popupWindow.showAsDropDown(view, width, 0);
                    }
                }
                return;
            default:
                DetectorActivity detectorActivity = (DetectorActivity) target;
                // When offline, the retry action reruns this same click once the network dialog is
                // answered.
                if (!NetworkUtils.isNetworkAvailable(detectorActivity.instance)) {
                    ClickAction retryAction = () -> onDebouncedClick(view);
                    NetworkDialog.show(detectorActivity.instance, retryAction);
                    return;
                }
                // Queues a UI-thread task before the upload starts.
                detectorActivity.runOnUiThread(new MainThreadTask(16, this));
                Serializable serializable = (Serializable) ((Recognition) payload).extra;
                try {
                    ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                    // The object stream writes through a Base64 encoder, so the byte buffer holds
                    // Base64 text as one line with no padding.
                    ObjectOutputStream objectStream = new ObjectOutputStream(new Base64OutputStream(byteStream, Base64.NO_PADDING | Base64.NO_WRAP));
                    objectStream.writeObject(serializable);
                    // Closing flushes the last partial Base64 group; the text is read only after
                    // this.
                    objectStream.close();
                    // If serialization throws, encoded stays null, and that null is stored and
                    // sent.
                    encoded = byteStream.toString("UTF-8");
                } catch (IOException e) {
                    e.printStackTrace();
                }
                detectorActivity.encodedFaceEmbedding = encoded;
                DetectorActivity.LOGGER.log("123456789", "UPLOADED : " + detectorActivity.encodedFaceEmbedding);
                // The employee id comes from the session's selected user, not from the payload.
                detectorActivity.viewModel.updateFaceData(detectorActivity.session.selectedUser.getEmployeeId(), detectorActivity.encodedFaceEmbedding, MyApp.getOrgId());
                return;
        }
    }
}
