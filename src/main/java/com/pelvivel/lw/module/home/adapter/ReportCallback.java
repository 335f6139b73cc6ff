package com.pelvivel.lw.module.home.adapter;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;
import com.google.gson.JsonObject;

/** The complaint was filed: the success toast shows. */
class ReportCallback extends HttpCallback {
    final VideoRecyclerViewAdapter adapter;

    ReportCallback(VideoRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String body, String url) {
        JsonObject answer = JsonUtils.fromJson(body, JsonObject.class);
        if (answer != null && answer.has("code") && "0000".equals(answer.get("code").getAsString())) {
            adapter.showDialog();
        }
    }
}
