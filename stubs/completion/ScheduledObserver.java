// Stands in for RxJava's observe-on observer of a Single: the
// result and the error reach the downstream observer on the given scheduler.
package completion;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;

public class ScheduledObserver implements SingleObserver {
    public final SingleObserver downstream;
    public final Scheduler scheduler;

    public ScheduledObserver(SingleObserver downstream, Scheduler scheduler) {
        this.downstream = downstream;
        this.scheduler = scheduler;
    }

    @Override
    public void onSubscribe(Disposable disposable) {
        // Disposing cancels no pending delivery here, unlike RxJava.
        downstream.onSubscribe(disposable);
    }

    @Override
    public void onSuccess(Object value) {
        scheduler.scheduleDirect(() -> downstream.onSuccess(value));
    }

    @Override
    public void onError(Throwable error) {
        scheduler.scheduleDirect(() -> downstream.onError(error));
    }
}
