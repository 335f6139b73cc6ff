package com.pelvivel.lw.module.home.adapter;

import android.view.View;

/** Closes the banner ad under the row's video and stops its rotation. */
class AdCloseClickListener implements View.OnClickListener {
    final VideoRecyclerViewAdapter adapter;
    final VideoRecyclerViewAdapter.VideoViewHolder holder;

    AdCloseClickListener(VideoRecyclerViewAdapter adapter, VideoRecyclerViewAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        holder.adContent.setVisibility(View.GONE);
        adapter.mHandler.removeMessages(1002);
    }
}
