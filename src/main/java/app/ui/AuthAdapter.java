/*
 * Binds a list of AuthListItem entries to rows inflated from login_authentication_item, showing
 * each item's company as the title. A selected item gets a rounded background and a visible check
 * icon. Every bind attaches a fresh IndexedClickListener that carries the holder. The items field
 * must be assigned before the RecyclerView asks for a count, because getItemCount reads it
 * directly.
 */
package app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.welmevan.hrmsattendence.R;
import com.welmevan.hrmsattendence.models.AuthListItem;

import common.ActionHolder;
import common.IndexedClickListener;

import databinding.LoginAuthenticationItemBinding;

import java.util.List;

public final class AuthAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Raw list; onBindViewHolder casts every element to AuthListItem, so other element types throw
     * ClassCastException there.
     */
    public   List items;
    public ActionHolder listener;

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        AuthViewHolder holder = (AuthViewHolder) viewHolder;
        AuthListItem item = (AuthListItem) items.get(position);

        LoginAuthenticationItemBinding binding = holder.binding;
        if (item.isSelected()) {
            binding.itemLayout.setBackgroundResource(R.drawable.negative_blue_button_rounded_corner);
            binding.selectedIcon.setVisibility(View.VISIBLE);
        }
        else {
            // Resource 0 removes the background. Holders are recycled, so without this reset a row
            // reused from a selected item would keep the highlight.
            binding.itemLayout.setBackgroundResource(0);
            binding.selectedIcon.setVisibility(View.GONE);
        }
        binding.titleText.setText(item.getCompany());
        // The holder is passed instead of the position, so a listener can work out the row when it
        // is clicked.
        binding.itemLayout.setOnClickListener(new IndexedClickListener(7, holder));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToParent is false because the RecyclerView adds the row view itself.
        LoginAuthenticationItemBinding binding = DataBindingUtil.inflate(layoutInflater, R.layout.login_authentication_item, parent, false);
        return new AuthViewHolder(this, binding);
    }
}
