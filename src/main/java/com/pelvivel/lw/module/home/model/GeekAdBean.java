package com.pelvivel.lw.module.home.model;

/** An own-server ad (red packet, geek feed ad): image, names and the page it opens. */
public class GeekAdBean {
    private String title;
    private String materialName;
    private String materialUrl;
    private String jumptoUrl;

    public String getTitle() {
        return title;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    /**
     * May be null. RedPacketCallback stores whatever is returned as the red-packet URL.
     */
    public String getJumptoUrl() {
        return jumptoUrl;
    }
}
