/*
 * Three independent loads feed VideoDetailView. A single feed ad fills the banner, the video's
 * detail comes from BusinessRequest.getVideoInfo, and two native ads fill the list. Each answer is
 * passed on only while mView is set, so a detached view gets no calls. Both ad loads report null
 * on error, so the view can lay out without ads. getVideoBean converts a MediaBean to the player's
 * BaseVideoBean without any request.
 */
package com.pelvivel.lw.mvp.home.presenter;

import android.app.Activity;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.google.gson.JsonObject;
import com.pelvivel.lw.module.base.BasePresenterImpl;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.home.model.BaseVideoBean;
import com.pelvivel.lw.module.home.model.MediaBean;
import com.pelvivel.lw.module.home.model.MediaDetailData;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.mvp.home.view.VideoDetailView;
import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;

import java.util.List;

/**
 * Loads the detail screen: the header's banner ad first (the view then asks for the video), the
 * video with its related videos from the server, and the list ads.
 */
public class VideoDetailPresenter extends BasePresenterImpl<VideoDetailView> {

    /** One feed ad for the header banner; the view hears of it even when none came. */
    public void loadMediaDetail(Activity activity) {
        // The slot id is read from SpUtils. When that id is empty, the literal id in the builder
        // is used instead.
        String codeId = (String) SpUtils.get("short_video_detail_ad_id", "");
        AdSlot slot = new AdSlot.Builder().setCodeId(TextUtils.isEmpty(codeId) ? "YOUR_AD_SLOT_ID" : codeId)
                .setSupportDeepLink(true).setImageAcceptedSize(690, 388).setAdCount(1).build();
        TTAdManagerHolder.getTTAdNative(activity).loadFeedAd(slot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mView != null) mView.showBannerAd(null);
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> ads) {
                // A null or empty list becomes null, so the view has a single "no ad" case. Only
                // the first ad is passed on.
                if (mView != null) mView.showBannerAd(ads == null || ads.isEmpty() ? null : ads.get(0));
            }
        });
    }

    public void loadMediaDetailById(String videoId) {
        BusinessRequest.getVideoInfo(videoId, new HttpCallback() {
            @Override
            public void onResult(String body, String url) {
                // The reply is parsed twice: once into a JsonObject to find data, then data's text
                // into MediaDetailData. A reply without an object data shows nothing.
                JsonObject answer = JsonUtils.fromJson(body, JsonObject.class);
                if (mView != null && answer != null && answer.has("data") && answer.get("data").isJsonObject()) {
                    mView.showMediaDetailData(JsonUtils.fromJson(answer.get("data").toString(), MediaDetailData.class));
                }
            }
        });
    }

    /** Two native ads for the list (after the header and after the sixth related video). */
    public void loadListAd(Activity activity, String codeId) {
        // The slot id comes from the caller, with the same empty-id fallback as the banner.
        AdSlot slot = new AdSlot.Builder().setCodeId(TextUtils.isEmpty(codeId) ? "YOUR_AD_SLOT_ID" : codeId)
                .setSupportDeepLink(true).setImageAcceptedSize(640, 320).setNativeAdType(1).setAdCount(2).build();
        TTAdManagerHolder.getTTAdNative(activity).loadNativeAd(slot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int code, String message) {
                if (mView != null) mView.showVideoListAd(null);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> ads) {
                // Unlike the banner, the list is passed on as it came, so the view may receive
                // null or an empty list here too.
                if (mView != null) mView.showVideoListAd(ads);
            }
        });
    }

    /** The player's copy of a video, as the play history keeps it. */
    public BaseVideoBean getVideoBean(MediaBean media) {
        BaseVideoBean bean = new BaseVideoBean();
        bean.setId(media.getId());
        bean.setTitle(media.getTitle());
        bean.setCoverImage(media.getCoverImage());
        bean.setUrl(media.getUrl());
        bean.setDuration(media.getDuration());
        // The count is parsed only when numeric, so a non-numeric value leaves watchNums at the
        // bean's default instead of throwing NumberFormatException.
        if (StringUtil.isNumeric(media.getWatchedTimes())) {
            bean.setWatchNums(Long.parseLong(media.getWatchedTimes()));
        }
        // Every bean built here gets watch mode 0.
        bean.setWatchMode(0);
        return bean;
    }
}
