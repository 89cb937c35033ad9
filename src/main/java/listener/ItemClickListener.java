/*
 * Receives taps from BaseListAdapter cells. It gets the adapter itself, so it can look up
 * adapter.items at the given position.
 */
package listener;

import android.view.View;

import base.BaseListAdapter;

public interface ItemClickListener {
    /**
     * position is the tapped item's position in the adapter.
     */
    void onItemClick(BaseListAdapter adapter, View view, int position);
}
