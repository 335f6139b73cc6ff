package com.pelvivel.lw.logic.video;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.smallvideo.model.DataChangedEvent;
import com.pelvivel.lw.module.smallvideo.model.GeekAdData;
import com.pelvivel.lw.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

import com.pelvivel.lw.module.smallvideo.model.VideoOrAdData;

import java.util.ArrayList;

/**
 * Puts the app's own ads into a grid page, one at each slot inside the page while ads last, and
 * posts the page; without ads the page goes out as it is.
 */
class GeekAdCallback extends HttpCallback {
    final boolean isPullDown;
    final ArrayList<VideoOrAdData> videos;
    final int[] slots;

    GeekAdCallback(boolean isPullDown, ArrayList<VideoOrAdData> videos, int[] slots) {
        this.isPullDown = isPullDown;
        this.videos = videos;
        this.slots = slots;
    }

    @Override
    public void onResult(String body, String url) {
        GeekAdData.ListResponse ads = JsonUtils.fromJson(body, GeekAdData.ListResponse.class);
        // A wrong code or a missing list leaves the page without ads, but it is still posted.
        if (ads != null && "0000".equals(ads.code) && ads.data != null) {
            CommentManager.insertAds(videos, slots, ads.data);
        }
        EventBus.getDefault().post(new DataChangedEvent(isPullDown, videos));
    }

    @Override
    public void onFailed(Exception e) {
        // An ad failure never holds the page back: the videos go out unchanged.
        EventBus.getDefault().post(new DataChangedEvent(isPullDown, videos));
    }
}
