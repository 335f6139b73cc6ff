/*
 * Receives the result of a native ad load and fills a banner made of a container, an image and a
 * description text. On a successful load it expands the container if hidden and restarts the
 * adapter's timed message 1002. It then loads the ad's first valid image with Glide, shows the
 * description, and registers the views so the SDK reports clicks and shows. Those callbacks are
 * only logged. A load error is only logged and leaves the banner as it was.
 */
package com.pelvivel.lw.module.home.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.util.ExpandAnimator;
import com.pelvivel.lw.util.LogUtils;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

class AdLoadListener implements TTAdNative.NativeAdListener {

    /**
     * Supplies the context, TAG, handler, Glide options and interval used while filling the
     * banner.
     */
    final VideoRecyclerViewAdapter adapter;

    final LinearLayout container;

    final ImageView image;

    final TextView descText;

    AdLoadListener(VideoRecyclerViewAdapter adapter, LinearLayout container, ImageView image, TextView desc) {
        this.adapter = adapter;
        this.container = container;
        this.image = image;
        this.descText = desc;
    }

    @Override
    public void onError(int code, String message) {
        // Only logged, so a failed load leaves the banner showing whatever it had before.
        LogUtils.logDebug(adapter.TAG, "code----->" + code + "   message--->" + message);
    }

    @Override
    public void onNativeAdLoad(List<TTNativeAd> ads) {
        // Only the first ad is used.
        if (ads == null || ads.isEmpty() || ads.get(0) == null) {
            return;
        }
        // The expand animation runs only from the GONE state; a banner that is already visible is
        // refilled in place without animating again.
        if (container.getVisibility() == View.GONE) {
            ExpandAnimator.create(adapter.context, container, 60).start();
        }
        // Clearing any pending 1002 first keeps at most one such message queued, so repeated loads
        // restart the timer instead of stacking timers.
        adapter.mHandler.removeMessages(1002);
        // sendEmptyMessageDelayed takes milliseconds, so the interval is scaled by 1000; for
        // example, a value of 30 gives a delay of 30000 ms.
        adapter.mHandler.sendEmptyMessageDelayed(1002, adapter.playAdIntevalTime * 1000);
        TTNativeAd ad = ads.get(0);

        // 添加广告图片
        if (ad.getImageList() != null && !ad.getImageList().isEmpty()) {
            TTImage ttImage = ad.getImageList().get(0);
            // An invalid or null first image is skipped and no other entry in the list is tried.
            if (ttImage != null && ttImage.isValid()) {
                LogUtils.logDebug("Time------->", "" + ttImage.getImageUrl());
                // The default shape is set as the background, and the Glide options supply any
                // placeholder drawn while the URL loads.
                image.setBackgroundResource(R.drawable.shape_video_default);
                RequestBuilder<Drawable> request =
                        Glide.with(adapter.context).load(ttImage.getImageUrl());
                request.apply(adapter.requestOptions);
                request.into(image);
            }
        }
        // 添加广告描述
        descText.setText(ad.getDescription());

        // Taps on either the whole container or the image count as ad clicks.
        List<View> clickView = new ArrayList<>();
        clickView.add(container);
        clickView.add(image);

        List<View> displayView = new ArrayList<>();
        // Only the image is passed as the view whose display the SDK tracks.
        displayView.add(image);

        // This listener only logs; unlike the home-list tracker, it sends no tracking events.
        ad.registerViewForInteraction(container, clickView, displayView, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    LogUtils.logDebug(adapter.TAG, "广告" + ttNativeAd.getTitle() + "被点击");
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    LogUtils.logDebug(adapter.TAG, "广告" + ttNativeAd.getTitle() + "被创意按钮被点击");
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    LogUtils.logDebug(adapter.TAG, "广告" + ttNativeAd.getTitle() + "展示");
                }
            }
        });
    }
}
