package common;

import android.view.View;

import app.ui.AuthViewHolder;

/**
 * Row click of the organisation list (kind 7): hands the row's current position to the adapter's
 * listener.
 */
public final class IndexedClickListener implements View.OnClickListener {
    public final int kind;
    public final AuthViewHolder holder;

    public IndexedClickListener(int kind, AuthViewHolder holder) {
        this.kind = kind;
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        // The position is read at click time, so it follows rows moved after binding. It is -1
        // when the row has no position.
        holder.adapter.listener.onItemClick(holder.getAdapterPosition());
    }
}
