package com.pelvivel.lw.module.mine.model;

/**
 * The answer to a feedback submission (USERSUGGESTIONS).
 */
public class FeedBackBean {

    /**
     * This is null when the parsed answer carries no code.
     */
    private String code;

    public String getCode() {
        return code;
    }
}
