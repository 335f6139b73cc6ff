package com.pelvivel.lw.account.login.manager.core;

import com.pelvivel.lw.account.login.request.LoginRequest;

/**
 * Starts a login through the request the caller set and keeps the callback to run once the user
 * is signed in (the login screen reports that through {@link #onLoginDone()}).
 */
public class LoginManager {

    public interface Callback {
        void onLoginDone();
    }

    /**
     * There is one shared instance, so the callback and request survive across screens.
     */
    private static final LoginManager INSTANCE = new LoginManager();

    private Callback callback;
    private LoginRequest request;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    public void setRequest(LoginRequest request) {
        this.request = request;
    }

    public void login() {
        // With no request set, login does nothing.
        if (request != null) {
            request.login();
        }
    }

    /**
     * Runs the waiting callback once, after a login has stored the session.
     */
    public void onLoginDone() {
        // The callback is cleared before it runs, so a repeated or nested onLoginDone cannot run
        // it twice.
        Callback cb = callback;
        callback = null;
        if (cb != null) {
            cb.onLoginDone();
        }
    }
}
