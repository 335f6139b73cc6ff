package com.pelvivel.lw.module.home.activity;

import com.andview.refreshview.XRefreshView;

/** Reaching the end of the detail list loads more related videos. */
class RefreshListener extends XRefreshView.SimpleXRefreshListener {
    final VideoDetailActivity activity;

    RefreshListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        activity.mPresenter.loadMediaDetailById(activity.videoId);
    }
}
