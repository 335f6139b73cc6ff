package com.pelvivel.lw.comment.popup;

import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.smallvideo.model.SmallVideoCommentData;
import com.pelvivel.lw.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts a page of comments, marked first or next page, for the screen to show in the popup.
 */
class CommentResponseCallback extends HttpCallback {
    final CommentPopup popup;
    final boolean isNextPage;

    CommentResponseCallback(CommentPopup popup, boolean isNextPage) {
        this.popup = popup;
        this.isNextPage = isNextPage;
    }

    @Override
    public void onResult(String body, String url) {
        SmallVideoCommentData data = JsonUtils.fromJson(body, SmallVideoCommentData.class);
        // Nothing is posted when the body does not parse, the code is not "0000", or there is no
        // data.
        if (data == null || !"0000".equals(data.getCode()) || data.getData() == null) return;
        // The flag lets the receiver tell a further page from a first load.
        data.setNextPage(isNextPage);
        EventBus.getDefault().post(data);
    }
}
