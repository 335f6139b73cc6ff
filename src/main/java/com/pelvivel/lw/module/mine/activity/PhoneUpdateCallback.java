package com.pelvivel.lw.module.mine.activity;

import com.pelvivel.lw.module.mine.model.MineBean;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.ToastUtils;

/**
 * Answer to a phone number change: keeps the new number and closes the screen.
 */
class PhoneUpdateCallback extends AccountCallback {

    PhoneUpdateCallback(ChangePhoneNumberActivity activity) {
        super(activity);
    }

    /**
     * The key keeps the logged-in account's prefix, so only the stored TEL value changes, not the
     * key.
     */
    @Override
    void onOk(MineBean.DataBean data) {
        String account = (String) SpUtils.get("USER_PHONE_NUMBER", "");
        SpUtils.put(account + "TEL", data.getPhoneNum() == null ? "" : data.getPhoneNum());
        ToastUtils.showSuccessToast("修改成功");
        activity.finish();
    }
}
