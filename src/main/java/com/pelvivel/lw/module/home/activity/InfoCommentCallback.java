package com.pelvivel.lw.module.home.activity;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelvivel.lw.module.home.model.CommentBean;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;

import java.util.List;

/** The first page of comments of videoId (none on a failed answer). */
class InfoCommentCallback extends HttpCallback {
    final VideoInfoActivity activity;
    final String videoId;

    InfoCommentCallback(VideoInfoActivity activity, String videoId) {
        this.activity = activity;
        this.videoId = videoId;
    }

    @Override
    public void onResult(String body, String url) {
        JsonObject answer = JsonUtils.fromJson(body, JsonObject.class);
        List<CommentBean> comments = null;
        if (answer != null && answer.has("data") && answer.get("data").isJsonArray()) {
            comments = new Gson().fromJson(answer.get("data"), new TypeToken<List<CommentBean>>() {
            }.getType());
        }
        if (!activity.isFinishing()) {
            activity.showComments(videoId, comments);
        }
    }

    @Override
    public void onFailed(Exception e) {
        onResult("", null);
    }
}
