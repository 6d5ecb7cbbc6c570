package common;

import com.welmevan.hrmsattendence.activity.OrganizationActivity;
import com.welmevan.hrmsattendence.models.AuthListItem;

/**
 * Callback holder whose role is picked by kind: 28 selects organisation rows of the
 * OrganizationActivity in source; 29 only carries the row listener in source to the popup options.
 */
public final class ActionHolder {
    public final int kind;
    public final Object source;

    public ActionHolder(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    /**
     * The clicked organisation becomes the only selected one; its id and name are kept for the
     * confirm button, which saves them as ORG_ID and ORGNAME.
     */
    public final void onItemClick(int position) {
        // The source must be the OrganizationActivity, or this cast throws ClassCastException.
        OrganizationActivity activity = (OrganizationActivity) source;
        // Only the clicked row stays active, which clears the earlier selection.
        for (int i = 0; i < activity.authList.size(); i++) {
            ((AuthListItem) activity.authList.get(i)).setActive(i == position);
        }
        // The position must be a valid index of authList.
        AuthListItem item = (AuthListItem) activity.authList.get(position);
        activity.query = item.getOrgId();
        activity.pendingId = item.getCompany();
        // All rows are redrawn so the previously selected row loses its mark too.
        activity.organizationAdapter.notifyDataSetChanged();
    }
}
