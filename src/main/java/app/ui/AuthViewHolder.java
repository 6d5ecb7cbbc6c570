/*
 * Keeps the inflated row binding together with its AuthAdapter, so code holding only the view
 * holder can reach both.
 */
package app.ui;

import databinding.LoginAuthenticationItemBinding;

import androidx.recyclerview.widget.RecyclerView;

public final class AuthViewHolder extends RecyclerView.ViewHolder {
    public final  LoginAuthenticationItemBinding binding;
    public final  AuthAdapter adapter;
    public AuthViewHolder(AuthAdapter authAdapter, LoginAuthenticationItemBinding itemBinding) {
        super(itemBinding.root);
        adapter = authAdapter;
        binding = itemBinding;
    }
}
