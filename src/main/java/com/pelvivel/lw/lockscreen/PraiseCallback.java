package com.pelvivel.lw.lockscreen;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/** Answer of a fire-and-forget call: the server took the praise change; only logged. */
class PraiseCallback extends HttpCallback {
    final VideoFlowAdapter adapter;

    PraiseCallback(VideoFlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String body, String url) {
        LogUtils.logDebug(adapter.TAG, url + " -> " + body);
    }
}
