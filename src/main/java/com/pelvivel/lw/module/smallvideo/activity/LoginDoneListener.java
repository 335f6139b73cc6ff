package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.module.widget.LoginDialog;

/** A guest's comment is sent once the login it asked for is done. */
class LoginDoneListener implements LoginDialog.onLoginDoneListener {
    final SmallVideoActivity activity;
    final String content;

    LoginDoneListener(SmallVideoActivity activity, String content) {
        this.activity = activity;
        // The unsent text is kept so it can be sent once login is done, without retyping.
        this.content = content;
    }

    @Override
    public void onLoginDone() {
        activity.sendComment(content);
    }
}
