package com.pelvivel.lw.module.mine.activity;

import android.view.View;

import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.FeedBackBean;
import com.pelvivel.lw.module.mine.model.RefreshToken;
import com.pelvivel.lw.util.JsonUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Once the server has closed the session (or says it is closed already: a100007), the local one is
 * dropped, the logout button hidden and the login change posted.
 */
class LogoutCallback extends HttpCallback {
    final SettingActivity activity;

    LogoutCallback(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        try {
            FeedBackBean bean = JsonUtils.fromJson(body, FeedBackBean.class);
            // "a100007" is treated like success, so the local session is dropped either way.
            if (bean != null && ("0000".equals(bean.getCode()) || "a100007".equals(bean.getCode()))) {
                // The session is dropped before the event is posted, so subscribers such as
                // MineFragment read the logged-out state.
                UserManager.logout();
                activity.mBt_safe_exit.setVisibility(View.GONE);
                EventBus.getDefault().post(new RefreshToken());
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
