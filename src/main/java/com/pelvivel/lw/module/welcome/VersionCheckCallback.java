/*
 * Parses the version reply into AppVersion and offers the upgrade dialog only when every condition
 * holds. Invalid JSON is caught and logged.
 */
package com.pelvivel.lw.module.welcome;

import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.versionupdate.AppVersion;
import com.pelvivel.lw.module.versionupdate.UpgradeDialog;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.StringUtil;

/**
 * The start-up version check: code "0000" with an app of type 3 whose versionCode is above the
 * installed one shows the upgrade dialog; anything else shows nothing.
 */
class VersionCheckCallback extends HttpCallback {
    final MainActivity activity;

    VersionCheckCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        // A reply that arrives while the activity is closing is dropped before parsing, so no
        // dialog is shown on a window that is going away.
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            AppVersion appVersion = JsonUtils.fromJson(body, AppVersion.class);
            // The conditions are checked left to right, so getData() is known non-null before
            // getAppType and getVersionCode are read. For example, a server versionCode of 12
            // against an installed 11 shows the dialog, while 11 against 11 does not.
            if (appVersion != null && "0000".equals(appVersion.getCode()) && appVersion.getData() != null
                    && appVersion.getData().getAppType() == 3
                    && appVersion.getData().getVersionCode() > StringUtil.getVersionCode(activity)) {
                new UpgradeDialog(activity, appVersion).show();
            }
        } catch (JsonSyntaxException e) {
            LogUtils.logError(activity.TAG, "version check: " + e.getMessage());
        }
    }
}
