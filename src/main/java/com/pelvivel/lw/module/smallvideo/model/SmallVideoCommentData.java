package com.pelvivel.lw.module.smallvideo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * FIND_COMMENT_BY_PAGE answer: count is the video's total, data one page (empty = no more).
 * nextPage is not sent: the request sets it (false = first page).
 */
public class SmallVideoCommentData {
    private String code;
    private int count;
    /**
     * Starts empty, so an answer without "data" reads as a page with no comments rather than null.
     */
    private List<CommentData> data = new ArrayList<>();
    /**
     * Gson skips transient fields, so this stays false until the request sets it.
     */
    private transient boolean nextPage;

    public String getCode() {
        return code;
    }

    public int getCount() {
        return count;
    }

    public List<CommentData> getData() {
        return data;
    }

    public boolean isNextPage() {
        return nextPage;
    }

    public void setNextPage(boolean nextPage) {
        this.nextPage = nextPage;
    }

    public static class CommentData {
        private String param1;
        private String cmtUserNkName;
        private String ctxt;
        /**
         * Milliseconds, e.g. 1000 is one second after the epoch.
         */
        private long ctime;

        /** The commenter's avatar URL. */
        public String getParam1() {
            return param1;
        }

        public String getCmtUserNkName() {
            return cmtUserNkName;
        }

        public String getCtxt() {
            return ctxt;
        }

        /** Milliseconds since the epoch. */
        public long getCtime() {
            return ctime;
        }
    }
}
