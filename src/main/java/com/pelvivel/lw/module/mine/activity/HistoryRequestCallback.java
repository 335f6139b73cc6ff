/*
 * Only a "0000" answer touches the list. This callback always handles the page it was created for,
 * so a late answer for page 0 still clears the list.
 */
package com.pelvivel.lw.module.mine.activity;

import com.google.gson.JsonSyntaxException;
import com.pelvivel.lw.module.http.HttpCallback;
import com.pelvivel.lw.module.mine.model.HistoryBean;
import com.pelvivel.lw.util.JsonUtils;

/**
 * A page of the user's watch history: page 0 replaces the list, later pages are appended.
 */
class HistoryRequestCallback extends HttpCallback {
    final WatchHistoryActivity activity;
    private final int pageIndex;

    HistoryRequestCallback(WatchHistoryActivity activity, int pageIndex) {
        this.activity = activity;
        this.pageIndex = pageIndex;
    }

    @Override
    public void onResult(String body, String url) {
        // A closing screen is left alone, so neither the list nor the refresh view is touched.
        if (activity.isFinishing()) {
            return;
        }
        HistoryBean bean = null;
        try {
            bean = JsonUtils.fromJson(body, HistoryBean.class);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        if (bean != null && "0000".equals(bean.getCode())) {
            // Page 0 replaces the list. Any other page appends to the rows already shown.
            if (pageIndex == 0) {
                activity.mShowHistoryData.clear();
            }
            if (bean.getData() != null) {
                activity.mShowHistoryData.addAll(bean.getData());
            }
            activity.historyAdapter.notifyDataSetChanged();
        }
        // Reuses the failure path to stop both spinners and refresh the empty view, whether or not
        // the answer was accepted.
        onFailed(null);
    }

    @Override
    public void onFailed(Exception e) {
        activity.xRefreshView.stopRefresh();
        activity.xRefreshView.stopLoadMore();
        activity.updateView();
    }
}
