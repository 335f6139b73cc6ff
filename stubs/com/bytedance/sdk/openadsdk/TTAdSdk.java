// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the SDK entry point. init does
// nothing; getAdManager hands out the one manager, whose ad natives serve local stand-in ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class TTAdSdk {

    private static final TTAdManager MANAGER = new TTAdManager();

    private TTAdSdk() {
    }

    public static void init(Context context, TTAdConfig config) {
    }

    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
