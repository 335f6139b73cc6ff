package com.pelvivel.lw.module.home.model;

import java.util.List;

/** Detail answer: the video shown and its related videos. */
public class MediaDetailData {
    private MediaBean showMedia;
    private List<MediaBean> listMedias;

    public MediaBean getShowMedia() {
        return showMedia;
    }

    /**
     * This may be null when the answer lists no related videos.
     */
    public List<MediaBean> getListMedias() {
        return listMedias;
    }
}
