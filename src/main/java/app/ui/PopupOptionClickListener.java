/*
 * Handles a tap on one option of a user row's popup menu, with the branch chosen by action. It
 * reaches the screen by following casts: data.source is a UserMenuClickListener, its target is a
 * UserViewHolder, and that holder's adapter host holds the EmployeeListActivity. Actions 0 and 1
 * store the row's user in the session manager and open DetectorActivity in add-face mode. Action 2
 * builds and shows a remove-face confirmation dialog. Any other value shows the loader and posts a
 * history request. Every branch dismisses the popup afterwards.
 */
package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import network.ApiService;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.main.DetectorActivity;
import com.welmevan.hrmsattendence.models.UserRow;

import common.ActionHolder;

import app.employeelist.DialogButtonClickListener;
import app.employeelist.EmployeeRowClickListener;
import app.employeelist.ResultObserver;
import app.employeelist.UserMenuClickListener;
import common.Logger;
import app.viewmodel.MainViewModel;
import app.viewmodel.UserListCallback;

public final class PopupOptionClickListener implements View.OnClickListener {
    public final int action;
    public final ActionHolder data;
    public final PopupWindow popup;

    public PopupOptionClickListener(ActionHolder data,
                               int index, PopupWindow popup, int action) {
        this.action = action;
        this.data = data;
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0:
                // Each cast assumes the listener graph described above; a different source or
                // target type throws ClassCastException.
                UserMenuClickListener cl = (UserMenuClickListener) data.source;
                UserViewHolder holder = (UserViewHolder) cl.target;
                ResultObserver host = holder.adapter.host;
                UserRow user = (UserRow) cl.payload;
                EmployeeListActivity activity = host.activity;
                activity.binding.searchInput.setText("");
                activity.binding.searchInput.clearFocus();
                // The chosen user travels through the session manager, not the intent; the intent
                // only carries three boolean flags.
                activity.sessionManager.selectedUser = user;
                Intent intent = new Intent(activity.activityRef, DetectorActivity.class);
                intent.putExtra("forAttend", false);
                intent.putExtra("forAttendance", false);
                intent.putExtra("fromAddFace", true);
                activity.startActivity(intent);
                popup.dismiss();
                break;
            // Same as action 0, except that the search field's focus is left as it is.
            case 1:
                cl = (UserMenuClickListener) data.source;
                holder = (UserViewHolder) cl.target;
                host = holder.adapter.host;
                user = (UserRow) cl.payload;
                activity = host.activity;
                activity.binding.searchInput.setText("");
                activity.sessionManager.selectedUser = user;
                intent = new Intent(activity.activityRef, DetectorActivity.class);
                intent.putExtra("forAttend", false);
                intent.putExtra("forAttendance", false);
                intent.putExtra("fromAddFace", true);
                activity.startActivity(intent);
                popup.dismiss();
                break;
            case 2:
                cl = (UserMenuClickListener) data.source;
                holder = (UserViewHolder) cl.target;
                host = holder.adapter.host;
                user = (UserRow) cl.payload;
                activity = host.activity;
                // A new dialog is created on every tap and replaces any earlier reference held in
                // removeFaceDialog.
                activity.removeFaceDialog = new Dialog(activity, R.style.Theme_Dashboard);
                activity.removeFaceDialog.setContentView(2131492900);
                activity.removeFaceDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
                TextView cancelText = (TextView) activity.removeFaceDialog.findViewById(2131296381);
                TextView confirmText = (TextView) activity.removeFaceDialog.findViewById(2131296383);
                ((TextView) activity.removeFaceDialog.findViewById(2131296851))
                        .setText(Html.fromHtml(EmployeeListActivity.colorText(
                                activity.getResources().getString(2131755065), "#73788B")));
                // The confirm listener receives the activity, the user and the tapped text view.
                // The cancel listener receives the activity and code 5.
                confirmText.setOnClickListener(new EmployeeRowClickListener(activity, user, confirmText));
                cancelText.setOnClickListener(new DialogButtonClickListener(activity, 5));
                // Showing a dialog on a finishing or destroyed activity can throw
                // WindowManager.BadTokenException, so it is shown only while the activity is
                // alive. The popup is dismissed either way.
                if (!activity.activityRef.isFinishing() && !activity.activityRef.isDestroyed()) {
                    activity.removeFaceDialog.show();
                }
                popup.dismiss();
                break;
            default:
                cl = (UserMenuClickListener) data.source;
                holder = (UserViewHolder) cl.target;
                host = holder.adapter.host;
                user = (UserRow) cl.payload;
                activity = host.activity;
                activity.loadingHelper.show();

                MainViewModel viewModel = activity.viewModel;
                JsonObject body = new JsonObject();
                // The request body has a single property, "user", holding user.getUser(). It is
                // logged as JSON before sending.
                body.addProperty("user", user.getUser());
                Logger.debug("historyFetch: request:" + new Gson().toJson(body));
                ApiService service = (ApiService) viewModel.client.service;
                // enqueue sends the call asynchronously; the reply goes to a UserListCallback
                // built with the view model and 1.
                service.fetchHistory(body).enqueue(new UserListCallback(viewModel, 1));

                popup.dismiss();
                break;
        }
    }

}
