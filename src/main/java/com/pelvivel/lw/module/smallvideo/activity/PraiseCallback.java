/*
 * Handles the server's answer to a like or unlike request from the full-screen pager. On a good
 * answer, and only while the activity still holds a current video, it asks the activity to redraw
 * that page's like count.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.module.http.Answer;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.smallvideo.adapter.SmallVideoTikTokAdapter;

/** The server took the like / unlike: the page's count follows. */
class PraiseCallback extends HttpCallback {
    final SmallVideoActivity activity;
    final SmallVideoTikTokAdapter.TikTokViewHolder holder;

    PraiseCallback(SmallVideoActivity activity, SmallVideoTikTokAdapter.TikTokViewHolder holder) {
        this.activity = activity;
        this.holder = holder;
    }

    @Override
    public void onResult(String body, String url) {
        // A failed answer leaves the page as it was, and nothing is shown to the user.
        if (Answer.of(body).ok() && activity.smallShowVideo != null) activity.setPraiseCount(holder);
    }
}
