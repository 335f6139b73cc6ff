package com.pelvivel.lw.module.home.model;

import java.util.List;

/** Bus event: one loaded feed page (an empty or null list = failure or end) for the page of categoryId. */
public class HomeVideoData {
    /**
     * Receivers match the event to their page by this id.
     */
    private int categoryId;
    private boolean pullRefresh;
    private boolean loadMore;
    /**
     * Null or empty means failure or end, so check before use.
     */
    private List<HomeMedia> homeVideoList;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public boolean isPullRefresh() {
        return pullRefresh;
    }

    public void setPullRefresh(boolean pullRefresh) {
        this.pullRefresh = pullRefresh;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    public List<HomeMedia> getHomeVideoList() {
        return homeVideoList;
    }

    public void setHomeVideoList(List<HomeMedia> homeVideoList) {
        this.homeVideoList = homeVideoList;
    }
}
