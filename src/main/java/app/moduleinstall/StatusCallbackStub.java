package app.moduleinstall;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.IStatusCallback;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class StatusCallbackStub extends IStatusCallback.Stub {

    public final TaskCompletionSource taskSource;

    public StatusCallbackStub(TaskCompletionSource taskCompletionSource) {
        // The base binds the remote interface name IStatusCallback; calls under another name are
        // rejected.
        super();
        this.taskSource = taskCompletionSource;
    }

    @Override
    public final void onResult(Status status) {
        TaskUtil.setResultOrApiException(status, taskSource);
    }

}
