package com.pelvivel.lw.mvp.home.view;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelvivel.lw.module.base.BaseView;
import com.pelvivel.lw.module.home.model.MediaDetailData;

import java.util.List;

/** The video detail screen, as its presenter fills it. */
public interface VideoDetailView extends BaseView {
    /** The header's banner ad, or null when none came. */
    void showBannerAd(TTFeedAd ad);

    /**
     * The presenter calls this only when the response's "data" is a JSON object, never after a
     * failed request.
     */
    void showMediaDetailData(MediaDetailData data);

    /** The list ads, or null when none came. */
    void showVideoListAd(List<TTNativeAd> ads);
}
