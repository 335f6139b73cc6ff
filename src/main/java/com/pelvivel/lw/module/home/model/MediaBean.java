/*
 * Holds one video for the detail and info screens. The counts arrive as text rather than numbers.
 * The optional feed ad rides along on the bean, so a single list item can carry both a video and
 * its ad.
 */
package com.pelvivel.lw.module.home.model;

import com.bytedance.sdk.openadsdk.TTFeedAd;

/**
 * A video of the detail and info screens. showMedia marks the video shown at the top (the header
 * row), which may carry the banner ad.
 */
public class MediaBean {
    private String id;
    private String url;
    private String title;
    private String coverImage;
    private String duration;
    /**
     * There are two watch-count fields. showWatchedTimes has a setter for display text, while
     * watchedTimes has only a getter.
     */
    private String showWatchedTimes;
    private String watchedTimes;
    private String giveThumbsNums;
    private String nickname;
    private String synchronizedTime;
    /**
     * Defaults to false, and the bean for the top video is flagged through setShowMedia.
     */
    private boolean showMedia;
    /**
     * Because the field is transient, Gson and Java serialization both skip it. A parsed or
     * restored bean holds null here until setTtFeedAd is called.
     */
    private transient TTFeedAd ttFeedAd;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCoverImage() {
        return coverImage;
    }

    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getShowWatchedTimes() {
        return showWatchedTimes;
    }

    public void setShowWatchedTimes(String showWatchedTimes) {
        this.showWatchedTimes = showWatchedTimes;
    }

    public String getWatchedTimes() {
        return watchedTimes;
    }

    public void setGiveThumbsNums(String giveThumbsNums) {
        this.giveThumbsNums = giveThumbsNums;
    }

    public String getNickname() {
        return nickname;
    }

    public String getSynchronizedTime() {
        return synchronizedTime;
    }

    public boolean getShowMedia() {
        return showMedia;
    }

    public void setShowMedia(boolean showMedia) {
        this.showMedia = showMedia;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }
}
