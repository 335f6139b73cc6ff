package com.pelvivel.lw.module.home.activity;

import com.pelvivel.lw.ijkPlayer.listener.OnProgressListener;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StringUtil;

/**
 * As on the feed: once the shown video has played "video_below_id_process" percent (50 by
 * default), its score is raised, once per video.
 */
class ProgressListener implements OnProgressListener {
    final VideoDetailActivity activity;

    ProgressListener(VideoDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgress(int position, int duration) {
        String process = (String) SpUtils.get("video_below_id_process", "50");
        int percent = StringUtil.isNumeric(process) ? Integer.parseInt(process) : 50;
        if (activity.showMedia == null || duration <= 0 || position * 100L < (long) percent * duration
                || activity.showMedia.getId().equals(activity.updateVideoId)) {
            return;
        }
        activity.updateVideoId = activity.showMedia.getId();
        BusinessRequest.updateVideoScore(activity.updateVideoId, new HttpCallback() {
            @Override
            public void onResult(String body, String url) {
                LogUtils.logDebug(activity.TAG, url + " -> " + body);
            }
        });
    }
}
