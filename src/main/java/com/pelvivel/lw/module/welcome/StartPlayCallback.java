/*
 * Logs the start-play ad reply and its url at debug level, and a failed request's message at error
 * level, under MainActivity's TAG. The reply's content is not used.
 */
package com.pelvivel.lw.module.welcome;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/**
 * The start-play ad answer (GET_START_PLAY_AD), logged.
 */
class StartPlayCallback extends HttpCallback {
    final MainActivity activity;

    StartPlayCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        LogUtils.logDebug(activity.TAG, url + " -> " + body);
    }

    @Override
    public void onFailed(Exception e) {
        LogUtils.logError(activity.TAG, "StartPlayCallback: " + e.getMessage());
    }
}
