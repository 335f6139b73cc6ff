package com.pelvivel.lw.module.mine.activity;

import com.andview.refreshview.XRefreshView;
import com.pelvivel.lw.common.user.UserManager;

/**
 * Pull down reloads page 0; pull up loads the page after currentpageIndex (the last one loaded).
 */
class HistoryRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final WatchHistoryActivity activity;

    HistoryRefreshListener(WatchHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // The index is reset with the request, so the next pull up asks for page 1.
        activity.currentpageIndex = 0;
        activity.getHistoryData(UserManager.getUserId(), 0);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        // The index is raised before the request is sent, so this callback gets the new page
        // number.
        activity.getHistoryData(UserManager.getUserId(), ++activity.currentpageIndex);
    }
}
