/*
 * Holds one page of small videos as parsed from JSON: a code and a list of cover entries, each
 * carrying the fields a grid cell shows.
 */
package com.pelvivel.lw.module.smallvideo.model;

import java.util.List;

/**
 * A page of small videos (RECOMENDATION_URL with watchMode 1): {code, data: [...]}.
 */
public class SmallVideoListData {
    private String code;
    /**
     * Null when the answer has no data array; getData returns it as it is.
     */
    private List<VideoCoverInfo> data;

    public String getCode() {
        return code;
    }

    public List<VideoCoverInfo> getData() {
        return data;
    }

    public static class VideoCoverInfo {
        private String id;
        private String title;
        private String coverImage;
        private String watchedTimes;
        /**
         * The counts and the collected mark are strings here, unlike the int fields of the details
         * model.
         */
        private String giveThumbsNums;
        private String commentNums;
        private String hasBeenCollected;
        private String recRequestId;

        public String getId() {
            return id;
        }

        /**
         * id and title are the only fields with setters, so only these two can be changed after
         * parsing.
         */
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

        public String getWatchedTimes() {
            return watchedTimes;
        }

        public String getGiveThumbsNums() {
            return giveThumbsNums;
        }

        public String getCommentNums() {
            return commentNums;
        }

        public String getHasBeenCollected() {
            return hasBeenCollected;
        }

        public String getRecRequestId() {
            return recRequestId;
        }
    }
}
