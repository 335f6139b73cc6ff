package com.pelvivel.lw.module.http;

import com.pelvivel.lw.util.LogUtils;

/** Answer of a fire-and-forget call; only logged under the caller's tag. */
public class LogCallback extends HttpCallback {
    final String tag;

    public LogCallback(String tag) {
        this.tag = tag;
    }

    @Override
    public void onResult(String body, String url) {
        // Failures fall to the empty onFailed and are not logged.
        LogUtils.logDebug(tag, url + " -> " + body);
    }
}
