package app.moduleinstall;

import apiinternal.StatusBinderStub;

import tasks.TaskSource;

public final class StatusCallbackStub extends StatusBinderStub {

    public final TaskSource taskSource;

    public StatusCallbackStub(TaskSource taskCompletionSource) {
        // The descriptor must match the remote interface name exactly, or calls to this stub are
        // rejected.
        super("com.google.android.gms.common.api.internal.IStatusCallback", 0);
        this.taskSource = taskCompletionSource;
    }

}
