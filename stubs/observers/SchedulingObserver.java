// Stands in for RxJava's observe-on observer of a Single under the first commit's name: the
// result and the error reach the downstream observer on the given scheduler.
package observers;

import completion.ScheduledObserver;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.SingleObserver;

public final class SchedulingObserver extends ScheduledObserver {
    public SchedulingObserver(SingleObserver downstream, Scheduler scheduler) {
        super(downstream, scheduler);
    }
}
