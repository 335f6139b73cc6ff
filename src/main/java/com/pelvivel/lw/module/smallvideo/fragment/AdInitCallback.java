/*
 * Receives the gift ad's show and close events and only writes debug log lines under the
 * fragment's tag; nothing on screen changes.
 */
package com.pelvivel.lw.module.smallvideo.fragment;

import com.pelvivel.lw.util.LogUtils;
import com.tuia.ad.AdCallBack;

/** The gift ad's states; they are only logged. */
class AdInitCallback implements AdCallBack {
    final SmallVideoFragment fragment;

    AdInitCallback(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityShow() {
        LogUtils.logDebug(SmallVideoFragment.TAG, "small gift ad show");
    }

    @Override
    public void onActivityClose() {
        LogUtils.logDebug(SmallVideoFragment.TAG, "small gift ad close");
    }
}
