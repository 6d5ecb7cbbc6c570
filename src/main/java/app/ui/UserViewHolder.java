/*
 * Pairs the user_view row binding with its UserAdapter, so row listeners can reach the adapter's
 * items, host and context.
 */
package app.ui;

import databinding.UserViewBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class UserViewHolder extends RecyclerView.ViewHolder {
    public final  UserViewBinding binding;
    public final  UserAdapter adapter;

    public UserViewHolder(UserAdapter userAdapter, UserViewBinding rowBinding) {
        super(rowBinding.root);
        adapter = userAdapter;
        binding = rowBinding;
    }
}
