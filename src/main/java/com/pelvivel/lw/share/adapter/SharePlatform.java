package com.pelvivel.lw.share.adapter;

/**
 * A share target: 1 WeChat, 2 WeChat Moments, 3 WeChat favourites, 4 QZone, 5 QQ.
 */
public class SharePlatform {
    /**
     * Only the type code is kept; the class comment lists its values.
     */
    private int type;

    public SharePlatform(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
