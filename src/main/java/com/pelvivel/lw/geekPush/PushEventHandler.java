package com.pelvivel.lw.geekPush;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvivel.lw.module.home.activity.VideoInfoActivity;
import com.pelvivel.lw.module.smallvideo.activity.SmallVideoActivity;
import com.pelvivel.lw.util.ActivityUtils;
import com.pelvivel.lw.util.JsonUtils;

/**
 * Opens what a push payload ("pushData" of the main screen's intent) points at:
 * {"url", "title"} a web page; {"mediaId", "watchMode", "title"} a video, watch mode 0 on the video
 * page, any other in the small-video pager on that one video.
 */
public class PushEventHandler {

    /**
     * Field names must match the payload's keys.
     */
    static class PushData {
        String url;
        String title;
        String mediaId;
        int watchMode;
    }

    /**
     * Throws JsonSyntaxException for a payload that is not JSON.
     */
    public static void handlePushEvent(Activity activity, String json) {
        PushData data = JsonUtils.fromJson(json, PushData.class);
        if (data == null || activity.isFinishing()) {
            return;
        }
        // When a payload has both a url and a mediaId, the url wins.
        if (!TextUtils.isEmpty(data.url)) {
            ActivityUtils.openWebPage(activity, data.title, data.url, true, true);
        } else if (!TextUtils.isEmpty(data.mediaId)) {
            // A watchMode the payload leaves out stays 0 and opens the video page.
            Intent intent = new Intent(activity, data.watchMode == 0 ? VideoInfoActivity.class : SmallVideoActivity.class);
            intent.putExtra("mediaId", data.mediaId);
            // The title and singleMode go only to the small-video pager.
            if (data.watchMode != 0) {
                intent.putExtra("mediaTitle", data.title);
                intent.putExtra("singleMode", true);
            }
            activity.startActivity(intent);
        }
    }
}
