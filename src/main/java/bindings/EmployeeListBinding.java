/*
 * Gives the employee-list screen typed access to its views. The data-binding mapper collects the
 * layout's tagged views into an array, using the id-to-slot table here through the public
 * mapBindings bridge. It then passes the chosen entries to the constructor, which looks up only
 * the loading view by id itself.
 */
package bindings;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.textfield.TextInputEditText;
import com.welmevan.hrmsattendence.R;

/**
 * Binding of activity_employee_list. DataBinderMapperImpl maps the layout's views into a
 * 24-slot array and hands the used slots to the constructor.
 */
public class EmployeeListBinding extends LayoutBinding {
    /**
     * Slot of each view with an id; slot 0 is the root, found by its "layout/..._0" tag.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each entry pairs a view id with its index in the mapped array. Numbers skipped here (1,
        // 6 to 8, 11, 13, 15, 18, 21, 23) are slots that no id in this table names. A new view
        // with an id needs an entry with a slot below 24.
        sViewsWithIds.put(R.id.profile_image, 2);
        sViewsWithIds.put(R.id.user_name_text, 3);
        sViewsWithIds.put(R.id.org_name_text, 4);
        sViewsWithIds.put(R.id.logout_button, 5);
        sViewsWithIds.put(R.id.title_text, 9);
        sViewsWithIds.put(R.id.filter_button, 10);
        sViewsWithIds.put(R.id.attendance_button, 12);
        sViewsWithIds.put(R.id.contact_button, 14);
        sViewsWithIds.put(R.id.search_layout, 16);
        sViewsWithIds.put(R.id.search_input, 17);
        sViewsWithIds.put(R.id.employee_list, 19);
        sViewsWithIds.put(R.id.empty_view, 20);
        sViewsWithIds.put(R.id.attendance_fab, 22);
    }

    /**
     * Same view as LayoutBinding's root field, kept under a second name.
     */
    public final View boundView;
    public final TextView userNameText;
    public final TextView orgNameText;
    public final TextInputEditText searchInput;
    public final TextView emptyView;
    public final ImageView attendanceButton;
    public final ImageView filterButton;
    public final ShapeableImageView profileImage;
    public final ImageView contactButton;
    public final ImageView logoutButton;
    public final ImageView attendanceFab;
    public final RecyclerView employeeList;
    public final ConstraintLayout rootLayout;
    public final TextView titleText;
    public final View loadingView;

    /**
     * Every view argument comes from the mapper's array, so a view whose id is missing from the
     * inflated layout arrives as null. The parameter order, not the slot numbers, decides which
     * field gets which view.
     */
    public EmployeeListBinding(View root, TextView userNameText, TextView orgNameText,
            TextInputEditText searchInput, TextView emptyView, ImageView attendanceButton,
            ImageView filterButton, ShapeableImageView profileImage, ImageView contactButton,
            ImageView logoutButton, ImageView attendanceFab, RecyclerView employeeList,
            ConstraintLayout rootLayout, TextView titleText) {
        super(root);
        this.boundView = root;
        this.userNameText = userNameText;
        this.orgNameText = orgNameText;
        this.searchInput = searchInput;
        this.emptyView = emptyView;
        this.attendanceButton = attendanceButton;
        this.filterButton = filterButton;
        this.profileImage = profileImage;
        this.contactButton = contactButton;
        this.logoutButton = logoutButton;
        this.attendanceFab = attendanceFab;
        this.employeeList = employeeList;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        // Not among the mapped slots, so it is searched for in the root's tree. findViewById gives
        // null when the layout has no loading_view.
        this.loadingView = root.findViewById(R.id.loading_view);
    }

    /**
     * Hands the protected ViewDataBinding.mapBindings on to the mapper.
     */
    public static Object[] mapBindings(View root, int numBindings, SparseIntArray viewsWithIds) {
        // Passes a null binding component and null included layouts, so only plain views are
        // collected. The result has numBindings entries, indexed by the slots in viewsWithIds.
        return mapBindings(null, root, numBindings, null, viewsWithIds);
    }
}
