/*
 * Gson data holder for a collections page: a code and a list of DataBean rows. Each row is a
 * collected video with its title, cover, duration, comment and watch counts and watch mode. The
 * setters let local records become the same row type as server rows.
 */
package com.pelvivel.lw.module.mine.model;

import java.util.List;

/**
 * A page of the user's collections (MINE_MYCOLLECTIONS); local rows are turned into DataBean too.
 */
public class MyCollectionBean {

    /**
     * Answer status; elsewhere in this module 0000 is the success code.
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
        /**
         * Unlike HistoryBean, the video's own id sits here in id, and there is no mediaId.
         */
        private String id;
        private String title;
        private String coverImage;
        private String url;
        private String duration;
        private int commentNums;
        private int watchedTimes;
        /**
         * Display text of watchedTimes. It has no setter, so rows built locally leave it null.
         */
        private String showWatchedTimes;
        /**
         * An int, so it reads 0 when the answer omits it.
         */
        private int watchMode;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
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

        public void setCommentNums(int commentNums) {
            this.commentNums = commentNums;
        }

        public int getWatchedTimes() {
            return watchedTimes;
        }

        public void setWatchedTimes(int watchedTimes) {
            this.watchedTimes = watchedTimes;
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
