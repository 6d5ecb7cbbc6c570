package app.moduleinstall;

import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;

import tasks.TaskSource;

public final class StatusCallbackStub extends IStatusCallback.Stub {

    public final TaskSource taskSource;

    public StatusCallbackStub(TaskSource taskCompletionSource) {
        // The descriptor must match the remote interface name exactly, or calls to this stub are
        // rejected.
        super();
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.setResultOrApiException(status, taskSource);
    }

}
