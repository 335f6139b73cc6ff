// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the SDK entry point. init keeps the
// config; getAdManager hands out the one manager, whose ad natives serve local stand-in ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
        Log.d("TTAdSdk", "init appId=" + config.appId + " appName=" + config.appName);
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
