package com.pelvivel.lw.module.home.model;

/**
 * A home category (tab). Also a bus event: a page with this label logs its shown videos, as a
 * refresh, a load-more, or (neither set) the page's end.
 */
public class CategoryBean {
    private String label;
    /**
     * Keep the name as it stands, since it is the JSON key.
     */
    private int ccategoryId;
    /**
     * transient keeps refresh and loadMore out of JSON; they matter only on the bus event.
     */
    private transient boolean refresh;
    private transient boolean loadMore;

    public CategoryBean() {
    }

    /**
     * This is the label-only form used as a bus event, with ccategoryId left at 0.
     */
    public CategoryBean(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getCcategoryId() {
        return ccategoryId;
    }

    public void setCcategoryId(int ccategoryId) {
        this.ccategoryId = ccategoryId;
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isLoadMore() {
        return loadMore;
    }

    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }
}
