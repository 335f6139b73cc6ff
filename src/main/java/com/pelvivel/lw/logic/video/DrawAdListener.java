package com.pelvivel.lw.logic.video;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.pelvivel.lw.module.smallvideo.model.DetailsDataChanged;
import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts full-screen draw ads between the videos of a pager page and posts it; without ads the page
 * goes out as it is.
 */
class DrawAdListener implements TTAdNative.DrawFeedAdListener {
    final CommentManager manager;
    final ArrayList<VideoOrAdData> videos;
    final int[] slots;

    DrawAdListener(CommentManager manager, ArrayList<VideoOrAdData> videos, int[] slots) {
        this.manager = manager;
        this.videos = videos;
        this.slots = slots;
    }

    @Override
    public void onError(int code, String message) {
        // A failed ad load still posts the page without ads, so the pager is not left waiting.
        post();
    }

    @Override
    public void onDrawFeedAdLoad(List<TTDrawFeedAd> ads) {
        CommentManager.insertAds(videos, slots, ads);
        post();
    }

    private void post() {
        // The flag is cleared before posting, so a subscriber reacting to the event can already
        // ask for the next page.
        manager.setRefreshing(false);
        EventBus.getDefault().post(new DetailsDataChanged(false, videos));
    }
}
