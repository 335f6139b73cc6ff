package com.pelvivel.lw.module.welcome;

/**
 * The second retention report (empty or real IMEI), posted 5 s after the first.
 */
class DelayedImeiRetention implements Runnable {
    final MainActivity activity;

    DelayedImeiRetention(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Sends the retention report again through the activity.
        activity.requestRetention();
    }
}
