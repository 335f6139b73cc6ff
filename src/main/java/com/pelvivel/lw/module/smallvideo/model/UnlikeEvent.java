package com.pelvivel.lw.module.smallvideo.model;

/**
 * The server's answer to a collect or "not interested" request: isLike is true for "not
 * interested", false for collect / uncollect.
 */
public class UnlikeEvent {
    private String code;
    private String message;
    private boolean isLike;

    public UnlikeEvent(String code, String message, boolean isLike) {
        this.code = code;
        this.message = message;
        this.isLike = isLike;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isLike() {
        return isLike;
    }
}
