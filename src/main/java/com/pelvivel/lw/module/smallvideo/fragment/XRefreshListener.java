package com.pelvivel.lw.module.smallvideo.fragment;

import com.andview.refreshview.XRefreshView;
import com.pelvivel.lw.logic.video.CommentManager;

/** A refresh (by pull or from code) asks for the first page, a load-more for the next one. */
class XRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final SmallVideoFragment fragment;

    XRefreshListener(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // true starts over at the first page, whether the pull was by hand or from code.
        CommentManager.INSTANCE.requestVideoAdList(true);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // false asks for the page after those already loaded.
        CommentManager.INSTANCE.requestVideoAdList(false);
    }
}
