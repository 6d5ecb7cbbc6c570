// Stands in for androidx.databinding.DataBindingUtil's inflate under the first commit's obfuscated
// name: c inflates a layout into its binding without attaching it to the parent.
package androidx.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;

public final class e_2 {
    public static ViewDataBinding c(LayoutInflater inflater, int layoutId, ViewGroup parent) {
        return DataBindingUtil.inflate(inflater, layoutId, parent, false);
    }
}
