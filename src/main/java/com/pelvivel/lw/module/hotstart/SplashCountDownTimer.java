package com.pelvivel.lw.module.hotstart;

import android.os.CountDownTimer;

/**
 * The warm-start countdown: each tick sends the seconds left (202), the end closes the splash
 * (103).
 */
class SplashCountDownTimer extends CountDownTimer {
    final HotStartActivity activity;

    SplashCountDownTimer(HotStartActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Rounded, not truncated: 2950 ms left shows 3, and 2400 ms shows 2.
        activity.handler.obtainMessage(202, (int) Math.round(millisUntilFinished / 1000.0), 0).sendToTarget();
    }

    @Override
    public void onFinish() {
        // Closing goes through the handler, so it is dropped if the activity is already finishing.
        activity.handler.sendEmptyMessage(103);
    }
}
