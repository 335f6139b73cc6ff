/*
 * Only an answer that Answer.of reports ok reaches the adapter; any other answer does nothing
 * here.
 */
package com.pelvivel.lw.lockscreen;

import com.pelvivel.lw.module.http.Answer;
import com.pelvivel.lw.module.http.HttpCallback;

/** The complaint was filed: the success toast shows. */
class ReportCallback extends HttpCallback {
    final VideoFlowAdapter adapter;

    ReportCallback(VideoFlowAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String body, String url) {
        if (Answer.of(body).ok()) {
            adapter.showReportSuccessToast();
        }
    }
}
