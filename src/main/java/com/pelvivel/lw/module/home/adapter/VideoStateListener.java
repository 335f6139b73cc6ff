/*
 * Tracks one feed row's player for the adapter. Every play-state change is copied into the
 * adapter's shared currentState, and the first change to playing posts a PlayEvent on the
 * EventBus.
 */
package com.pelvivel.lw.module.home.adapter;

import com.pelvivel.lw.ijkPlayer.listener.OnVideoViewStateChangeListener;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.module.home.model.HomeMedia;
import com.pelvivel.lw.module.home.model.PlayEvent;

import org.greenrobot.eventbus.EventBus;

/** Keeps the adapter's play state; a bound row's first play posts PlayEvent (welfare reload). */
class VideoStateListener implements OnVideoViewStateChangeListener {
    final VideoRecyclerViewAdapter adapter;
    final HomeMedia media;
    final VideoRecyclerViewAdapter.VideoViewHolder holder;
    /**
     * Per-listener flag that stays true once set, so pausing and resuming under the same listener
     * posts no second PlayEvent.
     */
    private boolean played;

    VideoStateListener(VideoRecyclerViewAdapter adapter, HomeMedia media, VideoRecyclerViewAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.media = media;
        this.holder = holder;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == BaseIjkVideoView.STATE_PLAYING && !played) {
            played = true;
            EventBus.getDefault().post(new PlayEvent());
        }
        adapter.currentState = playState;
    }
}
