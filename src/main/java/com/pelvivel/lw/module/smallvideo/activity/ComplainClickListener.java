/*
 * Takes the reasons picked in the complaint popup. When any are picked, it closes the popup and
 * reports the current video with them.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.common.popup.ComplainPopupListener;
import com.pelvivel.lw.util.ToastUtils;

/** The picked complaint reasons are filed against the current video. */
class ComplainClickListener implements ComplainPopupListener {
    final SmallVideoActivity activity;

    ComplainClickListener(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplainsItem(String reasonIds) {
        // Null means no reason was picked, so a toast asks for one and the popup stays open.
        if (reasonIds == null) {
            ToastUtils.showSuccessToast("请选择投诉原因！");
            return;
        }
        activity.complainPopWindow.dismiss();
        activity.reportVideo(activity.currentVideoId, reasonIds);
    }
}
