/*
 * Holds the video details answer as parsed from JSON: a code, and under data a showMedia object
 * describing the played video. The nested SmallShowVideo carries the server's fields plus two
 * transient flags that parsing skips, so they stay false until code sets them. The like count and
 * the collected value have setters, so they can change on the device after parsing.
 */
package com.pelvivel.lw.module.smallvideo.model;

/**
 * SMALL_VIDEO_DETAILS_URL answer: {code, data: {showMedia: {...}}}.
 */
public class SmallVideoDetailsInfo {
    private String code;
    /**
     * Null when the answer has no data object, so check it before calling getShowMedia.
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private SmallShowVideo showMedia;

        public SmallShowVideo getShowMedia() {
            return showMedia;
        }
    }

    /**
     * The played video; praise and connection are this device's own marks, set from the local
     * records.
     */
    public static class SmallShowVideo {
        private String id;
        private String url;
        private String coverImage;
        private String title;
        private String duration;
        /**
         * commentNums and watchedTimes arrive as strings. They can be shown as given, but need
         * parsing before any arithmetic.
         */
        private String commentNums;
        private String watchedTimes;
        private String avatar;
        private String nickname;
        /**
         * An int with a setter, so the like count can be raised or lowered locally after a like or
         * unlike.
         */
        private int giveThumbsNums;
        /**
         * Also an int with a setter, unlike the String field of the same name in the grid's cover
         * data.
         */
        private int hasBeenCollected;
        /**
         * Java serialization and Gson's default rules skip transient fields, so each fresh parse
         * starts praise and connection at false.
         */
        private transient boolean praise;
        private transient boolean connection;

        public String getId() {
            return id;
        }

        public String getUrl() {
            return url;
        }

        public String getCoverImage() {
            return coverImage;
        }

        public String getTitle() {
            return title;
        }

        public String getDuration() {
            return duration;
        }

        public String getCommentNums() {
            return commentNums;
        }

        public String getWatchedTimes() {
            return watchedTimes;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public int getGiveThumbsNums() {
            return giveThumbsNums;
        }

        public void setGiveThumbsNums(int giveThumbsNums) {
            this.giveThumbsNums = giveThumbsNums;
        }

        public int getHasBeenCollected() {
            return hasBeenCollected;
        }

        public void setHasBeenCollected(int hasBeenCollected) {
            this.hasBeenCollected = hasBeenCollected;
        }

        public boolean isPraise() {
            return praise;
        }

        public void setPraise(boolean praise) {
            this.praise = praise;
        }

        public boolean isConnection() {
            return connection;
        }

        public void setConnection(boolean connection) {
            this.connection = connection;
        }
    }
}
