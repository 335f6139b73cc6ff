package com.pelvivel.lw.lockscreen;

/** The other recommendation endpoint answers in the same shape. */
class NewRecommendCallback extends RecommendListCallback {
    NewRecommendCallback(VideoFlowListFragment fragment, boolean isPullRefresh, boolean isLoadMore) {
        // No ids are passed, and the parent callback never reads them.
        super(fragment, null, isPullRefresh, isLoadMore);
    }
}
