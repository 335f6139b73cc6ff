package com.pelvivel.lw.module.home.adapter;

import com.pelvivel.lw.module.home.model.ReportBeanResponse;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;

/** The complaint reasons came: keep them on the adapter and open the complaint popup. */
class ComplainReasonsCallback extends HttpCallback {
    final VideoRecyclerViewAdapter adapter;

    ComplainReasonsCallback(VideoRecyclerViewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onResult(String body, String url) {
        ReportBeanResponse response = JsonUtils.fromJson(body, ReportBeanResponse.class);
        if (response != null && "0000".equals(response.code) && response.data != null) {
            adapter.response = response;
            adapter.showComplainsPopupWindow();
        }
    }
}
