package com.pelvivel.lw.module.smallvideo.model;

/**
 * The comment count of the pager page at position, as the comment popup last loaded it.
 */
public class CommentCountChangedEvent {
    private int commentCount;
    /**
     * An index in the pager's list, which holds videos only. It differs from the grid index once
     * ads come earlier.
     */
    private int position;

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
