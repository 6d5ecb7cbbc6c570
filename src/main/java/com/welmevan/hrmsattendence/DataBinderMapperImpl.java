/*
 * Maps six app layout ids to their generated binding classes, and maps root-view tags back to
 * layout ids. It lists the base-adapters mapper and the custom component module's mapper as
 * dependencies, so ids absent from INTERNAL_LAYOUT_ID_LOOKUP can be resolved by them. The
 * single-view getDataBinder checks the root tag against the layout's expected tag and then
 * constructs the matching binding. The activity_employee_list case builds its binding from mapped
 * child views and starts the first rebind itself.
 */
package com.welmevan.hrmsattendence;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import binding.ActivityPasswordBinding;
import bindings.EmployeeListBinding;
import bindings.LoginBinding;
import bindings.OrganizationBinding;
import databinding.LoginAuthenticationItemBinding;
import databinding.UserViewBinding;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local indices 1 to 6 select the switch case in getDataBinder. Ids that are absent read as 0.
     */
    public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(6);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131492892, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131492894, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131492896, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131492897, 4);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131492925, 5);
        INTERNAL_LAYOUT_ID_LOOKUP.put(2131492991, 6);
    }

    /**
     * The root tag of each mapped layout variant, by which getLayoutId finds its layout id.
     */
    public static final HashMap<String, Integer> LAYOUT_ID_BY_TAG = new HashMap<>(7);

    static {
        // Two tags, the sw600dp variant and the default one, map to the same id, which is why six
        // ids need seven entries.
        LAYOUT_ID_BY_TAG.put("layout/activity_employee_list_0", 2131492892);
        LAYOUT_ID_BY_TAG.put("layout/activity_login_0", 2131492894);
        LAYOUT_ID_BY_TAG.put("layout/activity_organization_0", 2131492896);
        LAYOUT_ID_BY_TAG.put("layout-sw600dp/activity_password_0", 2131492897);
        LAYOUT_ID_BY_TAG.put("layout/activity_password_0", 2131492897);
        LAYOUT_ID_BY_TAG.put("layout/list_item_0", 2131492925);
        LAYOUT_ID_BY_TAG.put("layout/recy_item_organization_0", 2131492991);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.belmevan.customcomponent.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Ids that are not in this table give 0 and return null, leaving them to a dependency
        // mapper.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if (localizedLayoutId <= 0) {
            return null;
        }
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        switch (localizedLayoutId) {
            case 1: {
                if (!"layout/activity_employee_list_0".equals(tag)) {
                    throw new IllegalArgumentException("The tag for activity_employee_list is invalid. Received: " + tag);
                }
                // Returns the views indexed by their positions in sViewsWithIds, and the casts
                // below depend on those positions; slot 0 is taken as the root ConstraintLayout.
                Object[] bindings = EmployeeListBinding.mapBindings(view, 24, EmployeeListBinding.sViewsWithIds);
                TextView textViewAt3 = (TextView) bindings[3];
                TextView textViewAt4 = (TextView) bindings[4];
                TextInputEditText textInputEditTextAt17 = (TextInputEditText) bindings[17];
                TextView textViewAt20 = (TextView) bindings[20];
                ImageView imageViewAt12 = (ImageView) bindings[12];
                ImageView imageViewAt10 = (ImageView) bindings[10];
                ShapeableImageView shapeableImageViewAt2 = (ShapeableImageView) bindings[2];
                ImageView imageViewAt14 = (ImageView) bindings[14];
                ImageView imageViewAt5 = (ImageView) bindings[5];
                ImageView imageViewAt22 = (ImageView) bindings[22];
                RecyclerView recyclerViewAt19 = (RecyclerView) bindings[19];
                ConstraintLayout constraintLayoutAt0 = (ConstraintLayout) bindings[0];
                TextView textViewAt9 = (TextView) bindings[9];
                EmployeeListBinding binding = new EmployeeListBinding(view, textViewAt3, textViewAt4,
                        textInputEditTextAt17, textViewAt20, imageViewAt12, imageViewAt10, shapeableImageViewAt2,
                        imageViewAt14, imageViewAt5, imageViewAt22, recyclerViewAt19, constraintLayoutAt0,
                        textViewAt9);
                // Setting -1 marks every flag bit dirty during setup. The root's tag is then
                // cleared, and the binding is stored on the view under a fixed tag key.
                binding.dirtyFlags = -1L;
                binding.boundView.setTag(null);
                view.setTag(2131296436, binding);
                // The flags are reset to 1 under the binding's own lock before requestRebind asks
                // for the initial binding pass.
                synchronized (binding) {
                    binding.dirtyFlags = 1L;
                }
                binding.requestRebind();
                return binding;
            }
            case 2:
                if ("layout/activity_login_0".equals(tag)) {
                    return new LoginBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_login is invalid. Received: " + tag);
            case 3:
                if ("layout/activity_organization_0".equals(tag)) {
                    return new OrganizationBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_organization is invalid. Received: " + tag);
            case 4:
                // Both variants share one layout id. The sw600dp tag is checked first and selects
                // the same binding class.
                if ("layout-sw600dp/activity_password_0".equals(tag)) {
                    return new ActivityPasswordBinding(view);
                }
                if ("layout/activity_password_0".equals(tag)) {
                    return new ActivityPasswordBinding(view);
                }
                throw new IllegalArgumentException("The tag for activity_password is invalid. Received: " + tag);
            case 5:
                if ("layout/list_item_0".equals(tag)) {
                    return new UserViewBinding(view);
                }
                throw new IllegalArgumentException("The tag for list_item is invalid. Received: " + tag);
            case 6:
                if ("layout/recy_item_organization_0".equals(tag)) {
                    return new LoginAuthenticationItemBinding(view);
                }
                throw new IllegalArgumentException("The tag for recy_item_organization is invalid. Received: " + tag);
            default:
                return null;
        }
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // An empty array has no first view whose tag could be checked, so null is returned.
        if (views.length == 0) {
            return null;
        }
        // For an id this mapper knows, a missing tag on the first view is still an error; every
        // path that does not throw returns null.
        if (INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId) > 0 && views[0].getTag() == null) {
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public final int getLayoutId(String tag) {
        // Unknown tags and a null tag both give 0.
        Integer layoutId = tag == null ? null : LAYOUT_ID_BY_TAG.get(tag);
        return layoutId == null ? 0 : layoutId;
    }

    @Override
    public final String convertBrIdToString(int brId) {
        // The layouts declare no variables, so BR holds only _all (0).
        return brId == 0 ? "_all" : null;
    }
}
