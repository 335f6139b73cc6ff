package com.pelvivel.lw.module.welcome;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/**
 * The start ad answer (GENERAL_START_AD?type=1); MainActivity keeps nothing of it, so it is logged.
 */
class StartAdCallback extends HttpCallback {
    final MainActivity activity;

    StartAdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        // The body is logged as it is, and no field is read.
        LogUtils.logDebug(activity.TAG, url + " -> " + body);
    }

    @Override
    public void onFailed(Exception e) {
        // A failure is only logged.
        LogUtils.logError(activity.TAG, "StartAdCallback: " + e.getMessage());
    }
}
