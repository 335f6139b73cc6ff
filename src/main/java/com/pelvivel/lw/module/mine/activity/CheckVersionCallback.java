/*
 * Handles the response of the app version check for AboutUsActivity: the JSON result is parsed
 * into AppVersion, and then either an UpgradeDialog is shown or the activity's version label is
 * reset to the up-to-date text, grey colour and no icons. The callback writes straight into the
 * activity's package-visible mTv_get_versionname2 field, so it has to stay in the same package as
 * that activity.
 */
package com.pelvivel.lw.module.mine.activity;

import android.os.Build;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.versionupdate.AppVersion;
import com.pelvivel.lw.module.versionupdate.UpgradeDialog;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.StringUtil;
import com.google.gson.JsonSyntaxException;

/** Check the apk version */
class CheckVersionCallback extends HttpCallback {
    /**
     * Held for the whole request; every UI change goes through it, and its lifecycle state is
     * checked before any change is made.
     */
    final AboutUsActivity activity;

    CheckVersionCallback(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result, String url) {
        LogUtils.logDebug("checkAppVersion", result);
        // A response may arrive after the user has left the screen, so nothing is touched once the
        // activity is finishing.
        if (activity.isFinishing()) {
            return;
        }
        // Activity.isDestroyed only exists from API 17, so older devices rely on the finishing
        // check alone.
        if (Build.VERSION.SDK_INT >= 17 && activity.isDestroyed()) {
            return;
        }
        try {
            AppVersion appVersion = JsonUtils.fromJson(result, AppVersion.class);
            if (appVersion == null || appVersion.getCode() == null) {
                // 获取不到版本信息
                activity.mTv_get_versionname2.setText("已经是最新版本");
                activity.mTv_get_versionname2.setTextColor(activity.getResources().getColor(R.color.color_8D8A82));
                activity.mTv_get_versionname2.setCompoundDrawables(null, null, null, null);
            } else {
                // An upgrade is offered only when all of these hold: code "0000", data present,
                // app type 3, and a server versionCode above the installed one. For example,
                // server 12 against installed 11 shows the dialog, while 11 against 11 falls
                // through to the up-to-date label.
                if (appVersion.getCode().equals("0000")) {
                    // 获取成功,发现新版本
                    if (appVersion != null &&
                            appVersion.getData() != null &&
                            appVersion.getData().getAppType() == 3 &&
                            appVersion.getData().getVersionCode() > StringUtil.getVersionCode(activity)) {
                        LogUtils.logDebug("getVersionInfo", "1111");
                        UpgradeDialog upgradeDialog = new UpgradeDialog(activity, appVersion);
                        upgradeDialog.show();
                    } else {
                        activity.mTv_get_versionname2.setText("已经是最新版本");
                        activity.mTv_get_versionname2.setTextColor(activity.getResources().getColor(R.color.color_8D8A82));
                        activity.mTv_get_versionname2.setCompoundDrawables(null, null, null, null);
                    }
                } else {
                    // 获取失败
                    activity.mTv_get_versionname2.setText("已经是最新版本");
                    activity.mTv_get_versionname2.setTextColor(activity.getResources().getColor(R.color.color_8D8A82));
                    activity.mTv_get_versionname2.setCompoundDrawables(null, null, null, null);
                }
            }
        } catch (JsonSyntaxException e) {
            // Malformed JSON leaves the label unchanged; other runtime exceptions are not caught
            // here.
            e.printStackTrace();
        }
    }
}
