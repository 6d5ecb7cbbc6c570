/*
 * Serves the employee list screen as one callback object whose mode, fixed at construction, picks
 * a branch in each interface method. User lists read from the store go to the activity, and an
 * empty first load starts a download instead. LiveData results drive a 403 logout prompt, the
 * paged user and face-info downloads, and a bottom sheet of activity logs. RxJava values either
 * set the list or switch to the empty view. Each downloaded page is handed to PageFetchCallback,
 * which requests the next page until the last one arrives.
 */
package app.employeelist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.welmevan.hrmsattendence.utils.TextFormatter;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.activity.LoginActivity;
import com.welmevan.hrmsattendence.models.UserListModel;
import com.welmevan.hrmsattendence.models.UserRow;
import com.welmevan.hrmsattendence.utils.MyApp;

import androidx.appcompat.app.AppCompatDialog;
import app.data.Repository;
import assets.AssetData;
import callbacks.EmptyListCallback;
import callbacks.UserListCallback;
import click.ClickAction;
import common.Logger;
import io.reactivex.rxjava3.functions.Consumer;
import recognition.Recognition;

import java.util.ArrayList;
import java.util.List;

public final class EmployeeListCallback implements UserListCallback, Observer, EmptyListCallback, Consumer, ClickAction {
    public final int mode;
    public final EmployeeListActivity activity;

    /** Clears the stored session and returns to the login screen. */
    public final void redirectToLogin() {
        EmployeeListActivity employeeListActivity = this.activity;
        // Each session key is overwritten with an empty string rather than removed, and every
        // apply() writes in the background.
        MyApp.editor.putString("TOKEN", "").apply();
        MyApp.editor.putString("ORGNAME", "").apply();
        MyApp.editor.putString("USERNAME", "").apply();
        MyApp.editor.putString("ORG_ID", "").apply();
        MyApp.editor.putString("USERPROFILE", "").apply();
        MyApp.setEmail("");
        // The login screen is started from activityRef and this activity is finished, so back
        // navigation cannot return to the list.
        employeeListActivity.startActivity(new Intent(employeeListActivity.activityRef, LoginActivity.class));
        employeeListActivity.finish();
    }

    @Override
    public final void onUserList(ArrayList users) {
        // Mode 0 is the first load. An empty stored list means nothing has been downloaded yet, so
        // a permission check and download start instead of showing the list.
        switch (this.mode) {
            case 0:
                {
                    if (users.isEmpty()) {
                        this.activity.checkPermissionAndFetch();
                    } else {
                        this.activity.fetchUsers(false);
                        this.activity.setUserList(users);
                    }
                    return;
                }
            // Mode 7 is the reload after a sort choice; it and every other mode only replace the
            // shown list.
            case 7:
                {
                    this.activity.setUserList(users);
                    return;
                }
            default:
                {
                    this.activity.setUserList(users);
                    return;
                }
        }
    }

    @Override
    public final void onEmpty() {
        this.activity.checkPermissionAndFetch();
    }

    /** Retry of the no-network dialog (mode 6): the first download is tried again. */
    @Override
    public final void onClick() {
        this.activity.checkPermissionAndFetch();
    }

    @Override
    public final void onChanged(Object result) {
        // Mode 2 receives an HTTP status, 3 a page of the user list, 4 a page of face info, and
        // any other mode a JSON log response.
        switch (this.mode) {
            case 2:
                {
                    Integer statusCode = (Integer) result;
                    EmployeeListActivity employeeListActivity = this.activity;
                    // Only 403 opens the logout prompt; every other status is ignored here.
                    if (statusCode.intValue() == 403) {
                        AppCompatDialog dialog = new AppCompatDialog(employeeListActivity, 0);
                        dialog.setContentView(R.layout.logout_dialog_layout);
                        ImageView cancelButton = (ImageView) dialog.findViewById(R.id.cancel_btn);
                        TextView logoutButton = (TextView) dialog.findViewById(R.id.btLogout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        cancelButton.setOnClickListener(new DismissDialogClickListener(employeeListActivity, dialog));
                        // The logout button uses DialogButtonClickListener mode 4, which logs out
                        // without dismissing; the cancel icon dismisses first and then also logs
                        // out.
                        logoutButton.setOnClickListener(new DialogButtonClickListener(employeeListActivity, 4));
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        // Showing a dialog on a finishing or destroyed activity throws a
                        // BadTokenException, so the prompt is dropped in that case.
                        if (employeeListActivity.activityRef.isFinishing() || employeeListActivity.activityRef.isDestroyed()) {
                            return;
                        }
                        dialog.show();
                        return;
                    }
                    return;
                }
            case 3:
                {
                    EmployeeListActivity employeeListActivity = this.activity;
                    UserListModel userListModel = (UserListModel) result;
                    // A null page is skipped without closing the progress dialog and without
                    // requesting more pages.
                    if (userListModel != null) {
                        Logger.debug("getUserListLiveData: " + new Gson().toJson(userListModel));
                        Repository repository = MyApp.repository;
                        List rows = userListModel.getData().getRows();
                        PageFetchCallback pageFetchCallback = new PageFetchCallback(employeeListActivity, userListModel, 0);
                        // Pages are appended, so repository.users grows by each page's rows in the
                        // order they arrive.
                        repository.users.addAll(rows);
                        // PageFetchCallback mode 0 either requests page current+1 or, on the last
                        // page, finishes the download.
                        pageFetchCallback.onComplete();
                    }
                    return;
                }
            case 4:
                {
                    EmployeeListActivity employeeListActivity = this.activity;
                    UserListModel userListModel = (UserListModel) result;
                    if (userListModel != null) {
                        // A null model, a status other than 200 or an error flag all fall through
                        // to dismissProgress below, which stops the paging.
                        if (userListModel.getStatusCode().longValue() == 200L && !userListModel.getError()) {
                            Boolean confirm = userListModel.getData().getIsFaceClockInOutConfirm();
                            MyApp.editor.putBoolean("isFaceClockInOutConfirm", confirm).apply();
                            Repository repository = MyApp.repository;
                            List rows = userListModel.getData().getRows();
                            // The recognizer's registered map is cleared on every page and then
                            // rebuilt from all stored users, which keep face data merged from
                            // earlier pages.
                            PageFetchCallback pageFetchCallback = new PageFetchCallback(employeeListActivity, userListModel, 1);
                            ((AssetData) MyApp.faceService.target).recognizer.registered.clear();
                            // Merge the fetched face data into the stored users and re-register known faces
                            ArrayList merged = new ArrayList<>();
                            // Each stored user is compared with every fetched row by id, so one
                            // page costs users times rows comparisons.
                            for (UserRow row : repository.users) {
                                int size = rows.size();
                                for (int i = 0; i < size; i++) {
                                    UserRow fetched = (UserRow) rows.get(i);
                                    // Only fetched rows marked registered update a user; an
                                    // unregistered fetched row leaves the user's earlier face data
                                    // in place.
                                    if (row.getId().equals(fetched.getId()) && fetched.isRegistered()) {
                                        row.setRegistered(fetched.isRegistered());
                                        row.setFaceInfo(fetched.getFaceInfo());
                                    }
                                }
                                // Every stored user is kept in its original order, whether or not
                                // it matched a fetched row.
                                merged.add(row);
                                if (row.isRegistered()) {
                                    // Faces are keyed by first and last name joined by a space, so
                                    // two users with the same full name leave only the last one
                                    // registered.
                                    String name = row.getFirstName() + " " + row.getLastName();
                                    // The recognition gets an empty title, distance -1 and an
                                    // empty rectangle; only the decoded embedding in extra and the
                                    // green colour carry data.
                                    Float distance = -1.0F;
                                    RectF location = new RectF();
                                    Recognition recognition = new Recognition("", distance, location);
                                    recognition.extra = Repository.decodeEmbedding(row.getFaceInfo());
                                    recognition.color = Color.GREEN;
                                    ((AssetData) MyApp.faceService.target).recognizer.registered.put(name, recognition);
                                }
                            }
                            // The list is cleared and refilled with the same user objects, which
                            // the loop above has already updated in place.
                            repository.users.clear();
                            repository.users.addAll(merged);
                            // PageFetchCallback mode 1 requests the next face-info page or, on the
                            // last page, closes the progress dialog and clears the search box.
                            pageFetchCallback.onComplete();
                            return;
                        }
                    }
                    employeeListActivity.dismissProgress();
                    return;
                }
            default:
                {
                    JsonObject json = (JsonObject) result;
                    EmployeeListActivity employeeListActivity = this.activity;
                    Context context = employeeListActivity.activityRef;
                    TypedValue value = new TypedValue();
                    // The sheet uses the theme's resource for that attribute when it resolves, and
                    // otherwise a fixed style id.
                    int themeId = context.getTheme().resolveAttribute(2130903147, value, true) ? value.resourceId : 2131821140;
                    BottomSheetDialog sheet = new BottomSheetDialog(context, themeId);
                    View view = LayoutInflater.from(employeeListActivity.getApplicationContext()).inflate(2131492899, null);
                    TextView logText = (TextView) view.findViewById(2131296587);
                    // The close view dismisses the sheet through UserMenuClickListener mode 0.
                    view.findViewById(2131296378).setOnClickListener(new UserMenuClickListener(employeeListActivity, 0, sheet));
                    StringBuilder builder = new StringBuilder();
                    try {
                        if (json != null) {
                            // The response must hold data.rows as an array. A missing field or
                            // wrong type throws, and lines already built stay in the text ahead of
                            // the failure message.
                            for (JsonElement element : (JsonArray) ((JsonObject) json.get("data")).get("rows")) {
                                JsonObject log = element.getAsJsonObject();
                                String createdAt = log.get("createdAt").getAsString();
                                String action = log.get("action").getAsString();
                                String ip = log.get("ip").getAsString();
                                JsonObject updatedBy = (JsonObject) log.get("updatedBy");
                                String name = updatedBy.get("firstName").getAsString() + " " + updatedBy.get("lastName").getAsString();
                                // Each log becomes a bullet with the updater's full name, then
                                // indented Action, IP and Date lines, followed by a blank line.
                                builder.append("\u2022  ");
                                builder.append(name);
                                builder.append("\n  Action: ");
                                builder.append(action);
                                builder.append("\n  IP: ");
                                builder.append(ip);
                                builder.append("\n  Date: ");
                                builder.append(TextFormatter.formatServerTime(createdAt));
                                builder.append("\n\n");
                            }
                            // A rows array with no entries gives "No Logs Found".
                            if (builder.length() == 0) {
                                builder.append("No Logs Found");
                            }
                        } else {
                            builder.append("Fail to Fetching Logs");
                        }
                    } catch (Exception e) {
                        builder.append("Failed to parse logs: ");
                        builder.append(e.getMessage());
                        e.printStackTrace();
                    }
                    logText.setText(builder.toString());
                    sheet.setContentView(view);
                    // The loader is hidden even when the sheet is not shown because the activity
                    // is closing.
                    employeeListActivity.loadingHelper.hide();
                    if (!employeeListActivity.activityRef.isFinishing() && !employeeListActivity.activityRef.isDestroyed()) {
                        sheet.show();
                    }
                    return;
                }
        }
    }

    @Override
    public final void accept(Object value) {
        // Mode 8 treats the value as a user list and shows it; every other mode ignores the value
        // and only swaps the loading view for the empty view.
        switch (this.mode) {
            case 8:
                {
                    List<UserRow> list = (List) value;
                    this.activity.setUserList(list);
                    return;
                }
            default:
                {
                    EmployeeListActivity employeeListActivity = this.activity;
                    employeeListActivity.binding.loadingView.setVisibility(View.GONE);
                    employeeListActivity.binding.emptyView.setVisibility(View.VISIBLE);
                    return;
                }
        }
    }

    /**
     * The same mode is read by every interface method, so one instance acts through whichever
     * interface it was registered with.
     */
    public EmployeeListCallback(EmployeeListActivity employeeListActivity, int mode) {
        this.mode = mode;
        this.activity = employeeListActivity;
    }
}
