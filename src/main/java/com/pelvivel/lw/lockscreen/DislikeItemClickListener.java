package com.pelvivel.lw.lockscreen;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.IjkVideoView;
import com.pelvivel.lw.ijkPlayer.player.VideoViewManager;
import com.pelvivel.lw.module.widget.HomeDislikeDialog;

/** A reason picked in the dislike dialog of the ad shown inside a row's (playing) player: that ad goes. */
class DislikeItemClickListener implements HomeDislikeDialog.OnDislikeItemClick {
    final VideoFlowAdapter adapter;
    final int position;

    DislikeItemClickListener(VideoFlowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onItemClick(FilterWord filterWord) {
        BaseIjkVideoView player = VideoViewManager.instance().getCurrentVideoPlayer();
        if (player instanceof IjkVideoView) {
            ((IjkVideoView) player).clearAdInfo();
        }
    }
}
