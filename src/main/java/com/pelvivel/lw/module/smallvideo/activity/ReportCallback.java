/*
 * Shows the result of a complaint request: an icon toast on success, otherwise the server's own
 * message as a text toast.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.http.Answer;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.ToastUtils;

/** The complaint was filed. */
class ReportCallback extends HttpCallback {
    final SmallVideoActivity activity;

    ReportCallback(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        // The body is parsed once, so ok() and message read the same result.
        Answer answer = Answer.of(body);
        if (answer.ok()) {
            ToastUtils.showIconToast("投诉成功", R.mipmap.right_img);
        } else {
            ToastUtils.showSuccessToast(answer.message);
        }
    }
}
