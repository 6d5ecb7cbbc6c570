package bindings;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Base of the app's layout bindings. Their layouts declare no variables, so a rebind has nothing
 * to set and only clears the dirty flags.
 */
public abstract class LayoutBinding extends ViewDataBinding {
    /**
     * 0 means nothing is pending; invalidateAll sets it to 1.
     */
    public long dirtyFlags;
    /** The root view, which the view holders hold. */
    public final View root;

    protected LayoutBinding(View root) {
        // Null component and zero local field observers, which fits onFieldChange always returning
        // false.
        super(null, root, 0);
        this.root = root;
        // The root keeps its binding under R.id.dataBinding, where DataBindingUtil.getBinding looks.
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 1L;
        }
        // The rebind is requested outside the lock.
        requestRebind();
    }

    /**
     * Public so that the mappers can schedule the first rebind.
     */
    @Override
    public void requestRebind() {
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returning false tells callers the variable was not accepted.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}
