package com.pelvivel.lw.smallvideo.adapter;

import android.view.View;

/**
 * The close icon of a grid cell: offers "not interested" for the cell's data.
 */
class ItemClickListener implements View.OnClickListener {
    final SmallVideoListAdapter adapter;
    final Object data;
    final SmallVideoListAdapter.VideoViewHolder holder;

    ItemClickListener(SmallVideoListAdapter adapter, Object data, SmallVideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.data = data;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The position is read at click time, not bind time, so it reflects removals above the
        // cell. It is -1 while the cell is being removed.
        adapter.showNoInterestPopup(v, data, holder.getAdapterPosition());
    }
}
