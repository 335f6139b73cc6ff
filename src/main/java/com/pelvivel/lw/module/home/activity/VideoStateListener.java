package com.pelvivel.lw.module.home.activity;

import com.pelvivel.lw.ijkPlayer.listener.OnVideoViewStateChangeListener;
import com.pelvivel.lw.util.LogUtils;

/** States of the detail player; only logged. */
class VideoStateListener implements OnVideoViewStateChangeListener {
    final VideoDetailActivity activity;

    VideoStateListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        LogUtils.logDebug(activity.TAG, "play state " + playState);
    }
}
