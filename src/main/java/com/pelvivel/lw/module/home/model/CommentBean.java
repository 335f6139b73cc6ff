package com.pelvivel.lw.module.home.model;

/** A comment of a video. */
public class CommentBean {
    private long id;
    private String cmtUserNkName;
    private String ctxt;
    private long ctime;
    private String param1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getCmtUserNkName() {
        return cmtUserNkName;
    }

    public void setCmtUserNkName(String cmtUserNkName) {
        this.cmtUserNkName = cmtUserNkName;
    }

    public String getCtxt() {
        return ctxt;
    }

    public void setCtxt(String ctxt) {
        this.ctxt = ctxt;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public String getParam1() {
        return param1;
    }

    public void setParam1(String param1) {
        this.param1 = param1;
    }
}
