/*
 * Receives stored attendance records from a Single and uploads them. In mode 0 each record becomes
 * a JSON object with user, image, time and the organisation id. Up to 50 records go in one
 * request; more are split into batches of 50, and pendingUploads is set to the number of requests
 * so StatusObserver can count the answers. With no network a retry dialog is shown, and an empty
 * list reports success at once; other modes send nothing.
 */
package app.employeelist;

import com.welmevan.hrmsattendence.utils.NetworkUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.utils.MyApp;

import androidx.appcompat.app.AppCompatActivity;

import common.NetworkDialog;
import data.AttendanceRecord;
import network.ApiService;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import app.util.ObjectAdapter;
import app.viewmodel.MainViewModel;
import app.viewmodel.ResponseHolder;

import java.util.ArrayList;
import java.util.List;

public final class UploadCallback implements SingleObserver {
    public final int mode;
    public final AppCompatActivity activity;

    /**
     * No disposable is kept in either mode, so a running read cannot be cancelled from here.
     */
    @Override
    public final void onSubscribe(Disposable disposableHandle) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    /** Sends the stored attendance records to the server, split into batches when there are many. */
    public final void uploadEmployees(List list) {
        int i = 0;
        switch (this.mode) {
            case 0:
                {
                    EmployeeListActivity employeeListActivity = (EmployeeListActivity) this.activity;
                    new Gson().toJson(list);
                    // The loader is hidden first and shown again only when a request is actually
                    // sent.
                    employeeListActivity.loadingHelper.hide();
                    if (list.size() > 0) {
                        // Exactly 50 records take the single-request path below; 51 or more are
                        // batched.
                        if (list.size() > 50) {
                            ArrayList batches = new ArrayList<>();
                            JsonArray batch = new JsonArray();
                            for (int j = 0; j < list.size(); j++) {
                                JsonObject record = new JsonObject();
                                record.addProperty("user", ((AttendanceRecord) list.get(j)).user);
                                record.addProperty("image", ((AttendanceRecord) list.get(j)).image);
                                record.addProperty("time", ((AttendanceRecord) list.get(j)).time);
                                record.addProperty("orgId", MyApp.getOrgId());
                                batch.add(record);
                                // The check runs after adding, so each batch holds 50 records. For
                                // example, 120 records give batches of 50, 50 and 20.
                                if (batch.size() >= 50) {
                                    batches.add(batch);
                                    batch = new JsonArray();
                                }
                            }
                            // The last, partial batch is added here, which gives the 20 in the
                            // 120-record example.
                            if (batch.size() > 0) {
                                batches.add(batch);
                            }
                            // StatusObserver clears the store once every batch has answered with
                            // success, so a batch skipped offline or refused keeps the records.
                            employeeListActivity.pendingUploads = batches.size();
                            // The network is checked for each batch, so each batch that finds no
                            // network opens its own NetworkDialog and is not sent.
                            for (; i < batches.size(); i++) {
                                if (NetworkUtils.isNetworkAvailable(employeeListActivity.activityRef)) {
                                    employeeListActivity.loadingHelper.show();
                                    MainViewModel mainViewModel = employeeListActivity.viewModel;
                                    JsonArray chunk = (JsonArray) batches.get(i);
                                    ((ApiService) mainViewModel.client.service).uploadRecords(chunk).enqueue(new ResponseHolder(mainViewModel));
                                } else {
                                    NetworkDialog.show(employeeListActivity.activityRef, new ObjectAdapter(22, this));
                                }
                            }
                            return;
                        }
                        JsonArray records = new JsonArray();
                        for (; i < list.size(); i++) {
                            JsonObject record = new JsonObject();
                            record.addProperty("user", ((AttendanceRecord) list.get(i)).user);
                            record.addProperty("image", ((AttendanceRecord) list.get(i)).image);
                            record.addProperty("time", ((AttendanceRecord) list.get(i)).time);
                            record.addProperty("orgId", MyApp.getOrgId());
                            records.add(record);
                        }
                        // The network is checked only once here; the retry runs uploadEmployees
                        // again with the same list and rebuilds the records.
                        if (!NetworkUtils.isNetworkAvailable(employeeListActivity.activityRef)) {
                            NetworkDialog.show(employeeListActivity.activityRef, () -> uploadEmployees(list));
                            return;
                        }
                        employeeListActivity.loadingHelper.show();
                        MainViewModel mainViewModel = employeeListActivity.viewModel;
                        // pendingUploads is set to 1 only once sending is certain, so a single
                        // successful answer clears the stored records.
                        employeeListActivity.pendingUploads = 1;
                        ((ApiService) mainViewModel.client.service).uploadRecords(records).enqueue(new ResponseHolder(mainViewModel));
                        return;
                    }
                    // An empty store sends nothing and goes straight to the success message.
                    EmployeeListActivity.showMessageDialog(employeeListActivity, employeeListActivity.getString(R.string.data_upload_successful));
                    return;
                }
            default:
                for (; i < list.size(); i++) {
                }
                return;
        }
    }

    /**
     * In mode 0 the activity must be an EmployeeListActivity, or the casts in uploadEmployees and
     * onError throw ClassCastException.
     */
    public UploadCallback(AppCompatActivity compatActivity, int mode) {
        this.mode = mode;
        this.activity = compatActivity;
    }

    @Override
    public final void onError(Throwable error) {
        switch (this.mode) {
            case 0:
                ((EmployeeListActivity) this.activity).loadingHelper.hide();
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSuccess(Object result) {
        // Both branches pass the result on, and it must be a List, or the cast throws
        // ClassCastException.
        switch (this.mode) {
            case 0:
                uploadEmployees((List) result);
                return;
            default:
                uploadEmployees((List) result);
                return;
        }
    }
}
