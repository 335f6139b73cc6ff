package com.pelvivel.lw.module.welcome;

import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.SpUtils;

import java.util.Map;

/**
 * The app config answer ({code, data: {key: value}}): every value is stored as a string under its
 * key (the ad ids and switches the rest of the app reads), "adTime" sets the splash countdown,
 * then the splash ad of "appstart_id" is loaded, or, with no id, the no-ad path is taken. A failed
 * or bad answer falls back to the stored "appstart_id" and "adTime".
 */
public class AppConfigCallback extends HttpCallback {
    final WelcomeActivity activity;

    AppConfigCallback(WelcomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        // An answer that comes after the splash screen is finishing is ignored.
        if (activity.isFinishing()) {
            return;
        }
        JsonObject data = null;
        try {
            JsonObject root = JsonParser.parseString(body).getAsJsonObject();
            // Only code "0000" with an object data counts. A malformed body throws, is logged and
            // leaves data null.
            if (root.has("code") && "0000".equals(root.get("code").getAsString()) && root.get("data") instanceof JsonObject) {
                data = root.getAsJsonObject("data");
            }
        } catch (RuntimeException e) {
            LogUtils.logError(activity.TAG, "app config: " + e.getMessage());
        }
        // Any failure keeps the earlier stored values and takes the no-ad path with false. The
        // success case without an id passes true.
        if (data == null) {
            activity.adTime = adTime();
            activity.loadConfigFail(false);
            return;
        }
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            // Nested objects, arrays and nulls are skipped. Numbers and booleans are stored as
            // strings, e.g. 3 becomes "3".
            if (e.getValue().isJsonPrimitive()) {
                SpUtils.put(e.getKey(), e.getValue().getAsString());
            }
        }
        // Read after the loop, so a new "adTime" takes effect on this start.
        activity.adTime = adTime();
        // May come from an earlier answer if this one lacks the key.
        String codeId = (String) SpUtils.get("appstart_id", "");
        if (TextUtils.isEmpty(codeId)) {
            activity.loadConfigFail(true);
        } else {
            activity.getSplashAd(codeId);
        }
    }

    @Override
    public void onFailed(Exception e) {
        // Nothing happens once the activity is finishing.
        if (!activity.isFinishing()) {
            activity.adTime = adTime();
            activity.loadConfigFail(false);
        }
    }

    /**
     * The stored splash countdown in seconds, 5 when unset or not a number (also read by the
     * warm-start splash).
     */
    public static int adTime() {
        try {
            // The value is stored as a string by the loop above, e.g. "3" gives 3 and "abc" gives
            // 5.
            return Integer.parseInt((String) SpUtils.get("adTime", "5"));
        } catch (NumberFormatException e) {
            return 5;
        }
    }
}
