package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.http.Answer;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.ToastUtils;

/**
 * A comment was sent: the send time starts the wait before the next one, and the comment list
 * and count are loaded again so the comment shows.
 */
class CommentCallback extends HttpCallback {
    final SmallVideoActivity activity;
    final String content;

    CommentCallback(SmallVideoActivity activity, String content) {
        this.activity = activity;
        this.content = content;
    }

    @Override
    public void onResult(String body, String url) {
        Answer answer = Answer.of(body);
        if (answer.ok()) {
            // Only a successful send stamps the time, so a failed send does not start the wait.
            activity.lastSendCommentTime = System.currentTimeMillis();
            ToastUtils.showSuccessToast("评论成功");
            // The refresh needs the shown video's id. Without one, the comment list stays as it
            // was.
            if (activity.smallShowVideo != null) activity.commentPopWindow.refreshComments(activity.smallShowVideo.getId());
        } else if ("a100007".equals(answer.code)) {
            UserManager.login(activity);
        } else {
            ToastUtils.showSuccessToast(answer.message);
        }
    }

    @Override
    public void onFailed(Exception e) {
        // A network failure gets a fixed message. Server refusals show the server's own message.
        ToastUtils.showSuccessToast("评论失败，请检查网络");
    }
}
