/*
 * Session values are written into SpUtils under keys prefixed by the entered phone number. A
 * refused answer or a failed call only re-enables the login button.
 */
package com.pelvivel.lw.module.mine.activity;

import com.pelvivel.lw.account.login.manager.core.LoginManager;
import com.pelvivel.lw.module.mine.model.MineBean;
import com.pelvivel.lw.module.mine.model.RefreshToken;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.ToastUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Answer to the phone login: stores the session under the number (the keys BusinessRequest and
 * UserManager read), announces it, runs the waiting login callback and closes the screen.
 */
class PhoneLoginCallback extends AccountCallback {

    private final String phone;

    PhoneLoginCallback(PhoneLoginActivity activity, String phone) {
        super(activity);
        this.phone = phone;
    }

    @Override
    void onOk(MineBean.DataBean data) {
        // Written first, because every other key is prefixed with this number, and readers find
        // the prefix through this entry.
        SpUtils.put("USER_PHONE_NUMBER", phone);
        SpUtils.put(phone + "USERID", data.getUserId());
        SpUtils.put(phone + "APPID", data.getAppId());
        SpUtils.put(phone + "TOKEN", data.getToken());
        SpUtils.put(phone + "SIGN", data.getSign());
        SpUtils.put(phone + "NAME", data.getNickname());
        // Nullable profile fields are stored as empty strings. The user id, app id, token, sign
        // and nickname are stored as the server sent them.
        SpUtils.put(phone + "TEL", data.getPhoneNum() == null ? "" : data.getPhoneNum());
        SpUtils.put(phone + "WECHAT", data.getWechat() == null ? "" : data.getWechat());
        SpUtils.put(phone + "PHOTO", data.getUserAvatar() == null ? "" : data.getUserAvatar());
        ToastUtils.showSuccessToast("登录成功");
        // The session is fully stored before the event is posted and the waiting login callback
        // runs, so both see the new values.
        EventBus.getDefault().post(new RefreshToken());
        LoginManager.getInstance().onLoginDone();
        activity.finish();
    }

    /**
     * Runs on a refused answer and on a failed call alike. The cast holds because the constructor
     * accepts only a PhoneLoginActivity.
     */
    @Override
    void onRefused() {
        ((PhoneLoginActivity) activity).mBt_login.setClickable(true);
    }
}
