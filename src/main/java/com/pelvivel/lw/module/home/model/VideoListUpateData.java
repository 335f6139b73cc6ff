package com.pelvivel.lw.module.home.model;

/** Bus event: the row at skipPosition of the feed page of categoryId changed (comments, collect state, plays). */
public class VideoListUpateData {
    private int categoryId;
    /**
     * This is a row index into that category's list, so it holds only while that list is
     * unchanged.
     */
    private int skipPosition;
    private int commentNums;
    private boolean collect;
    private String showWatchTimes;

    public int getCategoryId() {
        return categoryId;
    }

    public int getSkipPosition() {
        return skipPosition;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public boolean isCollect() {
        return collect;
    }

    public String getShowWatchTimes() {
        return showWatchTimes;
    }
}
