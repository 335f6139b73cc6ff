package com.pelvivel.lw.module.home.activity;

import com.google.gson.JsonObject;
import com.pelvivel.lw.module.home.model.MediaDetailData;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.ToastUtils;

/** The shown video with its related videos; a failure is told, the screen stays as it is. */
class VideoInfoCallback extends HttpCallback {
    final VideoInfoActivity activity;

    VideoInfoCallback(VideoInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        JsonObject answer = JsonUtils.fromJson(body, JsonObject.class);
        if (activity.isFinishing() || answer == null || !answer.has("data") || !answer.get("data").isJsonObject()) {
            onFailed(null);
            return;
        }
        activity.showMediaDetail(JsonUtils.fromJson(answer.get("data").toString(), MediaDetailData.class));
    }

    @Override
    public void onFailed(Exception e) {
        if (!activity.isFinishing()) {
            ToastUtils.showSuccessToast(activity, "视频加载失败");
        }
    }
}
