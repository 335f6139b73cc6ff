/*
 * Sets currentpageIndex to 1 while requesting page 0 with 10 rows, matching the collection pull
 * down, so the next load more asks for page 1.
 */
package com.pelvivel.lw.module.mine.activity;

import android.view.View;

import com.pelvivel.lw.common.user.UserManager;

/**
 * "Retry" on the offline view reloads the first page.
 */
class RetryRequestClickListener implements View.OnClickListener {
    final CollectionsActivity activity;

    RetryRequestClickListener(CollectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.currentpageIndex = 1;
        activity.getCollectionData(UserManager.getUserId(), 10, 0);
    }
}
