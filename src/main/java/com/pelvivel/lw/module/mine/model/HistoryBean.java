/*
 * Gson data holder for a watch-history answer: a code and a list of DataBean rows. Each row is one
 * video with its title, cover, duration, watch counts and watch mode. MineFragment also builds
 * rows by hand from local records through the setters.
 */
package com.pelvivel.lw.module.mine.model;

import java.util.List;

/**
 * A page of the user's watch history (MINE_HISTORY); local rows are turned into DataBean too.
 */
public class HistoryBean {

    /**
     * Answer status; callers treat 0000 as success.
     */
    private String code;
    /**
     * Null when the answer has no list, so callers check it before use.
     */
    private List<DataBean> data;

    public String getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String id;
        /**
         * mediaId, not id, is what MineFragment passes to the player screens.
         */
        private String mediaId;
        private String title;
        private String coverImage;
        private String url;
        /**
         * Kept as text and copied unchanged from the video's duration.
         */
        private String duration;
        private int watchTimes;
        /**
         * Display text of the watch count. It has no setter, so rows built locally leave it null.
         */
        private String showWatchedTimes;
        /**
         * 0 opens the video page and any other value opens the small-video pager; see
         * MineFragment.openVideo.
         */
        private int watchMode;

        public void setId(String id) {
            this.id = id;
        }

        public String getMediaId() {
            return mediaId;
        }

        public void setMediaId(String mediaId) {
            this.mediaId = mediaId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public void setCoverImage(String coverImage) {
            this.coverImage = coverImage;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getDuration() {
            return duration;
        }

        public void setDuration(String duration) {
            this.duration = duration;
        }

        public int getWatchTimes() {
            return watchTimes;
        }

        public void setWatchTimes(int watchTimes) {
            this.watchTimes = watchTimes;
        }

        public String getShowWatchedTimes() {
            return showWatchedTimes;
        }

        public int getWatchMode() {
            return watchMode;
        }

        public void setWatchMode(int watchMode) {
            this.watchMode = watchMode;
        }
    }
}
