package com.pelvivel.lw.comment.popup;

import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page of comments when the list is scrolled to its end, until a page comes
 * back empty.
 */
class CommentScrollListener extends RecyclerView.OnScrollListener {
    final CommentPopup popup;

    CommentScrollListener(CommentPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Fires only once scrolling settles at the very bottom. pageIndex advances before the
        // request is sent.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1) && !popup.noMoreData) {
            popup.pageIndex++;
            popup.loadComments(popup.videoId, true);
        }
    }
}
