/*
 * Handles interaction callbacks for one native ad row in the home video list. Plain clicks are
 * only logged. Creative-button clicks and displays are logged and also reported to
 * NiuBuriedManager. Each report carries a page number and a 1-based slot derived from the row
 * position. The adapter, position and holder are fixed at construction, but the adapter's
 * pageIndex, adsSize, mPage_id and mLabel are read when each callback fires.
 */
package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.constants.APIConfig;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.LogUtils;

class AdInteractionTracker implements TTNativeAd.AdInteractionListener {

    /**
     * Row index as it was when this listener was built; it is not updated afterwards.
     */
    final int position;

    final VideoRecyclerViewAdapter.AdViewHolder holder;

    final VideoRecyclerViewAdapter adapter;

    AdInteractionTracker(VideoRecyclerViewAdapter adapter, int position, VideoRecyclerViewAdapter.AdViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ttNativeAd) {
        // No tracking event is sent here, so a plain click is counted only in the log.
        if (ttNativeAd != null) {
            LogUtils.logDebug(adapter.TAG, "广告" + ttNativeAd.getTitle() + "被点击");
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
            LogUtils.logDebug(adapter.TAG, "广告" + ttNativeAd.getTitle() + "被创意按钮被点击");
            if (view.findViewById(R.id.ad_img) != null) {
                // Page is pageIndex + (position + 1) / (HOME_DEFAULT_PAGE_SIZE + adsSize), using
                // integer division. If that divisor were 12 and pageIndex 1, position 10 gives 1 +
                // 11/12 = 1 and position 11 gives 1 + 12/12 = 2. The ad type is h5 when the
                // download button's text contains 详情, and apk otherwise. ad_click_1 is sent when
                // the clicked view has an ad_img child.
                NiuBuriedManager.getInstance().trackAdClickEvent("" + (adapter.pageIndex + (position + 1) / (APIConfig.HOME_DEFAULT_PAGE_SIZE + adapter.adsSize))
                        , "" + (position + 1), "homepage_" + adapter.mPage_id, adapter.mLabel, "YOUR_AD_CODE_ID", ttNativeAd.getTitle(),
                        "穿山甲"
                        , holder.download.getText().toString().contains("详情") ? "h5" : "apk"
                        , "ad_click_1", ttNativeAd.getDescription());
            } else {
                // Same values as the branch above; only the event name changes, to ad_click_2, for
                // a clicked view without an ad_img child.
                NiuBuriedManager.getInstance().trackAdClickEvent("" + (adapter.pageIndex + (position + 1) / (APIConfig.HOME_DEFAULT_PAGE_SIZE + adapter.adsSize))
                        , "" + (position + 1), "homepage_" + adapter.mPage_id, adapter.mLabel, "YOUR_AD_CODE_ID", ttNativeAd.getTitle(),
                        "穿山甲"
                        , holder.download.getText().toString().contains("详情") ? "h5" : "apk"
                        , "ad_click_2", ttNativeAd.getDescription());
            }
        }
    }

    @Override
    public void onAdShow(TTNativeAd ttNativeAd) {
        if (ttNativeAd != null) {
            LogUtils.logDebug(adapter.TAG, "广告" + ttNativeAd.getTitle() + "展示");
            // Like the click events, display events report position + 1.
            NiuBuriedManager.getInstance().trackAdDisplayEvent("" + (adapter.pageIndex + (position + 1) / (APIConfig.HOME_DEFAULT_PAGE_SIZE + adapter.adsSize))
                    , "" + (position + 1), "homepage_" + adapter.mPage_id, adapter.mLabel, "YOUR_AD_CODE_ID", ttNativeAd.getTitle(),
                    "穿山甲");
        }
    }
}
