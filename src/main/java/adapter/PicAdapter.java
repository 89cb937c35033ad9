/*
 * Displays a list of PicItem pictures in a RecyclerView. Each cell inflates item_pic, and the
 * binder casts that layout's root to ImageView so Glide can load the item's url into it. The super
 * bind call comes from BaseListAdapter and attaches the tap listener, so taps reach the
 * ItemClickListener.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.vallabex.wall.cartoon.R;

import base.BaseListAdapter;

import java.util.List;

/**
 * Each cell is an ImageView into which Glide loads the item's url.
 */
public class PicAdapter extends BaseListAdapter<PicItem> {

    public PicAdapter(List<PicItem> items) {
        super(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the cell to its parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pic, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to hold
        // the view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // The cast needs item_pic's root to be an ImageView; any other root type throws
        // ClassCastException at bind time.
        Glide.with(holder.itemView).load(items.get(position).url).into((ImageView) holder.itemView);
    }
}
