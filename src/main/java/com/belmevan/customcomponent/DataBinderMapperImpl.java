/*
 * Maps one layout id to its binding class for the data-binding runtime, and names the
 * base-adapters mapper as its dependency so that lookups it cannot answer can be tried there. Both
 * getDataBinder overloads first translate the layout id through INTERNAL_LAYOUT_ID_LOOKUP and
 * return null for ids they do not know. They then require the root view's tag to match the one
 * known layout tag before building LayoutCustomEdittextBinding. getLayoutId works the reverse way,
 * from tag to id.
 */
package com.belmevan.customcomponent;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

import componentbinding.LayoutCustomEdittextBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Maps each layout id to a local index starting at 1. SparseIntArray.get returns 0 for an
     * absent key, and the binders read 0 as "not this mapper's layout".
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131492924, 1);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any id other than the single entry gives 0 here, so null is returned and the caller is
        // free to ask another mapper.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        // For an id this mapper owns, a null tag is an error rather than a miss, because the tag
        // is what identifies the inflated layout variant.
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId != 1) {
            return null;
        } else {
            if ("layout/layout_custom_edittext_0".equals(tag)) {
                return new LayoutCustomEdittextBinding(new View[]{view});
            }
            throw new IllegalArgumentException("The tag for layout_custom_edittext is invalid. Received: " + tag);
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array has no root view to read a tag from, so null is returned before views[0]
        // is indexed.
        if (views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = views[0].getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        } else if (localizedLayoutId != 1) {
            return null;
        } else {
            if ("layout/layout_custom_edittext_0".equals(tag)) {
                return new LayoutCustomEdittextBinding(views);
            }
            throw new IllegalArgumentException("The tag for layout_custom_edittext is invalid. Received: " + tag);
        }
    }

    @Override
    public final int getLayoutId(String tag) {
        // Unknown tags give 0, and calling equals on the literal means a null tag also gives 0
        // instead of throwing.
        return "layout/layout_custom_edittext_0".equals(tag) ? 2131492924 : 0;
    }

    @Override
    public final String convertBrIdToString(int brId) {
        // The layout declares no variables, so BR holds only _all (0).
        return brId == 0 ? "_all" : null;
    }
}
