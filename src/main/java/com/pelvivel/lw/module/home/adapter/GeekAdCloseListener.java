package com.pelvivel.lw.module.home.adapter;

import android.view.View;

/** Removes an own-server feed ad row. */
class GeekAdCloseListener implements View.OnClickListener {
    final VideoRecyclerViewAdapter adapter;
    final int position;

    GeekAdCloseListener(VideoRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.data.remove(position);
        adapter.notifyItemRemoved(position);
        adapter.notifyItemRangeChanged(position, adapter.data.size() - position);
    }
}
