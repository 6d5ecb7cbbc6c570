package app.ui;

import databinding.LoginAuthenticationItemBinding;

import recycler.ItemHolder;

/**
 * Row holder for an authentication option, keeping its adapter reachable from click handlers.
 */
public final class AuthViewHolder extends ItemHolder {
    public final  LoginAuthenticationItemBinding binding;
    public final  AuthAdapter adapter;
    public AuthViewHolder(AuthAdapter adapter_, LoginAuthenticationItemBinding binding_) {
        super(binding_.c);
        adapter = adapter_;
        binding = binding_;
    }
}
