package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.module.widget.InputCommentDialog;

/** The comment popup's text is sent as a comment. */
class CommentListener implements InputCommentDialog.onInputDoneListener {
    final SmallVideoActivity activity;

    CommentListener(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(String content) {
        activity.sendComment(content);
    }
}
