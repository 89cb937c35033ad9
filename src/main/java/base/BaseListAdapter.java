/*
 * Base for RecyclerView adapters over a list of items. Subclasses inflate and fill the cells, and
 * calling super.onBindViewHolder wires each cell's tap to the single ItemClickListener. The list
 * is kept by reference, so changes made to it elsewhere appear in the adapter's count.
 */
package base;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import listener.ItemClickListener;

import java.util.List;

/**
 * Holds the items and the click listener; a tap on a cell calls the listener with the cell's
 * current position.
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<T> items;
    /**
     * While this is null, taps on cells are ignored.
     */
    public ItemClickListener itemClickListener = null;

    public BaseListAdapter(List<T> items) {
        this.items = items;
    }

    public void setOnItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, because
                // inserts or removals move items without rebinding the holders.
                int pos = holder.getBindingAdapterPosition();
                // NO_POSITION means the holder no longer maps to an item, so that tap is dropped.
                if (itemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    itemClickListener.onItemClick(BaseListAdapter.this, view, pos);
                }
            }
        });
    }
}
