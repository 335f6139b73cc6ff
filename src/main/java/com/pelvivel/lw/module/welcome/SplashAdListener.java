/*
 * One object both receives the splash ad load and listens to the shown ad. Errors, timeouts and
 * empty loads go to loadAdFail. A good load replaces whatever start_ad_content held and starts the
 * countdown. The ad's own time-over calls skipIndex after cancelling the countdown.
 */
package com.pelvivel.lw.module.welcome;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pelvivel.lw.util.LogUtils;

/**
 * The splash ad load: a loaded ad goes into start_ad_content with the countdown running, and its
 * time-over opens the main screen; an error or timeout falls back to the no-ad path.
 */
class SplashAdListener implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {
    final WelcomeActivity activity;
    /**
     * Used only to label log lines.
     */
    final String codeId;

    SplashAdListener(WelcomeActivity activity, String codeId) {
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
        // A load that arrives after the activity began finishing is dropped: no view, no countdown
        // and no fallback.
        if (activity.isFinishing()) {
            return;
        }
        if (ad == null || ad.getSplashView() == null) {
            activity.loadAdFail();
            return;
        }
        // Registers this object for the ad's show, click and time-over callbacks.
        ad.setSplashInteractionListener(this);
        // Clearing first keeps a single splash view in the container.
        activity.startAdContent.removeAllViews();
        activity.startAdContent.addView(ad.getSplashView());
        activity.beginCountDownTime();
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
        // The timer is cancelled so its onFinish does not call skipIndex a second time.
        if (activity.mCountDownTimer != null) {
            activity.mCountDownTimer.cancel();
        }
        if (!activity.isFinishing()) {
            activity.skipIndex();
        }
    }
}
