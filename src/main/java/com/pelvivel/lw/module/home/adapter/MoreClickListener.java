package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.pelvivel.lw.module.home.model.HomeMedia;

/** The row's "more": remembers the row the popup acts on, then opens the more popup. */
class MoreClickListener implements View.OnClickListener {
    final VideoRecyclerViewAdapter adapter;
    final HomeMedia media;
    final int position;
    final VideoRecyclerViewAdapter.VideoViewHolder holder;

    MoreClickListener(VideoRecyclerViewAdapter adapter, HomeMedia media, int position, VideoRecyclerViewAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.media = media;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        adapter.choosedPosition = position;
        adapter.videoHolder = holder;
        adapter.showMorePopupWindow(position);
    }
}
