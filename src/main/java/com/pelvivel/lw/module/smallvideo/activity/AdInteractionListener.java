/*
 * Reports a pager ad's clicks to NiuBuriedManager and logs when it is shown. Each instance is
 * bound to one pager position, which is sent with every click.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.LogUtils;

/** The pager's ad page was shown or tapped. */
class AdInteractionListener implements TTNativeAd.AdInteractionListener {
    final SmallVideoActivity activity;
    /**
     * The ad's page index in the pager, sent as text.
     */
    final int position;

    AdInteractionListener(SmallVideoActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onAdClicked(View view, TTNativeAd ad) {
        // Both click kinds go through track and differ only in the click-type label.
        track(ad, "ad_click_2");
    }

    @Override
    public void onAdCreativeClick(View view, TTNativeAd ad) {
        track(ad, "ad_click_1");
    }

    @Override
    public void onAdShow(TTNativeAd ad) {
        if (ad != null) LogUtils.logDebug(SmallVideoActivity.TAG, "small ad show:" + ad.getTitle());
    }

    private void track(TTNativeAd ad, String clickType) {
        // A null ad sends nothing.
        if (ad == null) return;
        // position + "" turns, for example, 3 into "3" for the tracking call.
        NiuBuriedManager.getInstance().trackAdClickEvent("", position + "", "small_video_detail", "小视频详情",
                "YOUR_AD_SLOT_ID", ad.getTitle(), "穿山甲", "apk", clickType, ad.getDescription());
    }
}
