package app.moduleinstall;

import com.google.android.gms.common.api.Status;

import checks.Checks;

import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

import tasks.TaskSource;

/**
 * Special {@link ModuleInstallCallbacks} subclass that completes a {@link
 * TaskSource}.
 */
public final class TaskModuleInstallCallback extends ModuleInstallCallbackStub {
  public final TaskSource taskSource;

  public TaskModuleInstallCallback(
      final TaskSource taskCompletionSource) {
    this.taskSource = taskCompletionSource;
  }

  @Override
  public final void onResult(Status status, ModuleInstallResponse moduleInstallResponse) {
      // The status and response decide how the task completes; this callback adds nothing of its
      // own.
      Checks.completeTask(status, moduleInstallResponse, taskSource);
  }
}
