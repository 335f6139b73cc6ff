package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoDetailsInfo;
import com.pelvivel.lw.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/** The video's details came: they are posted for the screen to show and play. */
class DetailsCallback extends HttpCallback {
    final SmallVideoActivity activity;

    DetailsCallback(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        SmallVideoDetailsInfo info = JsonUtils.fromJson(body, SmallVideoDetailsInfo.class);
        // Only code "0000" is posted. Parse failures and other codes post nothing, so the screen
        // gets no details.
        if (info != null && "0000".equals(info.getCode())) EventBus.getDefault().post(info);
    }
}
