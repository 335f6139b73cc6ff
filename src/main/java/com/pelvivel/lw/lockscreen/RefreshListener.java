package com.pelvivel.lw.lockscreen;

import com.andview.refreshview.XRefreshView;

/** A refresh (started from code, pull-down is off) reloads the feed; reaching the end loads the next page. */
class RefreshListener extends XRefreshView.SimpleXRefreshListener {
    final VideoFlowListFragment fragment;

    RefreshListener(VideoFlowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // A refresh asks for a fresh batch, and load-more asks for the next one; the flags tell
        // the two apart.
        fragment.getDaGuanData(true, false);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        fragment.getDaGuanData(false, true);
    }
}
