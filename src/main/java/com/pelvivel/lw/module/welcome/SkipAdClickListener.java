package com.pelvivel.lw.module.welcome;

import android.view.View;

/**
 * The skip button: stops the countdown and opens the main screen.
 */
class SkipAdClickListener implements View.OnClickListener {
    final WelcomeActivity activity;

    SkipAdClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Cancelled first so the timer's onFinish cannot open the main screen a second time.
        if (activity.mCountDownTimer != null) {
            activity.mCountDownTimer.cancel();
        }
        // A skip while the activity is already finishing opens nothing.
        if (!activity.isFinishing()) {
            activity.skipIndex();
        }
    }
}
