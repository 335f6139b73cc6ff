/*
 * A tap on the skip button sends message 103 to the activity's handler. The handler then cancels
 * any running countdown and leaves the splash.
 */
package com.pelvivel.lw.module.hotstart;

import android.view.View;

/**
 * The skip button closes the warm-start splash (103).
 */
class SkipAdClickListener implements View.OnClickListener {
    final HotStartActivity activity;

    SkipAdClickListener(HotStartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.handler.sendEmptyMessage(103);
    }
}
