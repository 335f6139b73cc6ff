/*
 * CommentManager.requestPage builds one per request. onResult checks the answer, lets the manager
 * record the page, then picks one of four paths by forDetails and by whether slots is empty; the
 * ad listeners finish the posting. For the pager, every path clears refreshing (pageFailed, the
 * direct post or DrawAdListener's post), so loadMoreVideos can ask again.
 */
package com.pelvivel.lw.logic.video;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.smallvideo.model.DataChangedEvent;
import com.pelvivel.lw.module.smallvideo.model.DetailsDataChanged;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoListData;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;
import com.pelvivel.lw.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

/**
 * A page of small videos: at the "short_video_adv" slots the pager's page gets draw ads and the
 * grid's the app's own ads before it is posted. A grid page that cannot be had is posted as null, or as
 * the Exception when the request failed.
 */
class VideoListCallback extends HttpCallback {
    final CommentManager manager;
    final int page;
    final boolean isPullDown;
    final boolean forDetails;

    VideoListCallback(CommentManager manager, int page, boolean isPullDown, boolean forDetails) {
        this.manager = manager;
        this.page = page;
        this.isPullDown = isPullDown;
        this.forDetails = forDetails;
    }

    @Override
    public void onResult(String body, String url) {
        SmallVideoListData data = JsonUtils.fromJson(body, SmallVideoListData.class);
        // An empty data list passes; only a missing one fails. A failed pager page posts nothing
        // and only clears refreshing.
        if (data == null || !"0000".equals(data.getCode()) || data.getData() == null) {
            manager.pageFailed(forDetails);
            if (!forDetails) EventBus.getDefault().post(new DataChangedEvent(isPullDown, null));
            return;
        }
        // pageNum moves to page + 1 here, before any ads arrive.
        manager.onPage(page, body, data);
        ArrayList<VideoOrAdData> videos = CommentManager.wrap(data.getData());
        // An empty array means the page goes out without ads, for either list.
        int[] slots = StringUtil.parseShortVideoAdv((String) SpUtils.get("short_video_adv", ""));
        if (forDetails && slots.length == 0) {
            manager.setRefreshing(false);
            EventBus.getDefault().post(new DetailsDataChanged(false, videos));
        } else if (forDetails) {
            // One ad is asked for per slot. insertAds then places ad i at slots[i] in the list as
            // it grows. For example, with slots {3, 8} and 10 videos, ad 0 goes to index 3 and ad
            // 1 to index 8 of the 11-item list; a slot past the page's end is skipped.
            AdSlot adSlot = new AdSlot.Builder().setCodeId((String) SpUtils.get("short_video_detail_ad_id", "YOUR_DETAIL_AD_ID"))
                    .setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).setAdCount(slots.length).build();
            TTAdManagerHolder.getTTAdNative(LwVideoApp.getInstance()).loadDrawFeedAd(adSlot, new DrawAdListener(manager, videos, slots));
        } else if (slots.length == 0) {
            EventBus.getDefault().post(new DataChangedEvent(isPullDown, videos));
        } else {
            BusinessRequest.smallAdBottom(new GeekAdCallback(isPullDown, videos, slots));
        }
    }

    @Override
    public void onFailed(Exception e) {
        manager.pageFailed(forDetails);
        // A grid failure posts the Exception itself, so grid subscribers receive an Exception
        // event, not a DataChangedEvent.
        if (!forDetails) EventBus.getDefault().post(e);
    }
}
