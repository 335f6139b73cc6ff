package com.pelvivel.lw.module.smallvideo.model;

import java.util.ArrayList;

/**
 * A page of the full-screen pager's list arrived.
 */
public class DetailsDataChanged {
    public boolean isPullDown;
    /**
     * Rows may be type 0 videos or type 1 TTDrawFeedAd ads.
     */
    public ArrayList<VideoOrAdData> videoAdList;

    public DetailsDataChanged(boolean isPullDown, ArrayList<VideoOrAdData> videoAdList) {
        this.isPullDown = isPullDown;
        this.videoAdList = videoAdList;
    }
}
