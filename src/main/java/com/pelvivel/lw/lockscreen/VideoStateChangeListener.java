/*
 * Only the play state is kept; player-state changes are ignored. adapter.currentState is one field
 * for every row, so whichever row's player reported last sets it.
 */
package com.pelvivel.lw.lockscreen;

import com.pelvivel.lw.ijkPlayer.listener.OnVideoViewStateChangeListener;
import com.pelvivel.lw.module.home.model.HomeMedia;

/** Keeps the adapter's play state (the player itself records the play in the history). */
class VideoStateChangeListener implements OnVideoViewStateChangeListener {
    final VideoFlowAdapter adapter;
    final HomeMedia media;
    final VideoFlowAdapter.VideoViewHolder holder;

    VideoStateChangeListener(VideoFlowAdapter adapter, HomeMedia media, VideoFlowAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.media = media;
        this.holder = holder;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        adapter.currentState = playState;
    }
}
