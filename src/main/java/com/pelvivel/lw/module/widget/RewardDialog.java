package com.pelvivel.lw.module.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.pelvivel.hongdou.R;

/**
 * Tells the user how the home welfare circle fills up (by watching videos) before its reward can
 * be claimed; shown when the circle is tapped while not yet full.
 */
public class RewardDialog extends Dialog {

    public RewardDialog(Activity activity) {
        super(activity, R.style.Dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reward);
        // The button exists only after setContentView, so its listener is bound here and not in
        // the constructor.
        findViewById(R.id.reward_dialog_ok).setOnClickListener(v -> dismiss());
    }
}
