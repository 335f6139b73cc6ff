/*
 * Click handler for one horizontal video item, with the holder and position captured at
 * construction. When the adapter has no listener, the click does nothing.
 */
package com.pelvivel.lw.module.mine.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

class HorizontalVideoClickListener implements View.OnClickListener {
    final HorizontalVideoAdapter adapter;
    private final RecyclerView.ViewHolder holder;
    private final int position;

    HorizontalVideoClickListener(HorizontalVideoAdapter adapter, RecyclerView.ViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            // Passes holder.itemView rather than the clicked view v, so the listener always gets
            // the item's root view.
            adapter.listener.onItemClick(holder.itemView, position);
        }
    }
}
