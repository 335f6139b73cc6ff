/*
 * Plain mutable holder of one video's fields, with a getter and setter for each and no checks.
 * Every field stays null or zero until a caller sets it.
 */
package com.pelvivel.lw.module.home.model;

/** The video fields kept with local praise, collection and history records (stored as JSON) and given to the player. */
public class BaseVideoBean {
    private String id;
    private String title;
    private String coverImage;
    private String url;
    /**
     * Kept as the text supplied, not parsed into a number of seconds.
     */
    private String duration;
    private int commentNums;
    /**
     * Declared as a long, unlike the int commentNums, so large view counts fit.
     */
    private long watchNums;
    /**
     * No values are defined for watchMode here; the field only carries whatever the caller sets.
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

    public String getUrl() {
        return url;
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

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public long getWatchNums() {
        return watchNums;
    }

    public void setWatchNums(long watchNums) {
        this.watchNums = watchNums;
    }

    public int getWatchMode() {
        return watchMode;
    }

    public void setWatchMode(int watchMode) {
        this.watchMode = watchMode;
    }
}
