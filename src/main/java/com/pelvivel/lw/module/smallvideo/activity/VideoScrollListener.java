package com.pelvivel.lw.module.smallvideo.activity;

import android.support.v7.widget.RecyclerView;

import com.pelvivel.lw.logic.video.CommentManager;

/**
 * At the last page of the list opened from the grid, asks for more videos.
 */
class VideoScrollListener extends RecyclerView.OnScrollListener {
    final SmallVideoActivity activity;

    VideoScrollListener(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Fires only once scrolling stops and the list cannot move further down. Single-video mode
        // never loads more.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !activity.isSingleVideoMode && !recyclerView.canScrollVertically(1)) {
            CommentManager.INSTANCE.loadMoreVideos();
        }
    }
}
