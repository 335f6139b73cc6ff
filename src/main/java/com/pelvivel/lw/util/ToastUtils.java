/*
 * Shows centred toasts with custom layouts: one variant with an icon and text, and success
 * variants using either the application context or a given activity. Each method inflates its
 * layout, sets the text, centres the toast and shows it. Each catches
 * WindowManager.BadTokenException and prints it instead of passing it to the caller.
 */
package com.pelvivel.lw.util;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;

public class ToastUtils {

    /**
     * icon is a drawable id. A value of 0 or less hides the image so only the text shows, and
     * unlike the success variants the text is not checked for emptiness.
     */
    public static void showIconToast(String text, int icon) {
        try {
            // Built on the application context, so it does not depend on any activity being alive.
            Toast toast = new Toast(LwVideoApp.getInstance());
            View view = LayoutInflater.from(LwVideoApp.getInstance()).inflate(R.layout.dialog_complains_success, null);
            ((TextView) view.findViewById(R.id.toast_text)).setText(text);
            ImageView toastImg = view.findViewById(R.id.toast_img);
            if (icon > 0) {
                toastImg.setVisibility(View.VISIBLE);
                toastImg.setImageResource(icon);
            } else {
                toastImg.setVisibility(View.GONE);
            }
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Null or empty text shows nothing.
     */
    public static void showSuccessToast(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                Toast toast = new Toast(LwVideoApp.getInstance());
                View view = LayoutInflater.from(LwVideoApp.getInstance()).inflate(R.layout.publish_success_tip, null);
                ((TextView) view.findViewById(R.id.toast_text)).setText(text);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Skips a null or finishing activity as well as empty text, so no toast is built for a screen
     * that is closing.
     */
    public static void showSuccessToast(Activity activity, String text) {
        if (activity != null && !activity.isFinishing() && !TextUtils.isEmpty(text)) {
            try {
                // The activity serves both as the toast's context and as the source of the
                // inflater.
                Toast toast = new Toast(activity);
                View view = LayoutInflater.from(activity).inflate(R.layout.publish_success_tip, null);
                ((TextView) view.findViewById(R.id.toast_text)).setText(text);
                toast.setView(view);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            }
        }
    }
}
