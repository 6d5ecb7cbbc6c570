/*
 * Receives the stored attendance records and offers to upload them. An empty list is reported as a
 * successful upload. Otherwise the activity's contactDialog is built with the record count and
 * label, its upload button is wired to LoadDataClickListener mode 0 and its close button to mode
 * 1. An error only hides the loader, and the subscription handle is not kept.
 */
package app.employeelist;

import android.app.Dialog;
import android.text.Html;
import android.view.WindowManager;
import android.widget.TextView;

import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

import java.util.List;

public final class RecordCountCallback implements SingleObserver {
    public final EmployeeListActivity activity;
    public final String label;

    public RecordCountCallback(EmployeeListActivity employeeListActivity, String label) {
        this.activity = employeeListActivity;
        this.label = label;
    }

    @Override
    public final void onError(Throwable error) {
        this.activity.loadingHelper.hide();
    }

    @Override
    public final void onSuccess(Object result) {
        List list = (List) result;
        EmployeeListActivity employeeListActivity = this.activity;
        employeeListActivity.loadingHelper.hide();
        if (list.isEmpty()) {
            EmployeeListActivity.showMessageDialog(employeeListActivity, employeeListActivity.getString(R.string.data_upload_successful));
            return;
        }
        // The dialog is kept in the activity's field because LoadDataClickListener and
        // DialogButtonClickListener dismiss it through that field; each call replaces the earlier
        // instance.
        employeeListActivity.contactDialog = new Dialog(employeeListActivity.activityRef, R.style.NewDialog);
        employeeListActivity.contactDialog.setContentView(R.layout.upload_dialog_layout);
        employeeListActivity.contactDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON);
        TextView closeButton = (TextView) employeeListActivity.contactDialog.findViewById(R.id.btProceed);
        // The upload action is attached to the view with id btLogout, and closing to btProceed.
        TextView uploadButton = (TextView) employeeListActivity.contactDialog.findViewById(R.id.btLogout);
        TextView countText = (TextView) employeeListActivity.contactDialog.findViewById(R.id.upload_txt);
        // For example, 12 records render "12 Records " in one colour and the label in another,
        // both as HTML built by colorText.
        countText.setText(Html.fromHtml(EmployeeListActivity.colorText(list.size() + " Records ", "#FF6D64") + " "
                + EmployeeListActivity.colorText(this.label, "#73788B")));
        uploadButton.setOnClickListener(new LoadDataClickListener(this, 0));
        closeButton.setOnClickListener(new LoadDataClickListener(this, 1));
        // The dialog is not shown on a finishing or destroyed activity, which would throw a
        // BadTokenException.
        if (employeeListActivity.activityRef.isFinishing() || employeeListActivity.activityRef.isDestroyed()) {
            return;
        }
        employeeListActivity.contactDialog.show();
    }

    @Override
    public final void onSubscribe(Disposable disposableHandle) {
    }
}
