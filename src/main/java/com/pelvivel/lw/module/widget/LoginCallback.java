package com.pelvivel.lw.module.widget;

import com.pelvivel.lw.account.login.manager.core.LoginManager;

/**
 * Runs the login dialog's done listener once a login it started has succeeded.
 */
class LoginCallback implements LoginManager.Callback {

    private final LoginDialog dialog;

    LoginCallback(LoginDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLoginDone() {
        // The listener is optional; with none set, a successful login does nothing here.
        if (dialog.onLoginDoneListener != null) {
            dialog.onLoginDoneListener.onLoginDone();
        }
    }
}
