package com.pelvivel.lw.common.popup;

/** Actions of the ad popup: drop the ad at position, or just close. */
public interface AdPopupListener {
    /**
     * position is the list row of the ad.
     */
    void unLikeAd(int position);

    void cancel();
}
