package componentbinding;

import android.view.View;

import bindings.LayoutBinding;

/**
 * Binding of the customcomponent module's layout_custom_edittext, bound from its root views.
 */
public class LayoutCustomEdittextBinding extends LayoutBinding {
    public LayoutCustomEdittextBinding(View[] roots) {
        // roots must hold at least one view, and the first becomes the root.
        super(roots[0]);
        setRootTag(roots);
    }
}
