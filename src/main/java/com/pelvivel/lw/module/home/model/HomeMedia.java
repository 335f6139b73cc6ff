/*
 * Holds one feed video. Most server fields have only getters, while the counts, watched times and
 * collected marker also have setters so a row can be changed in place. Praise and collect are
 * local flags. Because the class is Serializable, any field added here must have a serializable
 * type.
 */
package com.pelvivel.lw.module.home.model;

import java.io.Serializable;

/** A video of the home feed as the server sends it; praise and collect are this device's state, set from the local records when a row is bound. */
public class HomeMedia implements Serializable {
    private String id;
    private String title;
    private String coverImage;
    private String url;
    private String duration;
    /**
     * Held as text, not a number, so it is shown as sent and replaced whole through
     * setWatchedTimes.
     */
    private String watchedTimes;
    private int giveThumbsNums;
    /**
     * The server's collected marker is a String and is separate from the boolean collect below.
     * Nothing in this class keeps the two in step.
     */
    private String hasBeenCollected;
    private int commentNums;
    private String recRequestId;
    private String score;
    private String size;
    /**
     * Defaults to false; nothing here derives it from the server fields.
     */
    private boolean praise;
    private boolean collect;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public String getUrl() {
        return url;
    }

    public String getDuration() {
        return duration;
    }

    public String getWatchedTimes() {
        return watchedTimes;
    }

    public void setWatchedTimes(String watchedTimes) {
        this.watchedTimes = watchedTimes;
    }

    public int getGiveThumbsNums() {
        return giveThumbsNums;
    }

    public void setGiveThumbsNums(int giveThumbsNums) {
        this.giveThumbsNums = giveThumbsNums;
    }

    public String getHasBeenCollected() {
        return hasBeenCollected;
    }

    public void setHasBeenCollected(String hasBeenCollected) {
        this.hasBeenCollected = hasBeenCollected;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public String getRecRequestId() {
        return recRequestId;
    }

    public String getScore() {
        return score;
    }

    public String getSize() {
        return size;
    }

    public boolean isPraise() {
        return praise;
    }

    public void setPraise(boolean praise) {
        this.praise = praise;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }
}
