package com.pelvivel.lw.module.smallvideo.model;

/**
 * The server's answer to a collect or "not interested" request: isUnlike is true for "not
 * interested", false for collect / uncollect.
 */
public class UnlikeEvent {
    private String code;
    private String message;
    /**
     * One subscriber gets both answers. This flag says which request the code belongs to.
     */
    private boolean isUnlike;

    public UnlikeEvent(String code, String message, boolean isUnlike) {
        this.code = code;
        this.message = message;
        this.isUnlike = isUnlike;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public boolean isUnlike() {
        return isUnlike;
    }
}
