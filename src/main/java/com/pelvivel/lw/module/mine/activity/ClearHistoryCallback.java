package com.pelvivel.lw.module.mine.activity;

import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.FeedBackBean;
import com.pelvivel.lw.util.JsonUtils;

/**
 * Once the server has cleared the history, the list is emptied (the answer's code is read through
 * FeedBackBean, which holds just the code).
 */
class ClearHistoryCallback extends HttpCallback {
    final WatchHistoryActivity activity;

    ClearHistoryCallback(WatchHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String body, String url) {
        try {
            FeedBackBean bean = JsonUtils.fromJson(body, FeedBackBean.class);
            // Skipped while the screen is finishing. A failed or non-"0000" answer leaves the list
            // as shown.
            if (!activity.isFinishing() && bean != null && "0000".equals(bean.getCode())) {
                // Order matters: clear the data, notify the adapter, then call updateView so it
                // sees the empty list.
                activity.mShowHistoryData.clear();
                activity.historyAdapter.notifyDataSetChanged();
                activity.updateView();
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
    }
}
