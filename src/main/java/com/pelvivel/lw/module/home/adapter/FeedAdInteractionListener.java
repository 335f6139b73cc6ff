/*
 * Handles the ad SDK's callbacks for native ads in VideoInfoAdapter's ad rows. Every callback logs
 * under the adapter's tag, and only a creative click sends a tracking event. It mirrors the
 * detail-list listener except that a plain click shows no toast.
 */
package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.LogUtils;

class FeedAdInteractionListener implements TTNativeAd.AdInteractionListener {
  final VideoInfoAdapter adapter;
  final VideoInfoAdapter.AdViewHolder holder;
  FeedAdInteractionListener(VideoInfoAdapter adapter, VideoInfoAdapter.AdViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onAdClicked(View view, TTNativeAd ad) {
    if (ad != null) {
      LogUtils.logDebug(adapter.tag, "广告" + ad.getTitle() + "被点击");
    }
  }

  @Override
  public void onAdCreativeClick(View view, TTNativeAd ad) {
    if (ad != null) {
      LogUtils.logDebug(adapter.tag, "广告" + ad.getTitle() + "被创意按钮被点击");
    }
    // findViewById also matches the clicked view itself as well as its children. A view holding
    // media_pic reports "ad_click_1" and any other reports "ad_click_2". The h5/apk value depends
    // on whether lookInfo's text contains "详情".
    if (view.findViewById(R.id.media_pic) != null) {
      NiuBuriedManager.getInstance().trackAdClickEvent("", "", "short_video_detail", "短视频详情", "YOUR_AD_SLOT_ID", ad.getTitle(), "穿山甲", holder.lookInfo.getText().toString().contains("详情") ? "h5" : "apk", "ad_click_1", ad.getDescription());
    } else {
      NiuBuriedManager.getInstance().trackAdClickEvent("", "", "short_video_detail", "短视频详情", "YOUR_AD_SLOT_ID", ad.getTitle(), "穿山甲" , holder.lookInfo.getText().toString().contains("详情") ? "h5" : "apk", "ad_click_2", ad.getDescription());
    }
  }

  @Override
  public void onAdShow(TTNativeAd ad) {
    if (ad != null) {
      LogUtils.logDebug(adapter.tag, "广告" + ad.getTitle() + "展示");
    }
  }
}
