package com.pelvivel.lw.lockscreen;

import android.os.Handler;

/** The adapter's main-thread handler; the lock-screen rows post nothing to it. */
class VideoFlowHandler extends Handler {
    final VideoFlowAdapter adapter;

    VideoFlowHandler(VideoFlowAdapter adapter) {
        this.adapter = adapter;
    }
}
