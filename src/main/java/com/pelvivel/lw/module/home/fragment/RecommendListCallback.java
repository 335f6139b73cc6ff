/*
 * Turns a feed page answer into a HomeVideoData event for the fragment's category. The
 * pull-refresh and load-more flags travel with the callback. They are copied onto the event, or
 * handed to requestFailed, so the fragment can tell which kind of request answered. A successful
 * answer also caches the raw body for that category.
 */
package com.pelvivel.lw.module.home.fragment;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.module.home.model.HomeResponse;
import com.pelvivel.lw.module.home.model.HomeVideoData;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * A feed page answer: a page with videos is cached for offline use ("home_cache_data" + category)
 * and posted as HomeVideoData; anything else goes the failure way.
 */
class RecommendListCallback extends HttpCallback {
    final VideoListFragment fragment;
    /**
     * NewRecommendCallback passes null here.
     */
    final List<String> ids;
    final boolean isPullRefresh;
    final boolean isLoadMore;

    RecommendListCallback(VideoListFragment fragment, List<String> ids, boolean isPullRefresh, boolean isLoadMore) {
        this.fragment = fragment;
        this.ids = ids;
        this.isPullRefresh = isPullRefresh;
        this.isLoadMore = isLoadMore;
    }

    @Override
    public void onResult(String body, String url) {
        HomeResponse response = JsonUtils.fromJson(body, HomeResponse.class);
        // A body that fails to parse, a code other than "0000", or a null or empty list all lead
        // to requestFailed. As a result, an empty page never replaces the cached one.
        if (response == null || !"0000".equals(response.code) || response.data == null || response.data.isEmpty()) {
            fragment.requestFailed(isPullRefresh, isLoadMore);
            return;
        }
        // For example, category 3 is stored under "home_cache_data3". It is written before the
        // post, so the cache already holds this page when subscribers react.
        SpUtils.put(LwVideoApp.getInstance(), "home_cache_data" + fragment.categroyId, body);
        HomeVideoData data = new HomeVideoData();
        data.setCategoryId(fragment.categroyId);
        data.setPullRefresh(isPullRefresh);
        data.setLoadMore(isLoadMore);
        data.setHomeVideoList(response.data);
        EventBus.getDefault().post(data);
    }

    @Override
    public void onFailed(Exception e) {
        fragment.requestFailed(isPullRefresh, isLoadMore);
    }
}
