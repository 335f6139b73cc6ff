/*
 * Picks the sign-in path from the id of the tapped view: the WeChat row's id builds a WeChat
 * authorization request and hands it to the WeChat app, and any other id opens the phone login
 * screen.
 */
package com.pelvivel.lw.account.login.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.mine.activity.PhoneLoginActivity;
import com.pelvivel.lw.util.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * One login the user asked for by tapping a row of the login dialog: the phone row opens the
 * phone login screen, the WeChat row asks WeChat for sign-in.
 */
public class LoginRequest {

    private final Context context;
    private final View view;

    public LoginRequest(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    public void login() {
        if (view.getId() == R.id.wx_login) {
            // The API object is created and registered under the same app id before any call on
            // it.
            IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            api.registerApp("YOUR_WECHAT_APP_ID");
            // Without the WeChat app installed no request is sent, and a toast asks the user to
            // install it instead.
            if (api.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                // snsapi_userinfo asks for the user's profile, and WeChat hands the state value
                // back unchanged with its reply.
                req.scope = "snsapi_userinfo";
                req.state = "WEIXIN_LOGIN_STATE";
                api.sendReq(req);
            } else {
                ToastUtils.showSuccessToast("请先安装微信应用");
            }
        } else {
            Intent intent = new Intent(context, PhoneLoginActivity.class);
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK, or Android throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
