package com.pelvivel.lw.module.home.adapter;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.pelvivel.lw.module.widget.HomeDislikeDialog;

/** A reason picked in a feed ad row's dislike dialog: the ad row goes. */
class FeedDislikeItemListener implements HomeDislikeDialog.OnDislikeItemClick {
    final VideoRecyclerViewAdapter adapter;
    final int position;
    final VideoRecyclerViewAdapter.AdViewHolder holder;

    FeedDislikeItemListener(VideoRecyclerViewAdapter adapter, int position, VideoRecyclerViewAdapter.AdViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onItemClick(FilterWord filterWord) {
        adapter.unLikeAd(position);
    }
}
