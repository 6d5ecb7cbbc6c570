package watchers;

import android.text.Editable;
import android.text.TextWatcher;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;

/**
 * Search box watcher (kind 3): each edit filters the employee list by name or employee code; an
 * empty box shows every employee again.
 */
public final class SearchWatcher implements TextWatcher {
    public final int kind;
    public final EmployeeListActivity activity;

    public SearchWatcher(int kind, EmployeeListActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable text) {
        // afterTextChanged sees the whole new text, including a paste or a clear, so one filter
        // call per edit covers every case.
        EmployeeListActivity.filterUsers(activity, text.toString());
    }
}
