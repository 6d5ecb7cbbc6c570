/*
 * Handles the two buttons of the pending-upload dialog built by RecordCountCallback. Mode 0 shows
 * the loader, reads every stored attendance record and passes them to an UploadCallback on the
 * main thread, then closes the dialog; any other mode only closes it.
 */
package app.employeelist;

import android.view.View;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.exceptions.Exceptions;
import completion.ScheduledObserver;

public final class LoadDataClickListener implements View.OnClickListener {
    public final int mode;
    public final RecordCountCallback callback;

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                {
                    EmployeeListActivity employeeListActivity = this.callback.activity;
                    employeeListActivity.loadingHelper.show();
                    // getAll returns a Single, so nothing is read until the subscribe below.
                    Single pendingRecords = employeeListActivity.imageDao.getAll();
                    Scheduler scheduler = AndroidSchedulers.mainThread();
                    UploadCallback uploadCallback = new UploadCallback(employeeListActivity, 0);
                    // Subscribe on the main thread; unexpected failures are wrapped in a NullPointerException
                    try {
                        pendingRecords.subscribe(new ScheduledObserver(uploadCallback, scheduler));
                    } catch (NullPointerException e) {
                        throw e;
                    } catch (Throwable e) {
                        // Fatal errors such as VirtualMachineError are rethrown as they are; only
                        // non-fatal ones get wrapped.
                        Exceptions.throwIfFatal(e);
                        NullPointerException npe = new NullPointerException("subscribeActual failed");
                        npe.initCause(e);
                        throw npe;
                    }
                    // The dialog closes right after subscribing, while the read and the upload
                    // carry on asynchronously.
                    this.callback.activity.contactDialog.dismiss();
                    return;
                }
            default:
                this.callback.activity.contactDialog.dismiss();
                return;
        }
    }

    public LoadDataClickListener(RecordCountCallback recordCountCallback, int mode) {
        this.mode = mode;
        this.callback = recordCountCallback;
    }
}
