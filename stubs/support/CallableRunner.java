// Stands in for ML Kit's MLTaskExecutor task runnable (internal): runs the callable and completes
// the task source with its result or its exception.
package support;

import java.util.concurrent.Callable;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class CallableRunner implements Runnable {
    public final Callable callable;
    public final TaskCompletionSource taskSource;
    public final int kind;

    public CallableRunner(Callable callable, TaskCompletionSource taskSource, int kind) {
        this.callable = callable;
        this.taskSource = taskSource;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            taskSource.setResult(callable.call());
        } catch (Exception e) {
            taskSource.setException(e);
        }
    }
}
