// Stands in for RxAndroid's AndroidSchedulers under the first commit's name.
package schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import reactive.TaskScheduler;

public final class UiSchedulers {
    public static TaskScheduler main() {
        return new TaskScheduler(AndroidSchedulers.mainThread());
    }
}
