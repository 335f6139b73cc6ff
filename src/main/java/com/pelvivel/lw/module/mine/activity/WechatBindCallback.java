package com.pelvivel.lw.module.mine.activity;

import com.pelvivel.lw.module.mine.model.MineBean;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.ToastUtils;

/**
 * Answer to binding a phone to the (WeChat) account: keeps the bound number and closes the screen.
 */
class WechatBindCallback extends AccountCallback {

    WechatBindCallback(BindPhoneActivity activity) {
        super(activity);
    }

    /**
     * The TEL key has the logged-in account's prefix. A null number is stored as "".
     */
    @Override
    void onOk(MineBean.DataBean data) {
        String account = (String) SpUtils.get("USER_PHONE_NUMBER", "");
        SpUtils.put(account + "TEL", data.getPhoneNum() == null ? "" : data.getPhoneNum());
        ToastUtils.showSuccessToast("绑定成功");
        activity.finish();
    }

    /**
     * A refused bind re-enables the button so the user can try again.
     */
    @Override
    void onRefused() {
        ((BindPhoneActivity) activity).mBt_login.setClickable(true);
    }
}
