/*
 * Both gestures call getCollectionData with the current user id and a page size of 10.
 */
package com.pelvivel.lw.module.mine.activity;

import com.andview.refreshview.XRefreshView;
import com.pelvivel.lw.common.user.UserManager;

/**
 * Pull down reloads page 0; pull up loads the page currentpageIndex names (the next one).
 */
class CollectionsRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final CollectionsActivity activity;

    CollectionsRefreshListener(CollectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        // Set to 1, not 0, because onLoadMore passes the value before incrementing it: after a
        // refresh, the next pull up asks for page 1 and leaves the index at 2.
        activity.currentpageIndex = 1;
        activity.getCollectionData(UserManager.getUserId(), 10, 0);
    }

    @Override
    public void onLoadMore(boolean isSilence) {
        activity.getCollectionData(UserManager.getUserId(), 10, activity.currentpageIndex++);
    }
}
