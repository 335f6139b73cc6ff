package com.pelvivel.lw.ijkPlayer.listener;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * The row's side of the in-player ad that StandardVideoController shows for a few seconds while a
 * video plays. position is the row position given to setOnAdTimerListener.
 */
public interface OnAdAddTimerListener {

    /** The ad is now shown in the player. */
    void showAd(int position, TTFeedAd ad);

    /** The ad is gone and the video goes on. */
    void hideAd(int position);

    /** The ad was clicked. */
    void clickAd(int position, TTFeedAd ad);

    /**
     * The ad's "more" button was tapped; the ad's countdown is paused until listener is told
     * that the popup closed.
     */
    void showAdMore(int position, TTFeedAd ad, OnAdPauseCancleListener listener);
}
