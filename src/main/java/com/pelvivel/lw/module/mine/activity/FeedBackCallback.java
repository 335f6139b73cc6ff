/*
 * Handles the feedback-submit response for FeedBackActivity, and both paths first dismiss the
 * loading dialog. A response with code "0000" shows a success icon toast and closes the activity.
 * Any other result, including an unparsable one, shows a "提交失败" (submission failed) toast and
 * keeps the activity open.
 */
package com.pelvivel.lw.module.mine.activity;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.FeedBackBean;
import com.pelvivel.lw.util.JsonUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.ToastUtils;

class FeedBackCallback extends HttpCallback {

    final FeedBackActivity activity;

    FeedBackCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(Exception ex) {
        activity.dismissLoadingDialog();
    }

    @Override
    public void onResult(String result, String url) {
        activity.dismissLoadingDialog();
        LogUtils.logDebug(FeedBackActivity.TAG,result);
        FeedBackBean model = JsonUtils.fromJson(result, FeedBackBean.class);
        if (model == null || model.getCode() == null || !model.getCode().equals("0000")) {
            ToastUtils.showSuccessToast("提交失败");
            return;
        }
        ToastUtils.showIconToast("提交成功",R.mipmap.right_img);
        activity.finish();
    }
}
