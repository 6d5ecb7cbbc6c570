/*
 * Module-install callback that hands the status and response straight to a task and keeps no state
 * beyond the task source.
 */
package app.moduleinstall;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.common.api.internal.TaskUtil;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Special {@link ModuleInstallCallbacks} subclass that completes a {@link
 * TaskCompletionSource}.
 */
public final class TaskModuleInstallCallback extends ModuleInstallCallbackStub {
  public final TaskCompletionSource taskSource;

  public TaskModuleInstallCallback(
      final TaskCompletionSource taskCompletionSource) {
    this.taskSource = taskCompletionSource;
  }

  @Override
  public final void onResult(Status status, ModuleInstallResponse moduleInstallResponse) {
      // On a successful status the response becomes the task's result, even when it is null;
      // otherwise the task fails with an ApiException and the response is dropped.
      TaskUtil.setResultOrApiException(status, moduleInstallResponse, taskSource);
  }
}
