// Stands in for androidx.recyclerview.widget.RecyclerView.Adapter under the first commit's name,
// whose view holders are made by the one-argument onCreateViewHolder.
package recycler;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {
    public abstract ItemHolder onCreateViewHolder(RecyclerView parent);

    @Override
    public final ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreateViewHolder((RecyclerView) parent);
    }
}
