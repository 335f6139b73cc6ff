/*
 * Receives the show and close events of the TuiA ad and writes each to the debug log under the
 * fragment's TAG. Neither event changes any fragment state.
 */
package com.pelvivel.lw.module.home.fragment;

import com.pelvivel.lw.util.LogUtils;
import com.tuia.ad.AdCallBack;

/** Events of the home TuiA welfare ad; only logged. */
class TuiaInitCallback implements AdCallBack {
    final HomeFragment fragment;

    TuiaInitCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityShow() {
        LogUtils.logDebug(fragment.TAG, "tuia activity show");
    }

    @Override
    public void onActivityClose() {
        LogUtils.logDebug(fragment.TAG, "tuia activity close");
    }
}
