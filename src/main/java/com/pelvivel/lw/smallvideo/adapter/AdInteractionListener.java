/*
 * Receives the ad SDK's click and show callbacks for one feed-ad row of SmallVideoListAdapter and
 * logs each one. Creative clicks also send a click event through NiuBuriedManager. The adapter's
 * pageOffset and item count are read at click time, while the row position is fixed when the
 * listener is made during registration.
 */
package com.pelvivel.lw.smallvideo.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.constants.APIConfig;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.LogUtils;

class AdInteractionListener implements TTNativeAd.AdInteractionListener {
    final SmallVideoListAdapter adapter;
    final int position;

    AdInteractionListener(SmallVideoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        if (ad != null) {
            LogUtils.logDebug(SmallVideoListAdapter.TAG, "广告" + ad.getTitle() + "被点击");
        }
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        if (ad != null) {
            LogUtils.logDebug(SmallVideoListAdapter.TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
            // A click on the cover reports ad_click_1, any other creative view ad_click_2.
            if (view.findViewById(R.id.small_video_img) != null) {
                // The page value is pageOffset plus the integer quotient of item count by
                // SMALL_DEFAULT_PAGE_SIZE, summed before it becomes a string: with pageOffset 1,
                // 25 items and a page size of 10 it sends "3".
                NiuBuriedManager.getInstance().trackAdClickEvent(adapter.pageOffset + adapter.getItemCount() / APIConfig.SMALL_DEFAULT_PAGE_SIZE + "", position + "",
                        "video", "小视频", "YOUR_AD_SLOT_ID",
                        ad.getTitle(), "穿山甲", "apk", "ad_click_1", ad.getDescription());
            } else {
                NiuBuriedManager.getInstance().trackAdClickEvent(adapter.pageOffset + adapter.getItemCount() / APIConfig.SMALL_DEFAULT_PAGE_SIZE + "", position + "",
                        "video", "小视频", "YOUR_AD_SLOT_ID",
                        ad.getTitle(), "穿山甲", "apk", "ad_click_2", ad.getDescription());
            }

        }
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (ad != null) {
            LogUtils.logDebug(SmallVideoListAdapter.TAG, "广告" + ad.getTitle() + "展示");
        }
    }
}
