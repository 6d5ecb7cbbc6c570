/*
 * Steps through two paged server downloads, one call per received page: mode 0 walks the user list
 * and mode 1 the face-info list. On completion it asks the view model for the next page while the
 * current page is below the total. On the last page it stores the fetch time and closes the
 * progress dialog, and mode 0 then also marks the list as downloaded and reloads users from the
 * store. An error closes the progress dialog, and in mode 0 it also clears the downloaded flag.
 */
package app.employeelist;

import android.widget.TextView;

import com.welmevan.hrmsattendence.activity.EmployeeListActivity;
import com.welmevan.hrmsattendence.models.UserListModel;
import com.welmevan.hrmsattendence.utils.MyApp;

import adapters.CallbackAdapter;
import callbacks.PageCallback;

public final class PageFetchCallback implements PageCallback {
    public final int mode;
    public final EmployeeListActivity activity;
    public final UserListModel model;

    @Override
    public final void onError(Exception exc) {
        switch (this.mode) {
            case 0:
                {
                    // Setting UserListCallDone to false records that the user list download did
                    // not finish.
                    MyApp.editor.putBoolean("UserListCallDone", false).apply();
                    this.activity.dismissProgress();
                    return;
                }
            default:
                {
                    EmployeeListActivity employeeListActivity = this.activity;
                    exc.getLocalizedMessage();
                    employeeListActivity.dismissProgress();
                    return;
                }
        }
    }

    @Override
    public final void onComplete() {
        switch (this.mode) {
            case 0:
                {
                    Long currentPage = this.model.getData().getCurrentPage();
                    Long totalPages = this.model.getData().getTotalPages();
                    // The guard keeps a zero total from producing an Infinity or NaN percentage.
                    if (totalPages > 0L) {
                        // For example, page 3 of 8 gives 3 / 8 * 100 = 37.5, shown as
                        // "processing... 37.50% Please wait"; %% prints a literal percent sign.
                        String progress = String.format("processing... %.2f%% Please wait",
                                Double.valueOf((double) currentPage.longValue() / totalPages.longValue() * 100.0));
                        ((TextView) this.activity.progressBinding.messageView).setText(progress);
                    } else {
                        ((TextView) this.activity.progressBinding.messageView).setText("No pages to fetch");
                    }
                    // Page 8 of 8 ends the download, and so does a total of 0 because 0 < 0 is
                    // false.
                    if (this.model.getData().getCurrentPage() < this.model.getData().getTotalPages()) {
                        this.activity.viewModel.fetchUserList(this.model.getData().getCurrentPage() + 1L, MyApp.getOrgId());
                    } else {
                        MyApp.editor.putLong("LastFetchedDataTime", System.currentTimeMillis()).apply();
                        MyApp.editor.putBoolean("UserListCallDone", true).apply();
                        this.activity.dismissProgress();
                        // The loader is shown after the progress dialog closes and stays up while
                        // loadUsers reads the stored list.
                        this.activity.loadingHelper.show();
                        this.activity.loadUsers(new CallbackAdapter(2, this));
                    }
                    return;
                }
            default:
                if (this.model.getData().getCurrentPage() < this.model.getData().getTotalPages()) {
                    // Face-info pages are requested with both extra arguments null.
                    this.activity.viewModel.fetchFaceInfoList(this.model.getData().getCurrentPage() + 1L, null, null);
                } else {
                    MyApp.editor.putLong("LastFetchedDataTime", System.currentTimeMillis()).apply();
                    this.activity.dismissProgress();
                    // The search text is cleared and loses focus so that the list is no longer
                    // filtered by a query.
                    this.activity.binding.searchInput.setText("");
                    this.activity.binding.searchInput.clearFocus();
                }
                return;
        }
    }

    public PageFetchCallback(EmployeeListActivity employeeListActivity, UserListModel userListModel, int mode) {
        this.mode = mode;
        this.activity = employeeListActivity;
        this.model = userListModel;
    }
}
