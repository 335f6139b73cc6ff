/*
 * One object serves as the load listener and, once an ad arrives, as that ad's interaction
 * listener, so codeId tags every log line. Errors and timeouts go straight to loadAdFail. A
 * successful load and the ad's time-over become handler messages, so the activity reacts on the
 * main looper.
 */
package com.pelvivel.lw.module.hotstart;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pelvivel.lw.util.LogUtils;

/**
 * The warm-start splash ad load: a loaded ad goes into the ad container and starts the countdown
 * (102); its time-over closes the splash (103); an error or timeout takes the no-ad path.
 */
class SplashAdCallback implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    final HotStartActivity activity;
    final String codeId;

    SplashAdCallback(HotStartActivity activity, String codeId) {
        this.activity = activity;
        this.codeId = codeId;
    }

    @Override
    public void onError(int code, String message) {
        LogUtils.logError(activity.TAG, "splash ad " + codeId + " error " + code + ": " + message);
        activity.loadAdFail();
    }

    @Override
    public void onTimeout() {
        activity.loadAdFail();
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        // A load that finishes after the activity began closing adds no view and sends no message.
        if (activity.isFinishing()) {
            return;
        }
        // A null ad, or one without a splash view, counts as a failure, so the splash never counts
        // down over an empty container.
        if (ad == null || ad.getSplashView() == null) {
            activity.loadAdFail();
            return;
        }
        ad.setSplashInteractionListener(this);
        // Cleared first, so this ad's view is the only child of the container.
        activity.adContainer.removeAllViews();
        activity.adContainer.addView(ad.getSplashView());
        activity.handler.sendEmptyMessage(102);
    }

    @Override
    public void onAdClicked(View view, int type) {
        LogUtils.logInfo(activity.TAG, "splash ad clicked " + codeId);
    }

    @Override
    public void onAdShow(View view, int type) {
        LogUtils.logInfo(activity.TAG, "splash ad shown " + codeId);
    }

    @Override
    public void onAdTimeOver() {
        activity.handler.sendEmptyMessage(103);
    }
}
