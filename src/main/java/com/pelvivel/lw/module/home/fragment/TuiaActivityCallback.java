package com.pelvivel.lw.module.home.fragment;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/** Answer of the TuiA activity ad serving call; only logged. */
class TuiaActivityCallback extends HttpCallback {
    final HomeFragment fragment;

    TuiaActivityCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        LogUtils.logDebug(fragment.TAG, "tuia activity: " + body);
    }
}
