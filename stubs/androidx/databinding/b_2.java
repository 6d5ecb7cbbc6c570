// Stands in for androidx.databinding.DataBindingUtil under the first commit's obfuscated name:
// a is its mapper, b sets an activity's content view and returns the binding.
package androidx.databinding;

import android.app.Activity;

public final class b_2 {
    public static final DataBinderMapperImpl a = new DataBinderMapperImpl();

    public static ViewDataBinding b(Activity activity, int layoutId) {
        return DataBindingUtil.setContentView(activity, layoutId);
    }
}
