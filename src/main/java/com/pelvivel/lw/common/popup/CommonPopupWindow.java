/*
 * Wraps PopupWindow so that each show through showAtLocation or the four-argument showAsDropDown
 * fades the owning activity's window to the builder's alpha, and each dismiss sets it back to
 * fully opaque. The Builder only collects content, size, animation and alpha; create passes the
 * builder to the constructor, which reads those fields once.
 */
package com.pelvivel.lw.common.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

/**
 * Focusable popup built by {@link Builder}; while it shows, the activity behind is dimmed to the
 * builder's background alpha.
 */
public class CommonPopupWindow extends PopupWindow {
    private final Context context;
    private final float backgroundAlpha;

    CommonPopupWindow(Builder builder) {
        // The last argument makes the popup focusable, so it takes key input, including the back
        // key, while it shows.
        super(builder.contentView, builder.width, builder.height, true);
        context = builder.context;
        backgroundAlpha = builder.backgroundAlpha;
        // With a background set and outside touches on, a tap outside the popup closes it through
        // dismiss, which also lifts the fade.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        // Zero means no style was set, so the platform's default animation stays.
        if (builder.animationStyle != 0) {
            setAnimationStyle(builder.animationStyle);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        setWindowAlpha(backgroundAlpha);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        setWindowAlpha(backgroundAlpha);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        setWindowAlpha(1f);
    }

    private void setWindowAlpha(float alpha) {
        // Only an Activity has a window to fade; with any other context the popup shows with no
        // change in opacity. setAttributes is what applies the changed alpha.
        if (context instanceof Activity) {
            WindowManager.LayoutParams params = ((Activity) context).getWindow().getAttributes();
            params.alpha = alpha;
            ((Activity) context).getWindow().setAttributes(params);
        }
    }

    public static class Builder {
        final Context context;
        View contentView;
        /**
         * Defaults: full width, content height, the default animation and alpha 1, which leaves
         * the activity unfaded.
         */
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int animationStyle;
        float backgroundAlpha = 1f;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(View view) {
            contentView = view;
            return this;
        }

        public Builder setWidthAndHeight(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder setAnimationStyle(int animationStyle) {
            this.animationStyle = animationStyle;
            return this;
        }

        public Builder setBackgroundAlpha(float alpha) {
            backgroundAlpha = alpha;
            return this;
        }

        public CommonPopupWindow create() {
            return new CommonPopupWindow(this);
        }
    }
}
