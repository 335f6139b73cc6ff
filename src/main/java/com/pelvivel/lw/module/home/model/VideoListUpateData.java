package com.pelvivel.lw.module.home.model;

/** Bus event: the row at skipPosition of the feed page of categoryId changed (comments, collect state, plays). */
public class VideoListUpateData {
    private int categoryId;
    private int skipPosition;
    private int commentNums;
    private boolean collect;
    private String showWatchTimes;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getSkipPosition() {
        return skipPosition;
    }

    public void setSkipPosition(int skipPosition) {
        this.skipPosition = skipPosition;
    }

    public int getCommentNums() {
        return commentNums;
    }

    public void setCommentNums(int commentNums) {
        this.commentNums = commentNums;
    }

    public boolean isCollect() {
        return collect;
    }

    public void setCollect(boolean collect) {
        this.collect = collect;
    }

    public String getShowWatchTimes() {
        return showWatchTimes;
    }

    public void setShowWatchTimes(String showWatchTimes) {
        this.showWatchTimes = showWatchTimes;
    }
}
