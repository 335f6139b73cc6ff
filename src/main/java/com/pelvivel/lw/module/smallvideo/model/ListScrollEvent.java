package com.pelvivel.lw.module.smallvideo.model;

/**
 * Sent by the full-screen pager when it stops: the grid scrolls to videoId and, when the data
 * changed, rebuilds.
 */
public class ListScrollEvent {
    public boolean isScroll;
    /**
     * When true the grid rebuilds its list, not just scrolls.
     */
    public boolean isDataChanged;
    /**
     * The video the grid scrolls to.
     */
    public String videoId;

    public ListScrollEvent(boolean isScroll, boolean isDataChanged, String videoId) {
        this.isScroll = isScroll;
        this.isDataChanged = isDataChanged;
        this.videoId = videoId;
    }
}
