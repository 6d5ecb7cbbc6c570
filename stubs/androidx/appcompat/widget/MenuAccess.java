// Stands in for the package-level reads of ActionMenuView's menu callbacks (no public getters in
// appcompat 1.3.1) and of a Toolbar's menu providers (appcompat 1.3.1's Toolbar has no MenuHost, so
// it holds none) that the merged ResourceAdapter's menu roles make.
package androidx.appcompat.widget;

import androidx.appcompat.view.menu.MenuBuilder;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MenuAccess {
    private MenuAccess() {
    }

    public static MenuBuilder.Callback menuBuilderCallback(ActionMenuView view) {
        return view.mMenuBuilderCallback;
    }

    public static ActionMenuView.OnMenuItemClickListener menuItemClickListener(ActionMenuView view) {
        return view.mOnMenuItemClickListener;
    }

    /**
     * Always a new empty list; providers added to it are lost.
     */
    public static CopyOnWriteArrayList menuProviders(Toolbar toolbar) {
        return new CopyOnWriteArrayList<>();
    }
}
