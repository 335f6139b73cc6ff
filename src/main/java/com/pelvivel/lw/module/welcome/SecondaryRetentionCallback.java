/*
 * Logs the retention report's reply and its url at debug level, and a failure's message at error
 * level, under MainActivity's TAG. Nothing from the reply is kept.
 */
package com.pelvivel.lw.module.welcome;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/**
 * The retention report answer (TOUTIAO_SECONDARY_RETENTION_NOTIFY), logged.
 */
class SecondaryRetentionCallback extends HttpCallback {
    final MainActivity activity;

    SecondaryRetentionCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        LogUtils.logDebug(activity.TAG, url + " -> " + body);
    }

    @Override
    public void onFailed(Exception e) {
        LogUtils.logError(activity.TAG, "SecondaryRetentionCallback: " + e.getMessage());
    }
}
