package com.pelvivel.lw.module.smallvideo.model;

import java.util.ArrayList;

/**
 * A page of the small-video grid arrived: videoAdList is null when the page could not be had.
 */
public class DataChangedEvent {
    public boolean isPullDown;
    /**
     * Null means the page could not be had, so check it before use.
     */
    public ArrayList<VideoOrAdData> videoAdList;

    public DataChangedEvent(boolean isPullDown, ArrayList<VideoOrAdData> videoAdList) {
        this.isPullDown = isPullDown;
        this.videoAdList = videoAdList;
    }
}
