package com.pelvivel.lw.module.home.fragment;

import com.google.gson.JsonObject;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;

/** The welfare reward was drawn: the circle is reloaded (it starts again from empty). */
class RedClickCallback extends HttpCallback {
    final HomeFragment fragment;

    RedClickCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        JsonObject answer = JsonUtils.fromJson(body, JsonObject.class);
        if (answer != null && answer.has("code") && "0000".equals(answer.get("code").getAsString())) {
            fragment.loadHomeGiftAd();
        }
    }
}
