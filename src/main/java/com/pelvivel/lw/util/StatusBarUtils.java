package com.pelvivel.lw.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The screens keep a spacer view (status_bar_view) at the top: it is sized to the status bar and
 * the window draws under a transparent status bar above it.
 */
public class StatusBarUtils {

    public static int getStatusBarHeight(Context context) {
        // The height comes from the platform's own dimension resource; 0 when the platform has
        // none.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * True where the status bar can be made transparent (Android 5.0 and up).
     */
    public static boolean isStatusBarImmersive(Activity activity) {
        return activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void setStatusBarViewHeight(View view, int height) {
        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // A view not yet given layout params is left unchanged.
        if (params != null) {
            params.height = height;
            view.setLayoutParams(params);
        }
    }

    /**
     * Lets the window draw under a transparent status bar, with the spacer view taking its place;
     * where that is not possible the spacer is hidden.
     */
    public static void setStatusBarTransparent(View view) {
        if (view == null) {
            return;
        }
        Activity activity = findActivity(view.getContext());
        // Also hides the spacer when the view's context has no activity behind it, so the window
        // flags below are never touched then.
        if (!isStatusBarImmersive(activity)) {
            view.setVisibility(View.GONE);
            return;
        }
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and the system-bar
        // background drawn by the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        View decor = window.getDecorView();
        // OR keeps the flags already set, such as the light-icon bit; LAYOUT_FULLSCREEN puts
        // content under the bar, where the spacer then fills the gap.
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        view.setVisibility(View.VISIBLE);
    }

    public static void setStatusBarColor(View view, int colorRes) {
        if (view != null) {
            view.setBackgroundColor(ContextCompat.getColor(view.getContext(), colorRes));
        }
    }

    /**
     * Dark status bar icons for a light background (Android 6.0 and up).
     */
    public static void setLightStatusBar(View view, boolean light) {
        // The light-icon flag exists from API 23 only.
        if (view == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Activity activity = findActivity(view.getContext());
        if (activity == null) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only this one bit changes, so the layout flags set by setStatusBarTransparent stay.
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
    }

    /**
     * Unwraps wrapper contexts down to the activity; null for a context with no activity in its
     * chain, such as the application.
     */
    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
