package com.pelvivel.lw.module.home.adapter;

import android.os.Handler;
import android.os.Message;

/** Message 1002 rotates the banner ad under the playing video: it loads the next one. */
class VideoHandler extends Handler {
    final VideoRecyclerViewAdapter adapter;

    VideoHandler(VideoRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1002 && adapter.videoAdContent != null) {
            adapter.loadBannerAd(adapter.videoAdContent, adapter.videoAdImg, adapter.videoAdText);
        }
    }
}
