// Stand-in for XRefreshView (com.andview.refreshview), the app's fork: told when a refresh begins by
// the pull gesture (a refresh started from code through XRefreshView.startRefresh() is reported by
// its caller) and when any refresh ends.
package com.andview.refreshview.listener;

public interface OnRefreshListener {
    void startRefresh();

    void endRefresh();
}
