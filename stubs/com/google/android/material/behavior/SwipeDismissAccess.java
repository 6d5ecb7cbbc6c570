// Stands in for the package-level read of SwipeDismissBehavior.swipeDirection (no public getter in
// material 1.2.1) that the merged ObjectAdapter's dismiss command makes.
package com.google.android.material.behavior;

public final class SwipeDismissAccess {
    private SwipeDismissAccess() {
    }

    public static int swipeDirection(SwipeDismissBehavior behavior) {
        return behavior.swipeDirection;
    }
}
