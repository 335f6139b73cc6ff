package com.pelvivel.lw.ijkPlayer.listener;

/**
 * Told of a player's states. The values are the STATE_* and PLAYER_* constants of
 * {@link com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView}.
 */
public interface OnVideoViewStateChangeListener {

    /** PLAYER_NORMAL (10) or PLAYER_FULL_SCREEN (11). */
    void onPlayerStateChanged(int playerState);

    /** STATE_ERROR (-1), STATE_IDLE (0) ... STATE_BUFFERED (7). */
    void onPlayStateChanged(int playState);
}
