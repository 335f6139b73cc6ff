package com.pelvivel.lw.module.smallvideo.model;

import java.util.List;

/**
 * The app's own ad: isDownload 0 opens jumptoUrl in the web view, 1 outside the app.
 */
public class GeekAdData {
    private String title;
    private int isDownload;
    /**
     * The ad's picture, e.g. the one loaded into the gift icon.
     */
    private String materialUrl;
    private String jumptoUrl;

    public String getTitle() {
        return title;
    }

    public int getIsDownload() {
        return isDownload;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public String getJumptoUrl() {
        return jumptoUrl;
    }

    /** SMALL_VIDEO_AD_GEEK_BOTTOM answer: the grid's own ads. */
    public static class ListResponse {
        public String code;
        public List<GeekAdData> data;
    }

    /** GENERAL_RED_AD answer: one ad or none. */
    public static class Response {
        /**
         * Only "0000" counts as success. Any other code hides the gift icon.
         */
        public String code;
        /**
         * Null when there is no ad, which also hides the icon.
         */
        public GeekAdData data;
    }
}
