/*
 * Receives the result of the permission request made from the organization screen. setLoading
 * shows or hides the activity's loading helper. onResult looks at the four access flags. If any
 * flag is granted, it saves the chosen organization and opens the employee list. Otherwise it
 * wipes the stored session and returns to login. onError only shows a toast, and the user stays on
 * the organization screen.
 */
package app.employeelist;

import android.content.Intent;
import android.widget.Toast;

import app.callback.RequestCallback;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.activity.LoginActivity;
import com.welmevan.hrmsattendence.activity.OrganizationActivity;
import com.welmevan.hrmsattendence.models.PermissionResponse;
import com.welmevan.hrmsattendence.utils.MyApp;

public final class PermissionResponseCallback implements RequestCallback {
    public final OrganizationActivity activity;

    public PermissionResponseCallback(OrganizationActivity organizationActivity) {
        this.activity = organizationActivity;
    }

    @Override
    public final void setLoading(Boolean isLoading) {
        // Checks isShowing before show and dismiss, so repeated calls with the same value cause no
        // double show or dismiss.
        if (isLoading.booleanValue()) {
            if (!this.activity.loadingHelper.isShowing()) {
                this.activity.loadingHelper.show();
                return;
            }
            return;
        }
        OrganizationActivity organizationActivity = this.activity;
        if (organizationActivity.loadingHelper.isShowing()) {
            organizationActivity.loadingHelper.dismiss();
        }
    }

    @Override
    public final void onResult(Object response) {
        PermissionResponse.UACResponse uacResponse = ((PermissionResponse) response).getData();
        OrganizationActivity organizationActivity = this.activity;
        // One granted flag is enough: a user with only read access still reaches the employee
        // list.
        if (uacResponse.isAdd() || uacResponse.isDelete() || uacResponse.isUpdate() || uacResponse.isRead()) {
            // Stores the activity's query as the organization id and its pendingId as the
            // organization name. Startup routing later reads the organization id to skip this
            // screen.
            MyApp.editor.putString("ORG_ID", organizationActivity.query).apply();
            MyApp.editor.putString("ORGNAME", organizationActivity.pendingId).apply();
            organizationActivity.startActivity(new Intent(organizationActivity, EmployeeListActivity.class));
            // Finishing removes the organization screen from the back stack after navigation.
            organizationActivity.finish();
            return;
        }
        // With no access, the token, organization, username, profile and email are all blanked.
        // Startup routing then sees an empty token and sends the user to login.
        MyApp.editor.putString("TOKEN", "").apply();
        MyApp.editor.putString("ORGNAME", "").apply();
        MyApp.editor.putString("USERNAME", "").apply();
        MyApp.editor.putString("ORG_ID", "").apply();
        MyApp.editor.putString("USERPROFILE", "").apply();
        MyApp.setEmail("");
        Toast.makeText(organizationActivity, "You don't have a access. Please contact your administrator.", Toast.LENGTH_SHORT).show();
        organizationActivity.startActivity(new Intent(organizationActivity, LoginActivity.class));
        organizationActivity.finish();
    }

    @Override
    public final void onError(String message) {
        // The error message is ignored; the same generic toast is always shown.
        Toast.makeText(this.activity, "Please try again later.", Toast.LENGTH_SHORT).show();
    }
}
