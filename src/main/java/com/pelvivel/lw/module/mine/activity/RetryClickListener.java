/*
 * Does what a pull down does on the history screen: resets currentpageIndex to 0 and requests page
 * 0, so the next load more pre-increments to page 1.
 */
package com.pelvivel.lw.module.mine.activity;

import android.view.View;

import com.pelvivel.lw.common.user.UserManager;

/**
 * "Retry" on the offline view reloads the first page.
 */
class RetryClickListener implements View.OnClickListener {
    final WatchHistoryActivity activity;

    RetryClickListener(WatchHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentpageIndex = 0;
        activity.getHistoryData(UserManager.getUserId(), 0);
    }
}
