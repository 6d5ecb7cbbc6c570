// Stands in for the writes of CoordinatorLayout's private inset state (mLastInsets,
// mDrawStatusBarBackground; no public setters in coordinatorlayout 1.1.0) that the merged
// ResourceAdapter's inset listener makes.
package androidx.coordinatorlayout.widget;

import androidx.core.view.WindowInsetsCompat;

import java.lang.reflect.Field;

public final class CoordinatorLayoutAccess {
    private CoordinatorLayoutAccess() {
    }

    public static void setLastInsets(CoordinatorLayout layout, WindowInsetsCompat insets) {
        set(layout, "mLastInsets", insets);
    }

    public static void setDrawStatusBarBackground(CoordinatorLayout layout, boolean draw) {
        set(layout, "mDrawStatusBarBackground", draw);
    }

    private static void set(CoordinatorLayout layout, String name, Object value) {
        try {
            Field field = CoordinatorLayout.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(layout, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
