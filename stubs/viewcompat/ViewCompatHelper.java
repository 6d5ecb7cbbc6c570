// Stands in for ViewCompat.sViewPropertyAnimatorMap (private): the property animators of views,
// kept weakly by view.
package viewcompat;

import java.util.WeakHashMap;

public final class ViewCompatHelper {
    public static final WeakHashMap animatorMap = new WeakHashMap<>();

    private ViewCompatHelper() {
    }
}
