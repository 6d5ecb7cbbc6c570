// Stands in for androidx.recyclerview.widget.RecyclerView.ViewHolder under the first commit's name.
package recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemHolder extends RecyclerView.ViewHolder {
    public ItemHolder(View itemView) {
        super(itemView);
    }
}
