package app.employeelist;

import android.content.Context;
import android.content.Intent;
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
import helpers.Logger;
import io.reactivex.rxjava3.functions.Consumer;
import recognition.Recognition;

import java.util.ArrayList;
import java.util.List;

/**
 * One callback class serving several roles; mode picks the branch in each method, so the same mode
 * value means different things across onUserList, onChanged and accept.
 */
public final class EmployeeListCallback implements UserListCallback, Observer, EmptyListCallback, Consumer, ClickAction {
    public final int mode;
    public final EmployeeListActivity activity;

    /** Clears the stored session and returns to the login screen. */
    public final void redirectToLogin() {
        // Session keys are blanked to empty strings rather than removed, so readers must treat ""
        // as signed out.
        int i = EmployeeListActivity.DEFAULT_MODE;
        EmployeeListActivity employeeListActivity = this.activity;
        MyApp.editor.putString("TOKEN", "").apply();
        MyApp.editor.putString("ORGNAME", "").apply();
        MyApp.editor.putString("USERNAME", "").apply();
        MyApp.editor.putString("ORG_ID", "").apply();
        MyApp.editor.putString("USERPROFILE", "").apply();
        MyApp.setEmail("");
        // The activity is finished after launching login so back does not return to the employee
        // list.
        employeeListActivity.startActivity(new Intent(employeeListActivity.activityRef, LoginActivity.class));
        employeeListActivity.finish();
    }

    @Override
    public final void onUserList(ArrayList arrayList) {
        switch (this.mode) {
            case 0:
                {
                    int i = EmployeeListActivity.DEFAULT_MODE;
                    if (arrayList.isEmpty()) {
                        this.activity.checkPermissionAndFetch();
                    } else {
                        this.activity.fetchUsers(false);
                        this.activity.setUserList(arrayList);
                    }
                    return;
                }
            case 7:
                {
                    int i = EmployeeListActivity.DEFAULT_MODE;
                    this.activity.setUserList(arrayList);
                    return;
                }
            default:
                {
                    int i = EmployeeListActivity.DEFAULT_MODE;
                    this.activity.setUserList(arrayList);
                    return;
                }
        }
    }

    @Override
    public final void onEmpty() {
        int i = EmployeeListActivity.DEFAULT_MODE;
        this.activity.checkPermissionAndFetch();
    }

    /** Retry of the no-network dialog (mode 6): the first download is tried again. */
    @Override
    public final void onClick() {
        this.activity.checkPermissionAndFetch();
    }

    @Override
    public final void onChanged(Object obj) {
        switch (this.mode) {
            case 2:
                {
                    Integer statusCode = (Integer) obj;
                    EmployeeListActivity employeeListActivity = this.activity;
                    int i = EmployeeListActivity.DEFAULT_MODE;
                    // Only 403 shows the forced logout dialog; any other status is ignored here.
                    if (statusCode.intValue() == 403) {
                        AppCompatDialog dialog = new AppCompatDialog(employeeListActivity, 0);
                        dialog.setContentView(R.layout.logout_dialog_layout);
                        ImageView imageView = (ImageView) dialog.findViewById(R.id.cancel_btn);
                        TextView textView = (TextView) dialog.findViewById(R.id.btLogout);
                        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        imageView.setOnClickListener(new DismissDialogClickListener(employeeListActivity, dialog));
                        textView.setOnClickListener(new DialogButtonClickListener(employeeListActivity, 4));
                        // The dialog cannot be cancelled, so the user must pick cancel or logout,
                        // and both of those log out.
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        // Showing a dialog on a finishing or destroyed activity throws, so it is
                        // skipped then.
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
                    EmployeeListActivity employeeListActivity2 = this.activity;
                    UserListModel userListModel = (UserListModel) obj;
                    int i2 = EmployeeListActivity.DEFAULT_MODE;
                    if (userListModel != null) {
                        Logger.log("getUserListLiveData: " + new Gson().toJson(userListModel));
                        Repository repository = MyApp.repository;
                        List rows = userListModel.getData().getRows();
                        PageFetchCallback pageFetchCallback = new PageFetchCallback(employeeListActivity2, userListModel, 0);
                        ((ArrayList) repository.users).addAll(rows);
                        pageFetchCallback.onComplete();
                    }
                    return;
                }
            case 4:
                {
                    EmployeeListActivity employeeListActivity3 = this.activity;
                    UserListModel userListModel2 = (UserListModel) obj;
                    int i3 = EmployeeListActivity.DEFAULT_MODE;
                    if (userListModel2 != null) {
                        // Any status other than 200, or an error flag, falls through to
                        // dismissProgress without touching stored users.
                        if (userListModel2.getStatusCode().longValue() == 200L && !userListModel2.getError()) {
                            Boolean confirm = userListModel2.getData().getIsFaceClockInOutConfirm();
                            MyApp.editor.putBoolean("isFaceClockInOutConfirm", confirm).apply();
                            Repository repository = MyApp.repository;
                            List rows = userListModel2.getData().getRows();
                            PageFetchCallback pageFetchCallback = new PageFetchCallback(employeeListActivity3, userListModel2, 1);
                            ((AssetData) MyApp.faceService.target).recognizer.registered.clear();
                            // Merge the fetched face data into the stored users and re-register known faces
                            ArrayList merged = new ArrayList<>();
                            // Only rows already stored are kept; fetched rows with no matching id
                            // are dropped. A stored row keeps its old face data unless the fetched
                            // copy is registered.
                            for (UserRow row : (ArrayList<UserRow>) repository.users) {
                                int size = rows.size();
                                for (int i1 = 0; i1 < size; i1++) {
                                    UserRow fetched = (UserRow) rows.get(i1);
                                    if (row.getId().equals(fetched.getId()) && fetched.isRegistered()) {
                                        row.setRegistered(fetched.isRegistered());
                                        row.setFaceInfo(fetched.getFaceInfo());
                                    }
                                }
                                merged.add(row);
                                if (row.isRegistered()) {
                                    // Faces are keyed by "first last", so two users with the same
                                    // full name overwrite each other and the later one wins.
                                    String name = row.getFirstName() + " " + row.getLastName();
                                    Float distance = -1.0F;
                                    RectF location = new RectF();
                                    Recognition recognition = new Recognition("", distance, location);
                                    recognition.extra = Repository.decodeEmbedding(row.getFaceInfo());
                                    // This is opaque green (0xFF00FF00) as an ARGB int.
                                    recognition.color = -16711936;
                                    ((AssetData) MyApp.faceService.target).recognizer.registered.put(name, recognition);
                                }
                            }
                            ((ArrayList) repository.users).clear();
                            ((ArrayList) repository.users).addAll(merged);
                            pageFetchCallback.onComplete();
                            return;
                        }
                    }
                    employeeListActivity3.dismissProgress();
                    return;
                }
            default:
                {
                    // The null check below covers a missing response; a malformed one throws and
                    // is shown as a parse failure.
                    JsonObject json = (JsonObject) obj;
                    EmployeeListActivity employeeListActivity4 = this.activity;
                    int i4 = EmployeeListActivity.DEFAULT_MODE;
                    Context context = employeeListActivity4.activityRef;
                    TypedValue value = new TypedValue();
                    int themeId = context.getTheme().resolveAttribute(2130903147, value, true) ? value.resourceId : 2131821140;
                    BottomSheetDialog sheet = new BottomSheetDialog(context, themeId);
                    View view = LayoutInflater.from(employeeListActivity4.getApplicationContext()).inflate(2131492899, null);
                    TextView logText = (TextView) view.findViewById(2131296587);
                    view.findViewById(2131296378).setOnClickListener(new UserMenuClickListener(employeeListActivity4, 0, sheet));
                    StringBuilder builder = new StringBuilder();
                    try {
                        if (json != null) {
                            for (JsonElement element : (JsonArray) ((JsonObject) json.get("data")).get("rows")) {
                                JsonObject log = element.getAsJsonObject();
                                String createdAt = log.get("createdAt").getAsString();
                                String action = log.get("action").getAsString();
                                String ip = log.get("ip").getAsString();
                                JsonObject updatedBy = (JsonObject) log.get("updatedBy");
                                String name = updatedBy.get("firstName").getAsString() + " " + updatedBy.get("lastName").getAsString();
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
                            // An empty rows array gives "No Logs Found", while a null response
                            // gives the fetch failure text.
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
                    // The loader is hidden before the show check, so it is cleared even when the
                    // sheet is not shown.
                    employeeListActivity4.loadingHelper.hide();
                    if (!employeeListActivity4.activityRef.isFinishing() && !employeeListActivity4.activityRef.isDestroyed()) {
                        sheet.show();
                    }
                    return;
                }
        }
    }

    @Override
    public final void accept(Object obj) {
        switch (this.mode) {
            case 8:
                {
                    EmployeeListActivity employeeListActivity = this.activity;
                    List<UserRow> list = (List) obj;
                    int i = EmployeeListActivity.DEFAULT_MODE;
                    employeeListActivity.setUserList(list);
                    return;
                }
            default:
                {
                    EmployeeListActivity employeeListActivity2 = this.activity;
                    Throwable th = (Throwable) obj;
                    employeeListActivity2.binding.loadingView.setVisibility(8);
                    employeeListActivity2.binding.emptyView.setVisibility(0);
                    return;
                }
        }
    }

    public EmployeeListCallback(EmployeeListActivity employeeListActivity, int i) {
        this.mode = i;
        this.activity = employeeListActivity;
    }
}
