package com.pelvivel.lw.ijkPlayer.listener;

/**
 * Given with OnAdAddTimerListener.showAdMore: the popup or dislike dialog calls it when it closes,
 * so the in-player ad's paused countdown goes on.
 */
public interface OnAdPauseCancleListener {

    /**
     * The ad's countdown stays paused until this is called.
     */
    void onAdPauseCancle();
}
