// Stands in for appcompat's CascadingMenuPopup.CascadingMenuInfo (package-private): one shown menu
// of a cascade.
package menu;

import androidx.appcompat.view.menu.MenuBuilder;

public final class MenuInfo {
    public final MenuBuilder menu;

    public MenuInfo(MenuBuilder menu) {
        this.menu = menu;
    }
}
