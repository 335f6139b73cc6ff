package com.pelvivel.lw.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pelvivel.lw.module.mine.activity.WebActivity;

public class ActivityUtils {

    /**
     * Opens the url in the app's WebActivity under the given title. The two flags are the
     * callers' page options; WebActivity reads none, so they change nothing.
     */
    public static void openWebPage(Context context, String title, String url, boolean showTitle, boolean enableJs) {
        // With no context or an empty url, nothing opens and nothing is thrown.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebActivity.class);
        // A null title goes in as "", so the extra is always present.
        intent.putExtra("WEBVIEW_TITLE", title == null ? "" : title);
        intent.putExtra("WEBVIEW_TITLE_URL", url);
        start(context, intent);
    }

    /**
     * Opens the url outside the app (browser or download).
     */
    public static void openUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            // A non-Activity context such as the Application has no task to start into, so
            // startActivity needs NEW_TASK here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
