package com.pelvivel.lw.module.home.fragment;

import android.view.animation.Animation;

/** The red packet shakes again a few seconds after each shake, while the page lives. */
class ShakeAnimationListener implements Animation.AnimationListener {
    final HomeFragment fragment;

    ShakeAnimationListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The 3000 ms is the pause between shakes. The isAdded check ends the loop once the
        // fragment is detached.
        fragment.handler.postDelayed(() -> {
            if (fragment.isAdded()) {
                fragment.packetIcon.startAnimation(fragment.shakeAnimation(3));
            }
        }, 3000);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
