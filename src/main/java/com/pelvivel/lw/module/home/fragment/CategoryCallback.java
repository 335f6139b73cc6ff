package com.pelvivel.lw.module.home.fragment;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.module.home.model.CategoryReponse;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The categories answer: a good one is cached ("app_category") for offline starts; an answer is
 * always posted (empty on failure), so HomeFragment falls back to the cache.
 */
class CategoryCallback extends HttpCallback {
    final HomeFragment fragment;

    CategoryCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        CategoryReponse response = JsonUtils.fromJson(body, CategoryReponse.class);
        // Only code "0000" with a non-empty data list is cached. Anything else, including a body
        // that fails to parse, posts an empty response instead.
        if (response != null && "0000".equals(response.getCode()) && response.getData() != null && !response.getData().isEmpty()) {
            // The raw body is stored rather than the parsed object, so HomeFragment parses it
            // again when it falls back to the cache.
            SpUtils.put(LwVideoApp.getInstance(), "app_category", body);
            EventBus.getDefault().post(response);
        } else {
            EventBus.getDefault().post(new CategoryReponse());
        }
    }

    @Override
    public void onFailed(Exception e) {
        EventBus.getDefault().post(new CategoryReponse());
    }
}
