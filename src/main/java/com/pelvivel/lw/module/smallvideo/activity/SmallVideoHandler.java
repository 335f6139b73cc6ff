package com.pelvivel.lw.module.smallvideo.activity;

import android.os.Handler;
import android.os.Looper;

/**
 * The screen's main-thread handler for its delayed reloads.
 */
class SmallVideoHandler extends Handler {
    SmallVideoHandler(SmallVideoActivity activity) {
        // Bound to the main looper, so posted reloads run on the UI thread whichever thread
        // creates the handler.
        super(Looper.getMainLooper());
    }
}
