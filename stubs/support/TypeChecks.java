// Stands in for the check R8 left where a Toolbar menu provider is read: the element must be there.
package support;

import java.util.Objects;

public final class TypeChecks {
    private TypeChecks() {
    }

    public static void checkElement(Object element) {
        Objects.requireNonNull(element, "menu provider");
    }
}
