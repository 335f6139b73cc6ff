package com.pelvivel.lw.module.mine.activity;

import android.app.Activity;

import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.MineBean;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.ToastUtils;

/**
 * Base of the account screens' callbacks: a "0000" answer goes to onOk with its data; any other
 * answer shows the server's message, and it or a failed call goes to onRefused.
 */
abstract class AccountCallback extends HttpCallback {

    final Activity activity;

    AccountCallback(Activity activity) {
        this.activity = activity;
    }

    abstract void onOk(MineBean.DataBean data);

    /**
     * Does nothing unless a screen overrides it.
     */
    void onRefused() {
    }

    @Override
    public void onResult(String body, String url) {
        MineBean bean = null;
        // A malformed body is caught and ends up on the refused path like any other bad answer.
        try {
            bean = JsonUtils.fromJson(body, MineBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (bean != null && "0000".equals(bean.getCode())) {
            onOk(bean.getData());
        } else {
            // An unparsable body shows a fixed failure text. Otherwise the server's message is
            // shown.
            ToastUtils.showSuccessToast(activity, bean == null ? "请求失败" : bean.getMessage());
            onRefused();
        }
    }

    @Override
    public void onFailed(Exception e) {
        // A failed call shows no toast; it only calls onRefused.
        onRefused();
    }
}
