/*
 * Logs which feed videos were on screen after each scroll. onScrolled only records that movement
 * happened and its direction in fragment fields. Once the scroll comes to rest,
 * onScrollStateChanged rebuilds the fragment's showMediaIds and showMediaTitles from the visible
 * range and uploads them under an event name chosen by that direction.
 */
package com.pelvivel.lw.module.home.fragment;

import android.support.v7.widget.RecyclerView;

import com.pelvivel.lw.module.home.model.HomeMedia;

/**
 * When a scroll of the feed comes to rest, the videos now on screen are logged, as an upward
 * (click_8) or downward (click_9) scroll.
 */
class ListScrollListener extends RecyclerView.OnScrollListener {
    final VideoListFragment fragment;

    ListScrollListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // A call with dy of 0 is ignored, so a layout pass without movement neither arms the log
        // nor flips the direction. A positive dy, moving toward later rows, counts as up.
        if (dy != 0) {
            fragment.onceScroll = true;
            fragment.isUpScroll = dy > 0;
        }
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState != RecyclerView.SCROLL_STATE_IDLE || !fragment.onceScroll) {
            return;
        }
        // Cleared first, so a later idle state with no new movement logs nothing.
        fragment.onceScroll = false;
        fragment.firstItemPosition = fragment.layoutManager.findFirstVisibleItemPosition();
        fragment.lastItemPosition = fragment.layoutManager.findLastVisibleItemPosition();
        fragment.showMediaIds.clear();
        fragment.showMediaTitles.clear();
        // Starts at 0 because findFirstVisibleItemPosition returns -1 when nothing is shown, and
        // the size check keeps the index inside the list. Rows that are not HomeMedia, such as
        // ads, are skipped.
        for (int i = Math.max(fragment.firstItemPosition, 0); i <= fragment.lastItemPosition && i < fragment.data.size(); i++) {
            if (fragment.data.get(i) instanceof HomeMedia) {
                HomeMedia media = (HomeMedia) fragment.data.get(i);
                fragment.showMediaIds.add(media.getId());
                fragment.showMediaTitles.add(media.getTitle());
            }
        }
        fragment.uploadNiuBuriedData(fragment.isUpScroll ? "click_8" : "click_9", fragment.isUpScroll ? "上滑浏览" : "下滑浏览");
    }
}
