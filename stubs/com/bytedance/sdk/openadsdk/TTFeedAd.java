// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a feed ad, as loadFeedAd hands back.
package com.bytedance.sdk.openadsdk;

public interface TTFeedAd extends TTNativeAd {

    double getAppScore();

    int getAppSize();

    int getImageMode();
}
