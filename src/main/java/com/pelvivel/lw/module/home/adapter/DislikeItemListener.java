package com.pelvivel.lw.module.home.adapter;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.pelvivel.lw.module.widget.HomeDislikeDialog;

/** A reason picked in the dislike dialog of the ad shown inside a row's player: the ad goes. */
class DislikeItemListener implements HomeDislikeDialog.OnDislikeItemClick {
    final VideoRecyclerViewAdapter adapter;
    final int position;

    DislikeItemListener(VideoRecyclerViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(FilterWord filterWord) {
        adapter.unLikeAd(position);
    }
}
