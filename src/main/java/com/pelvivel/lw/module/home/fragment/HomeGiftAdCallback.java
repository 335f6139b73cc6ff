package com.pelvivel.lw.module.home.fragment;

import android.view.View;

import com.google.gson.JsonObject;
import com.pelvivel.lw.module.home.model.HomeWelfareData;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;

/**
 * The welfare answer: with an activity the circle shows how full it is (animated once it was
 * already shown); without one, welfare counts as complete and the circle is hidden.
 */
class HomeGiftAdCallback extends HttpCallback {
    final HomeFragment fragment;

    HomeGiftAdCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        // An answer that arrives before initView has run is dropped.
        if (fragment.rewardContent == null) {
            return;
        }
        JsonObject answer = JsonUtils.fromJson(body, JsonObject.class);
        // data counts only when it is a JSON object. A missing, null or array data, or a body that
        // fails to parse, is treated as no welfare.
        HomeWelfareData data = answer != null && answer.has("data") && answer.get("data").isJsonObject()
                ? JsonUtils.fromJson(answer.get("data").toString(), HomeWelfareData.class) : null;
        if (data == null) {
            fragment.isWelfareComplete = true;
            fragment.rewardContent.setVisibility(View.GONE);
            return;
        }
        // Read before homeWelfareData is replaced, so only the first answer sets the value without
        // animating.
        boolean hasCircle = fragment.homeWelfareData != null;
        fragment.homeWelfareData = data;
        fragment.isWelfareComplete = false;
        fragment.rewardContent.setVisibility(View.VISIBLE);
        fragment.setWelfareImageAnim(data.getSacle(), hasCircle);
    }
}
