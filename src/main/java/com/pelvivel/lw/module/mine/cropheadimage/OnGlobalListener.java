package com.pelvivel.lw.module.mine.cropheadimage;

import android.view.ViewTreeObserver;

/**
 * Loads the picture after the first layout, when the picture view has its size.
 */
class OnGlobalListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final ClipPictureActivity activity;

    OnGlobalListener(ClipPictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first, so the picture is loaded only once, not on every
        // later layout.
        activity.srcPic.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.loadSourceBitmap();
    }
}
