package app.ui;

import databinding.UserViewBinding;

import recycler.ItemHolder;

/**
 * Row holder linking a user row binding to its adapter, which click listeners reach through it.
 */
public final class UserViewHolder extends ItemHolder {
    public final  UserViewBinding binding;
    public final  UserAdapter adapter;

    public UserViewHolder(UserAdapter userAdapter, UserViewBinding cl) {
        super(cl.c);
        adapter = userAdapter;
        binding = cl;
    }
}
