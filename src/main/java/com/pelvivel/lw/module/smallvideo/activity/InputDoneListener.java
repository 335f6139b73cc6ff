package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.module.widget.InputCommentDialog;

/** The comment dialog's text is sent as a comment. */
class InputDoneListener implements InputCommentDialog.onInputDoneListener {
    final SmallVideoActivity activity;

    InputDoneListener(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDone(String content) {
        // The typed text is passed to sendComment unchanged.
        activity.sendComment(content);
    }
}
