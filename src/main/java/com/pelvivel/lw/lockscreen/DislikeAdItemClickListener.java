package com.pelvivel.lw.lockscreen;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.pelvivel.lw.module.widget.HomeDislikeDialog;

/** A reason picked in a feed ad card's dislike dialog: the card's row goes. */
class DislikeAdItemClickListener implements HomeDislikeDialog.OnDislikeItemClick {
    final VideoFlowAdapter adapter;
    final int position;
    final VideoFlowAdapter.AdViewHolder holder;

    DislikeAdItemClickListener(VideoFlowAdapter adapter, int position, VideoFlowAdapter.AdViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onItemClick(FilterWord filterWord) {
        // The holder knows where the card is now, after rows above it came or went.
        int pos = holder.getAdapterPosition();
        // The card may already be gone (the holder reports -1) or the list may now be shorter;
        // then nothing is removed.
        if (pos < 0 || pos >= adapter.data.size()) {
            return;
        }
        adapter.unLikeAd(pos);
    }
}
