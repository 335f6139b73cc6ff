package com.pelvivel.lw.common.user.widget;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on the get-code label while a code is on its way: the label shows the seconds left
 * and takes no taps; at the end it reads 获取验证码 again (the screens' watchers compare that text).
 */
public class SmsCountDownTimer extends CountDownTimer {

    private final TextView label;

    public SmsCountDownTimer(long millisInFuture, long countDownInterval, TextView label) {
        super(millisInFuture, countDownInterval);
        this.label = label;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The label is kept unclickable on every tick.
        label.setClickable(false);
        label.setTextColor(Color.parseColor("#C7C5BD"));
        // Rounds up: 59001 ms shows 60s and 1 ms shows 1s.
        label.setText((millisUntilFinished + 999) / 1000 + "s后重新获取");
    }

    @Override
    public void onFinish() {
        // This text must match exactly what the screens' watchers compare.
        label.setText("获取验证码");
        label.setTextColor(Color.parseColor("#FF6C23"));
        label.setClickable(true);
    }
}
