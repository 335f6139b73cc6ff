package com.pelvivel.lw.module.mine.activity;

import com.pelvivel.lw.module.mine.model.MineBean;
import com.pelvivel.lw.util.ToastUtils;

/**
 * Answer to a nickname change: closes the screen; the account screen reloads on return.
 */
class NickNameUpdateCallback extends AccountCallback {

    NickNameUpdateCallback(ChangeNickNameActivity activity) {
        super(activity);
    }

    /**
     * Only success closes the screen. Any other answer leaves the user on it.
     */
    @Override
    void onOk(MineBean.DataBean data) {
        ToastUtils.showSuccessToast("修改成功");
        activity.finish();
    }
}
