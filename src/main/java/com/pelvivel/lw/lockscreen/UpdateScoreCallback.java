package com.pelvivel.lw.lockscreen;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/** Answer of a fire-and-forget call: the video's score was raised; only logged. */
class UpdateScoreCallback extends HttpCallback {
    final VideoFlowAdapter adapter;

    UpdateScoreCallback(VideoFlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String body, String url) {
        LogUtils.logDebug(adapter.TAG, url + " -> " + body);
    }
}
