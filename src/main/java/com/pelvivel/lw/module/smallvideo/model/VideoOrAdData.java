package com.pelvivel.lw.module.smallvideo.model;

/**
 * One row of the small-video lists: type 0 holds a SmallVideoListData.VideoCoverInfo, type 1 an ad
 * (a Pangle TTFeedAd or a GeekAdData in the grid, a TTDrawFeedAd in the full-screen pager).
 */
public class VideoOrAdData {
    private int type;
    /**
     * Check getType before casting. The ad class also depends on whether the list is the grid or
     * the pager.
     */
    private Object data;

    public VideoOrAdData(int type, Object data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public Object getData() {
        return data;
    }
}
