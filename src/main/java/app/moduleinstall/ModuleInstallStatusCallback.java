/*
 * Module-install callback that records the most recent response in a reference shared with the
 * caller and completes a task whose result is always null. The caller reads the response back
 * through that reference, not from the task.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;

import java.util.concurrent.atomic.AtomicReference;

import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * {@link ModuleInstallCallbacks} subclass that stores the latest response and completes the task
 * without a result. A failed status or a completed response requires a listener.
 */
public final class ModuleInstallStatusCallback extends ModuleInstallCallbackStub {
  public final AtomicReference resultRef;
  public final TaskCompletionSource taskSource;

  /**
   * The client argument is accepted but not kept.
   */
  public ModuleInstallStatusCallback(
      ModuleInstallClient client,
      AtomicReference resultRef,
      TaskCompletionSource taskCompletionSource) {
    this.resultRef = resultRef;
    this.taskSource = taskCompletionSource;
  }

  @Override
  public final void onResult(Status status, ModuleInstallResponse moduleInstallResponse) {
    // A null response leaves whatever the reference already held.
    if (moduleInstallResponse != null) {
      this.resultRef.set(moduleInstallResponse);
    }

    // A successful status completes the task with null; any other status fails it with an
    // ApiException built from the status.
    TaskUtil.setResultOrApiException(status, null, this.taskSource);

    if (status.getStatusCode() > 0 || (moduleInstallResponse != null && moduleInstallResponse.zaa())) {
        Preconditions.checkNotNull(null, "Listener must not be null");
        throw null;
    }
  }
}
