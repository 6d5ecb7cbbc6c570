// Stands in for RxJava's Schedulers under the first commit's name: io is the I/O scheduler.
package workers;

import io.reactivex.rxjava3.schedulers.Schedulers;

import reactive.TaskScheduler;

public final class WorkerSchedulers {
    public static final TaskScheduler io = new TaskScheduler(Schedulers.io());
}
