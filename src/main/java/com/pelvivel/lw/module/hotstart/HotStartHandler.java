package com.pelvivel.lw.module.hotstart;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.welcome.AppConfigCallback;

/**
 * Runs the warm-start splash: 101 init (countdown length from the stored "adTime", then the splash
 * ad of the stored "appstart_id" or the no-ad path), 102 ad shown (start the countdown), 202
 * countdown tick (arg1 = seconds left on the skip button), 103 ad skipped or over and 301 ad
 * failed (close the splash).
 */
class HotStartHandler extends Handler {
    final HotStartActivity activity;

    HotStartHandler(HotStartActivity activity) {
        // Uses the main looper so the view updates in handleMessage run on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Messages arriving after finish are dropped so a late tick or ad event never touches a
        // closing screen.
        if (activity.isFinishing()) {
            return;
        }
        switch (msg.what) {
            case 101:
                // The countdown length must be set before loadConfigFail starts the ad or no-ad
                // path.
                activity.countDownSeconds = AppConfigCallback.adTime();
                activity.loadConfigFail(false);
                break;
            case 102:
                activity.beginCountDownTime();
                break;
            case 202:
                activity.skipAdView.setText(activity.getString(R.string.skip) + " " + msg.arg1);
                break;
            case 103:
            case 301:
                // The timer is still null if the splash closes before the countdown began, for
                // example on a 301.
                if (activity.countDownTimer != null) {
                    activity.countDownTimer.cancel();
                }
                activity.skipIndex();
                break;
        }
    }
}
