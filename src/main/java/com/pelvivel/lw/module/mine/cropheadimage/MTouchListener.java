package com.pelvivel.lw.module.mine.cropheadimage;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the picture's touches (drag, pinch) to the crop screen.
 */
class MTouchListener implements View.OnTouchListener {

    private final ClipPictureActivity activity;

    MTouchListener(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The returned value decides whether the touch is consumed.
        return activity.handleTouch(v, event);
    }
}
