/*
 * Read-only comment holder with getters only and no setters or constructor arguments. Its fields
 * stay null or zero unless filled from outside, as a JSON parser does.
 */
package com.pelvivel.lw.module.home.model;

/** A comment of a video. */
public class CommentBean {
    private String cmtUserNkName;
    private String ctxt;
    private long ctime;
    private String param1;

    public String getCmtUserNkName() {
        return cmtUserNkName;
    }

    public String getCtxt() {
        return ctxt;
    }

    public long getCtime() {
        return ctime;
    }

    public String getParam1() {
        return param1;
    }
}
