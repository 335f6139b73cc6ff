package com.pelvivel.lw.module.home.fragment;

/** The other recommendation endpoint answers in the same shape. */
class NewRecommendCallback extends RecommendListCallback {
    NewRecommendCallback(VideoListFragment fragment, boolean isPullRefresh, boolean isLoadMore) {
        // This endpoint sends no id list, so ids stays null.
        super(fragment, null, isPullRefresh, isLoadMore);
    }
}
