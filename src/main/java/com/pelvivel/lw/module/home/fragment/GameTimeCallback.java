package com.pelvivel.lw.module.home.fragment;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;

/** Answer of the game play-time upload; only logged. */
class GameTimeCallback extends HttpCallback {
    final GameFragment fragment;

    GameTimeCallback(GameFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(String body, String url) {
        LogUtils.logDebug(fragment.TAG, "game time: " + body);
    }
}
