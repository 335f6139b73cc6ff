package com.pelvivel.lw.common.popup;

/** Actions of the "more" popup of a video. */
public interface MorePopupListener {
    /**
     * The popup stays open after any of these actions; the listener closes it.
     */
    void onPraise();

    void onCollect();

    void onUnLike();

    void onComplains();

    void onWXShare();

    void onWxPyqShare();

    void onQQShare();

    void onCopyLink();
}
