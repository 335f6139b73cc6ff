/*
 * Bound to the main looper, so a message sent from any thread reaches skipIndex on the UI thread.
 * 301, while the activity is not finishing, is the only message acted on.
 */
package com.pelvivel.lw.module.welcome;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The splash's main-thread handler: FINISH_ACTIVITY (301) opens the main screen.
 */
class WelcomeHandler extends Handler {
    final WelcomeActivity activity;

    WelcomeHandler(WelcomeActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 301 && !activity.isFinishing()) {
            activity.skipIndex();
        }
    }
}
