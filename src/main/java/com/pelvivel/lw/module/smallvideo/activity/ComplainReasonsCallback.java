/*
 * Parses the complaint-reason list. On success it stores the list on the activity and opens the
 * complaint popup.
 */
package com.pelvivel.lw.module.smallvideo.activity;

import com.pelvivel.lw.module.home.model.ReportBeanResponse;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.util.JsonUtils;

/** The complaint reasons came: the complaint popup opens with them. */
class ComplainReasonsCallback extends HttpCallback {
    final SmallVideoActivity activity;

    ComplainReasonsCallback(SmallVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        ReportBeanResponse response = JsonUtils.fromJson(body, ReportBeanResponse.class);
        // A failed parse, a non-0000 code, missing data or a finishing activity each stop here, so
        // no popup opens on a closing screen.
        if (response == null || !"0000".equals(response.code) || response.data == null || activity.isFinishing()) return;
        // The answer is kept on the activity before the popup opens.
        activity.response = response;
        activity.showComplainsPopWindow();
    }
}
