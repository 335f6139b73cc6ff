package com.pelvivel.lw.module.home.fragment;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.pelvivel.lw.module.home.model.HomeVideoData;

import java.util.List;

/**
 * Feed ads for a loaded page: they are merged into it; when the main slot fails the backup slot
 * is tried, and when that fails too the page goes on with the own-server ads.
 */
class ListFeedAdListener implements TTAdNative.FeedAdListener {
    final VideoListFragment fragment;
    final int advType;
    final HomeVideoData data;
    final AdSlot adSlot;

    ListFeedAdListener(VideoListFragment fragment, int advType, HomeVideoData data, AdSlot adSlot) {
        this.fragment = fragment;
        this.advType = advType;
        this.data = data;
        this.adSlot = adSlot;
    }

    @Override
    public void onError(int code, String message) {
        // Type 1 retries once with type 2. Any other type, including a failed retry, goes to
        // getGeekAd with that type.
        if (advType == 1) {
            fragment.loadListAd(data, 2);
        } else {
            fragment.getGeekAd(data, advType);
        }
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        // A success passes the ads on directly, with no further request.
        fragment.dealWithHomeVideo(data, ads, null);
    }
}
