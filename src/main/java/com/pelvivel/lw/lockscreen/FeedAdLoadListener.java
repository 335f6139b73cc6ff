package com.pelvivel.lw.lockscreen;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pelvivel.lw.module.home.model.HomeVideoData;

import java.util.List;

/**
 * Feed ads for a loaded page: they are merged into it; when the main slot fails the backup slot
 * is tried, and when that fails too the page shows without ads.
 */
class FeedAdLoadListener implements TTAdNative.FeedAdListener {
    final VideoFlowListFragment fragment;
    final int fromCodeType;
    final HomeVideoData data;
    final AdSlot adSlot;

    FeedAdLoadListener(VideoFlowListFragment fragment, int fromCodeType, HomeVideoData data, AdSlot adSlot) {
        this.fragment = fragment;
        this.fromCodeType = fromCodeType;
        this.data = data;
        this.adSlot = adSlot;
    }

    @Override
    public void onError(int code, String message) {
        // Type 1 is the main slot, so its failure retries with the backup slot 2. A failure of
        // slot 2 ends the chain.
        if (fromCodeType == 1) {
            fragment.loadListAd(data, 2);
        } else {
            // A null ad list still lets the page show, just without ads.
            fragment.dealWithHomeVideo(data, null);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        fragment.dealWithHomeVideo(data, ads);
    }
}
