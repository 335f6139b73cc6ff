package com.pelvivel.lw.lockscreen;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/** Answer of a fire-and-forget call: the server took the collect / not-interested change; only logged. */
class CollectCallback extends HttpCallback {
    final VideoFlowAdapter adapter;

    CollectCallback(VideoFlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String body, String url) {
        LogUtils.logDebug(adapter.TAG, url + " -> " + body);
    }
}
