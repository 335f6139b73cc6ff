/*
 * Swaps the home fragment's reward icon and circular progress bar for a frame animation. It hides
 * both, sets the reward content's background to the animation drawable and starts it unless it is
 * already running. It touches the fragment's views directly, so it must run on the main thread.
 */
package com.pelvivel.lw.module.home.fragment;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;

import com.pelvivel.hongdou.R;

class RewardAnimationTask implements Runnable {
    final HomeFragment fragment;

    RewardAnimationTask(HomeFragment homeFragment) {
        fragment = homeFragment;
    }

    @Override
    public void run() {
        fragment.rewardImg.setVisibility(View.GONE);
        fragment.rewardCircleProgressbar.setVisibility(View.GONE);
        fragment.rewardContent.setBackgroundResource(R.drawable.anim_home_reward);
        AnimationDrawable animationDrawable = (AnimationDrawable) fragment.rewardContent.getBackground();
        if (!animationDrawable.isRunning())
            animationDrawable.start();
    }
}
