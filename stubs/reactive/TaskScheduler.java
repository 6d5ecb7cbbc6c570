// Stands in for io.reactivex.rxjava3.core.Scheduler under the first commit's name: its workers are
// those of the served scheduler it wraps.
package reactive;

import io.reactivex.rxjava3.core.Scheduler;

public class TaskScheduler extends Scheduler {
    public final Scheduler scheduler;

    public TaskScheduler(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
