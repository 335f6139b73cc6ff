package com.pelvivel.lw.module.welcome;

import com.pelvivel.lw.util.LogUtils;
import com.tuia.ad.AdCallBack;

/**
 * The main screen's Tuia ad callback: logs what the ad shows and closes.
 */
class AdCallback implements AdCallBack {
    final MainActivity activity;

    AdCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityShow() {
        // Only logs. Neither show nor close changes the activity.
        LogUtils.logInfo(activity.TAG, "tuia activity show");
    }

    @Override
    public void onActivityClose() {
        LogUtils.logInfo(activity.TAG, "tuia activity close");
    }
}
