package com.pelvivel.lw.logic.video;

import com.pelvivel.lw.module.http.Answer;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.smallvideo.model.UnlikeEvent;
import com.pelvivel.lw.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts the server's answer to a collect or "not interested" request as an UnlikeEvent.
 */
class StateCallback extends HttpCallback {
    final boolean isUnlike;

    StateCallback(boolean isUnlike) {
        this.isUnlike = isUnlike;
    }

    @Override
    public void onResult(String body, String url) {
        Answer answer = JsonUtils.fromJson(body, Answer.class);
        // An unparseable body posts nothing. The code and message are passed on unchecked, so
        // subscribers judge success themselves.
        if (answer != null) EventBus.getDefault().post(new UnlikeEvent(answer.code, answer.message, isUnlike));
    }
}
