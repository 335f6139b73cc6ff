package com.pelvivel.lw.module.home.fragment;

import com.andview.refreshview.XRefreshView;

/** Pull to refresh reloads the feed page; reaching the end loads the next page. */
class RefreshViewListener extends XRefreshView.SimpleXRefreshListener {
    final VideoListFragment fragment;

    RefreshViewListener(VideoListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Arguments are (isPullRefresh, isLoadMore), and exactly one is true in each call here.
        fragment.getDaGuanData(true, false);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        fragment.getDaGuanData(false, true);
    }
}
