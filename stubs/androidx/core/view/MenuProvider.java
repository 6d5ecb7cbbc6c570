// Stands in for core 1.7's MenuProvider, which core 1.5.0 lacks: a Toolbar's menu provider, asked
// in turn about a selected item by the merged ResourceAdapter's menu role.
package androidx.core.view;

import android.view.MenuItem;

/**
 * Lacks core's abstract onCreateMenu.
 */
public interface MenuProvider {
    boolean onMenuItemSelected(MenuItem menuItem);
}
