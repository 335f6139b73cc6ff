/*
 * Builds, without starting it, a 300 ms animation that unfolds a view from zero height to a height
 * given in dp.
 */
package com.pelvivel.lw.util;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class ExpandAnimator {

    /**
     * An animator that shows the view and grows its height from 0 to heightDp; call start().
     */
    public static Animator create(Context context, final View view, int heightDp) {
        // The dp height is turned into pixels once, when the animator is built: 100 dp at density
        // 2.0 gives 200 px.
        ValueAnimator animator = ValueAnimator.ofInt(0, ScreenUtils.dp2px(context, heightDp));
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            // A view with no layout params yet keeps its height on that frame but is still made
            // visible.
            if (params != null) {
                params.height = (Integer) animation.getAnimatedValue();
                view.setLayoutParams(params);
            }
            // Visibility is set on every frame, so a view that was GONE shows from the first frame
            // onward.
            view.setVisibility(View.VISIBLE);
        });
        return animator;
    }
}
