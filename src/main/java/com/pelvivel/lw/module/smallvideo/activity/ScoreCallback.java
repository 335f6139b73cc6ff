package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/** The play was counted in the video's score; nothing shows. */
class ScoreCallback extends HttpCallback {
    final SmallVideoActivity activity;

    ScoreCallback(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        LogUtils.logDebug(SmallVideoActivity.TAG, "small score:" + body);
    }
}
