package com.pelvivel.lw.lockscreen;

import com.google.gson.JsonObject;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;

/** The complaint was filed: the success toast shows. */
class ReportCallback extends HttpCallback {
    final VideoFlowAdapter adapter;

    ReportCallback(VideoFlowAdapter adapter) {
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
