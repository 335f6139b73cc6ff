package com.pelvivel.lw.module.welcome;

/**
 * The second real-IMEI retention report, posted 5 s after the first.
 */
class DelayedRealImeiRetention implements Runnable {
    final MainActivity activity;

    DelayedRealImeiRetention(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRetention();
    }
}
