package com.pelvivel.lw.common.popup;

/** Actions of the share popup; position is the list row being shared. */
public interface SharePopupListener {
    void shareWX(int position);

    void sharePYQ(int position);

    void shareQQ(int position);

    void copyLink(int position);

    /**
     * Called from the cancel button; the popup closes only if the listener dismisses it.
     */
    void cancelShare();
}
