/*
 * Receives the ad SDK's callbacks for native ads shown as rows of VideoListAdapter and logs clicks
 * and shows under the adapter's TAG. A plain click shows a toast chosen by whether the clicked
 * view holds the media_pic view. A creative click sends a tracking event whose name follows the
 * same test.
 */
package com.pelvivel.lw.module.home.adapter;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.ToastUtils;

class DetailAdInteractionListener implements TTNativeAd.AdInteractionListener {
  final VideoListAdapter adapter;
  final VideoListAdapter.AdViewHolder holder;
  DetailAdInteractionListener(VideoListAdapter adapter, VideoListAdapter.AdViewHolder holder) {
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onAdClicked(View view, TTNativeAd ad) {
    if (ad != null) {
      LogUtils.logDebug(adapter.TAG, "广告" + ad.getTitle() + "被点击");
    }
    if (view.findViewById(R.id.media_pic) != null) {
      ToastUtils.showSuccessToast("图片");
    } else {
      ToastUtils.showSuccessToast("文字");
    }
  }

  @Override
  public void onAdCreativeClick(View view, TTNativeAd ad) {
    if (ad != null) {
      LogUtils.logDebug(adapter.TAG, "广告" + ad.getTitle() + "被创意按钮被点击");
    }
    if (view.findViewById(R.id.media_pic) != null) {
      // The h5/apk value comes from the label that bindAdHolder set: "查看详情" contains "详情" and
      // gives "h5", while the download and call labels give "apk".
      NiuBuriedManager.getInstance().trackAdClickEvent("", "", "short_video_detail", "短视频详情", "YOUR_AD_SLOT_ID", ad.getTitle(), "穿山甲", holder.lookInfo.getText().toString().contains("详情") ? "h5" : "apk", "ad_click_1", ad.getDescription());
    } else {
      NiuBuriedManager.getInstance().trackAdClickEvent("", "", "short_video_detail", "短视频详情", "YOUR_AD_SLOT_ID", ad.getTitle(), "穿山甲", holder.lookInfo.getText().toString().contains("详情") ? "h5" : "apk", "ad_click_2", ad.getDescription());
    }
  }

  @Override
  public void onAdShow(TTNativeAd ad) {
    if (ad != null) {
      LogUtils.logDebug(adapter.TAG, "广告" + ad.getTitle() + "展示");
    }
  }
}
