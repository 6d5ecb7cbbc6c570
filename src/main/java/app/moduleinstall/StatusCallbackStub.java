/*
 * Status callback binder that completes a task from a single Status: success sets the result, and
 * failure sets an ApiException built from the status.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallbackStub extends IStatusCallback.Stub {

    public final TaskCompletionSource taskSource;

    public StatusCallbackStub(TaskCompletionSource taskCompletionSource) {
        super();
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.setResultOrApiException(status, taskSource);
    }

}
