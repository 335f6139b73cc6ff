package com.pelvivel.lw.common.popup;

/** Complaint popup result: the picked reason ids joined by commas, or null when none is picked. */
public interface ComplainPopupListener {
    /**
     * Called on every tap of submit; the popup stays open until the listener dismisses it.
     */
    void onComplainsItem(String reasonIds);
}
