/*
 * Puts equal padding around every RecyclerView cell, converting dp to pixels once in the
 * constructor.
 */
package adapter;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the same space, given in dp, on every side of each cell.
 */
public class PicItemDecoration extends RecyclerView.ItemDecoration {
    public final int space;

    public PicItemDecoration(Context context, int spaceDp) {
        // The result is rounded to the nearest pixel, so 3 dp at density 2.75 gives 8.25, which
        // becomes 8 px.
        this.space = Math.round(spaceDp * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring cells each add their own space, so the gap between two cells is twice the
        // gap at the list's edges.
        outRect.set(space, space, space, space);
    }
}
