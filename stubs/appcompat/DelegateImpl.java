// Stands in for appcompat's AppCompatDelegateImpl (package-private) as its action-menu callbacks
// read it: the window, whose callback is told when the action bar's menu panel closes.
package appcompat;

import android.view.Window;

import androidx.appcompat.view.menu.MenuBuilder;

public final class DelegateImpl {
    /** Window.FEATURE_ACTION_BAR, the panel the action menu belongs to. */
    private static final int FEATURE_ACTION_BAR = 8;

    public final Window window;

    public DelegateImpl(Window window) {
        this.window = window;
    }

    /**
     * No destroyed or re-entry check, and no popup dismissal, unlike appcompat.
     */
    public void closeActionMenu(MenuBuilder menu) {
        Window.Callback callback = window.getCallback();
        if (callback != null) {
            callback.onPanelClosed(FEATURE_ACTION_BAR, menu);
        }
    }
}
