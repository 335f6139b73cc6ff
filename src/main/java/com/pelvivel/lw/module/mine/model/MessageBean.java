/*
 * Holds one notice's title and its creation-time text, as parsed from the notice list answer.
 */
package com.pelvivel.lw.module.mine.model;

/**
 * A notice of GETLWNOTICE.
 */
public class MessageBean {

    private String title;
    private String ctime;

    public String getTitle() {
        return title;
    }

    public String getCtime() {
        return ctime;
    }
}
