package com.pelvivel.lw.lockscreen;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;

/**
 * Resets players in rows as they are attached, so a recycled row does not carry over playback or
 * ad state. A player in full screen is left alone.
 */
class ChildAttachListener implements RecyclerView.OnChildAttachStateChangeListener {
    final VideoFlowListFragment fragment;

    ChildAttachListener(VideoFlowListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        IjkVideoView videoView = view.findViewById(R.id.video_player);
        if (videoView != null && !videoView.isFullScreen()) {
            videoView.setNeedReset(false);
            videoView.clearAdInfo();
            videoView.stopPlayback();
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {
    }
}
