/*
 * On each scroll step, records the direction and the visible range into the fragment's fields.
 * Once a scroll comes to rest, it reports the covers in view and an up or down event.
 */
package com.pelvivel.lw.module.smallvideo.fragment;

import android.support.v7.widget.RecyclerView;

/**
 * When a scroll of the grid comes to rest, the covers then in view are reported.
 */
class RecyclerScrollListener extends RecyclerView.OnScrollListener {
    final SmallVideoFragment fragment;

    RecyclerScrollListener(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A dy above 0 counts as an up scroll, and a step with dy 0 counts as down. The last step
        // before rest decides the reported direction.
        fragment.isUpScroll = dy > 0;
        fragment.onceScroll = true;
        fragment.firstItemPosition = fragment.layoutManager.findFirstVisibleItemPosition();
        fragment.lastItemPosition = fragment.layoutManager.findLastVisibleItemPosition();
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // onceScroll makes each scroll report only once: an idle state with no onScrolled since
        // the last report does nothing.
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !fragment.onceScroll) return;
        fragment.onceScroll = false;
        fragment.dealWithBuried();
        fragment.uploadNiuBuriedData(fragment.isUpScroll ? "click_8" : "click_9", fragment.isUpScroll ? "上滑" : "下滑");
    }
}
