/*
 * Receives interaction callbacks from a native ad bound to one row of the lock-screen video list.
 * Clicks and shows are only logged. A creative click also sends an ad-click tracking event built
 * from the row position, the adapter's page index and label, and the ad's title and description.
 */
package com.pelvivel.lw.lockscreen;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.constants.APIConfig;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.LogUtils;

class AdInteractionHandler implements TTNativeAd.AdInteractionListener {
    final VideoFlowAdapter adapter;
    final int position;
    final VideoFlowAdapter.AdViewHolder holder;

    AdInteractionHandler(VideoFlowAdapter adapter, int position, VideoFlowAdapter.AdViewHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad != null) {
            LogUtils.logDebug(adapter.TAG, "广告" + ad.getTitle() + "被点击");
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad != null) {
            LogUtils.logDebug(adapter.TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
            // If the clicked view contains the ad_img child, the click is reported as ad_click_1,
            // otherwise as ad_click_2; the two calls are otherwise identical.
            if (view.findViewById(R.id.ad_img) != null) {
                // The page is pageIndex plus (position + 1) / (HOME_DEFAULT_PAGE_SIZE + 2) in
                // integer division, so rows stay on pageIndex until position + 1 reaches that
                // divisor. Button text containing 详情 reports h5, any other text reports apk.
                NiuBuriedManager.getInstance().trackAdClickEvent("" + (adapter.pageIndex + (position + 1) / (APIConfig.HOME_DEFAULT_PAGE_SIZE + 2)), "" + (position + 1), "lockpage", adapter.mLabel, "YOUR_TT_AD_CODE_ID", ad.getTitle(), "穿山甲", holder.downloadButton.getText().toString().contains("详情") ? "h5" : "apk", "ad_click_1", ad.getDescription());
            } else {
                NiuBuriedManager.getInstance().trackAdClickEvent("" + (adapter.pageIndex + (position + 1) / (APIConfig.HOME_DEFAULT_PAGE_SIZE + 2)), "" + (position + 1), "lockpage", adapter.mLabel, "YOUR_TT_AD_CODE_ID", ad.getTitle(), "穿山甲", holder.downloadButton.getText().toString().contains("详情") ? "h5" : "apk", "ad_click_2", ad.getDescription());

            }
        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (ad != null) {
            LogUtils.logDebug(adapter.TAG, "广告" + ad.getTitle() + "展示");
        }
    }
}
