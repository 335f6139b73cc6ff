package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.ijkPlayer.listener.OnVideoViewStateChangeListener;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.util.SpUtils;

/**
 * The first time a video plays, the server counts it in the video's score; when it ends, the next
 * one plays if continuous playback is on.
 */
class VideoStateListener implements OnVideoViewStateChangeListener {
    final SmallVideoActivity activity;
    /**
     * The id last scored. A replay, or a pause and resume, of the same video is not counted again.
     */
    private String scoredId;

    VideoStateListener(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // currentVideoId must be non-null here, because equals is called on it.
        if (playState == BaseIjkVideoView.STATE_PLAYING && !activity.currentVideoId.equals(scoredId)) {
            scoredId = activity.currentVideoId;
            activity.updateVideoScore(scoredId);
        } else if (playState == BaseIjkVideoView.STATE_PLAYBACK_COMPLETED
                && (Boolean) SpUtils.get("SWITCH_CONTINUOUS_PLAYBACK", true)) {
            activity.playNext(); // the settings' continuous playback
        }
    }
}
