package com.pelvivel.lw.common.share.bean;

/**
 * What to share: a web link with title, description and thumbnail. shareType picks the platform:
 * 1 WeChat, 2 WeChat Moments, 3 WeChat favourite, 4 QZone, 5 QQ.
 */
public class ShareContent {
    private String title;
    private String description;
    private String imageUrl;
    private String linkUrl;
    /**
     * Defaults to 0, which matches none of the listed platforms.
     */
    private int shareType;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }
}
