/*
 * Only onRefresh is overridden, so a pull down reloads the notices, while a pull up keeps the base
 * listener's default behaviour.
 */
package com.pelvivel.lw.module.mine.activity;

import com.andview.refreshview.XRefreshView;

/**
 * Pull down reloads the notices.
 */
class MessageRefreshListener extends XRefreshView.SimpleXRefreshListener {
    final MessageActivity activity;

    MessageRefreshListener(MessageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(boolean isPullDown) {
        activity.getMessageData();
    }
}
