package com.pelvivel.lw.module.mine.activity;

import android.app.Activity;

import com.pelvivel.lw.module.mine.model.MineBean;
import com.pelvivel.lw.util.ToastUtils;

/**
 * Answer to a request for an SMS code (login, bind and change-phone screens).
 */
class SmsCodeCallback extends AccountCallback {

    SmsCodeCallback(Activity activity) {
        super(activity);
    }

    /**
     * Only the toast is shown; the sending screen keeps its own state.
     */
    @Override
    void onOk(MineBean.DataBean data) {
        ToastUtils.showSuccessToast(activity, "验证码已发送");
    }
}
