// Stands in for appcompat's CascadingMenuPopup (package-private) as its hover listener reads it:
// the handler that runs the delayed submenu switch and the menus now shown, in order.
package menu;

import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

public final class CascadingMenu {
    public final Handler handler;
    public final List showingMenus = new ArrayList<>();

    public CascadingMenu(Handler handler) {
        this.handler = handler;
    }
}
