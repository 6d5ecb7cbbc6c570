// Stands in for com.google.android.gms.tasks.TaskCompletionSource under the first commit's name;
// task is its Task.
package tasks;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class TaskSource extends TaskCompletionSource {
    public final Task task = getTask();
}
