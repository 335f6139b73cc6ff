package com.pelvivel.lw.module.smallvideo.model;

/**
 * A video was marked "not interested" on the full-screen pager; the grid drops it too.
 */
public class DetailsVideoDelEvent {
    /**
     * The grid removes the row with this id.
     */
    public String videoId;

    public DetailsVideoDelEvent(String videoId) {
        this.videoId = videoId;
    }
}
