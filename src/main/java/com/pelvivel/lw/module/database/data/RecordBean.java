package com.pelvivel.lw.module.database.data;

/**
 * One local row: a video (its id and its BaseVideoBean as JSON) kept for a user id, the guest id
 * for a guest.
 */
public class RecordBean {

    private String userId;
    private String videoId;
    private String content;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
