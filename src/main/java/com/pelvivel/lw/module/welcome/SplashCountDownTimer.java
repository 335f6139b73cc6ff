package com.pelvivel.lw.module.welcome;

import android.os.CountDownTimer;

import com.pelvivel.hongdou.R;

/**
 * The splash ad's countdown: shows the seconds left on the skip button, opens the main screen at
 * the end.
 */
class SplashCountDownTimer extends CountDownTimer {
    final WelcomeActivity activity;

    SplashCountDownTimer(WelcomeActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded, since ticks land a little under whole seconds: 4,980 ms shows 5, not 4.
        activity.skipAd.setText(activity.getString(R.string.skip) + " " + Math.round(millisUntilFinished / 1000.0));
    }

    @Override
    public void onFinish() {
        // A timer that ends after the activity is finishing opens nothing.
        if (!activity.isFinishing()) {
            activity.skipIndex();
        }
    }
}
