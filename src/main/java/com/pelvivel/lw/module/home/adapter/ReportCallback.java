package com.pelvivel.lw.module.home.adapter;

import com.pelvivel.lw.module.http.Answer;
import com.pelvivel.lw.module.http.HttpCallback;

/** The complaint was filed: the success toast shows. */
class ReportCallback extends HttpCallback {
    final VideoRecyclerViewAdapter adapter;

    ReportCallback(VideoRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String body, String url) {
        if (Answer.of(body).ok()) {
            adapter.showReportSuccessToast();
        }
    }
}
