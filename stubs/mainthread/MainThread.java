// Stands in for RxAndroid's AndroidSchedulers under the first commit's name.
package mainthread;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import reactive.TaskScheduler;

public final class MainThread {
    public static TaskScheduler scheduler() {
        return new TaskScheduler(AndroidSchedulers.mainThread());
    }
}
