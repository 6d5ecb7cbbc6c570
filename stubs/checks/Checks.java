// Stands in for the argument and state checks the first commit's libraries share under one name
// (Play services' Preconditions and TaskUtil, RxJava's null check); each hands on to the served one.
package checks;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.TaskUtil;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Objects;

public final class Checks {
    public static Object checkNotNull(Object value) {
        return Preconditions.checkNotNull(value);
    }

    public static Object checkNotNullWithMessage(Object value, String message) {
        return Preconditions.checkNotNull(value, message);
    }

    public static void checkState(String message, boolean state) {
        Preconditions.checkState(state, message);
    }

    public static Object notNull(Object value, String message) {
        return Objects.requireNonNull(value, message);
    }

    public static void completeTask(Status status, Object result, TaskCompletionSource task) {
        TaskUtil.setResultOrApiException(status, result, task);
    }
}
