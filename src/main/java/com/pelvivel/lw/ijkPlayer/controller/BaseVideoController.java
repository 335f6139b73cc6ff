package com.pelvivel.lw.ijkPlayer.controller;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;

/**
 * The views over a player. The player hands itself over with setPlayer and tells every state
 * change; a controller turns taps into calls on the player. Both controllers' layouts hold the
 * mobile-network warning (player_net_warning with its player_net_continue button).
 */
public abstract class BaseVideoController extends FrameLayout {

    protected BaseIjkVideoView mPlayer;
    protected int mPlayState = BaseIjkVideoView.STATE_IDLE;
    protected int mPlayerState = BaseIjkVideoView.PLAYER_NORMAL;
    private View mNetWarning;

    public BaseVideoController(Context context, int layoutId) {
        super(context);
        // Attached to this view, so the findViewById calls below find the layout's views.
        LayoutInflater.from(context).inflate(layoutId, this, true);
        mNetWarning = findViewById(R.id.player_net_warning);
        View goOn = findViewById(R.id.player_net_continue);
        // A layout without the button gets no listener.
        if (goOn != null) {
            goOn.setOnClickListener(new ContinueClickListener(this));
        }
    }

    /** Called by the player when this controller is set on it. */
    public void setPlayer(BaseIjkVideoView player) {
        mPlayer = player;
    }

    /** Called by the player on each STATE_* change. */
    public void setPlayState(int playState) {
        mPlayState = playState;
        // Any state past idle means playing was allowed, so the warning hides. Staying idle keeps
        // it up.
        if (playState != BaseIjkVideoView.STATE_IDLE && mNetWarning != null) {
            mNetWarning.setVisibility(GONE);
        }
    }

    /** Called by the player on PLAYER_NORMAL / PLAYER_FULL_SCREEN. */
    public void setPlayerState(int playerState) {
        mPlayerState = playerState;
    }

    /** The network is not Wi-Fi and playing there is not allowed: ask first. */
    public void showNetWarning() {
        if (mNetWarning != null) {
            mNetWarning.setVisibility(VISIBLE);
        }
    }

    public void setTitle(String title) {
    }

    /** Drops any in-player ad state. */
    public void clearAdInfo() {
    }

    /** Tap on the controller: start, pause or go on, whichever fits the state. */
    protected void togglePlay() {
        // Nothing to drive before setPlayer.
        if (mPlayer == null) return;
        if (mPlayer.isPlaying()) {
            mPlayer.pause();
        } else if (mPlayState == BaseIjkVideoView.STATE_PAUSED) {
            mPlayer.resume();
        } else if (mPlayState != BaseIjkVideoView.STATE_PREPARING) {
            mPlayer.start();
        }
    }

    /** "Continue" on the warning: play on mobile networks from now on, and start. */
    static class ContinueClickListener implements OnClickListener {
        private final BaseVideoController controller;

        ContinueClickListener(BaseVideoController controller) {
            this.controller = controller;
        }

        @Override
        public void onClick(View v) {
            // Static and set before start(), so this start and every later one pass the network
            // check in every player.
            BaseIjkVideoView.IS_PLAY_ON_MOBILE_NETWORK = true;
            controller.mNetWarning.setVisibility(GONE);
            if (controller.mPlayer != null) {
                controller.mPlayer.start();
            }
        }
    }
}
