/*
 * Shows a cover image and a play mark over a small-video player, and hands taps to the base
 * class's togglePlay. The player pushes each play state through setPlayState, which decides which
 * of the two views are visible. Callers fill the cover through getThumb.
 */
package com.pelvivel.lw.ijkPlayer.controller;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;

/**
 * The small-video pager's controller: the cover until the video plays, a tap pauses and goes on,
 * the play mark shows while paused.
 */
public class TikTokController extends BaseVideoController {

    private final ImageView mThumb;
    private final View mPlayMark;

    public TikTokController(Context context) {
        // The layout must contain player_thumb and player_start, because setPlayState uses both
        // without null checks.
        super(context, R.layout.player_tiktok_controller);
        mThumb = findViewById(R.id.player_thumb);
        mPlayMark = findViewById(R.id.player_start);
        setOnClickListener(new TapListener(this));
    }

    public ImageView getThumb() {
        return mThumb;
    }

    @Override
    public void setPlayState(int playState) {
        super.setPlayState(playState);
        switch (playState) {
            case BaseIjkVideoView.STATE_IDLE:
            case BaseIjkVideoView.STATE_PREPARING:
            case BaseIjkVideoView.STATE_ERROR:
                mThumb.setVisibility(VISIBLE);
                mPlayMark.setVisibility(GONE);
                break;
            case BaseIjkVideoView.STATE_PLAYING:
                mThumb.setVisibility(GONE);
                mPlayMark.setVisibility(GONE);
                break;
            // PAUSED leaves the cover as it was. For example, after pause() during PREPARING,
            // onPrepared reports PREPARED (no change here) and then PAUSED. The video shows the
            // mark over a still-visible cover.
            case BaseIjkVideoView.STATE_PAUSED:
                mPlayMark.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }

    static class TapListener implements OnClickListener {
        private final TikTokController controller;

        TapListener(TikTokController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            controller.togglePlay();
        }
    }
}
