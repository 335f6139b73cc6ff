// Stand-in for XRefreshView (com.andview.refreshview), the app's fork: what a refresh header
// implements; XRefreshView drives it while the list is pulled and refreshed.
package com.andview.refreshview.callback;

public interface IHeaderCallBack {
    /**
     * percent is offsetY over the header height; deltaY is the change since the last call.
     */
    void onHeaderMove(double percent, int offsetY, int deltaY);

    /**
     * The height in pixels a pull must reach to refresh; 0 or less means the header's measured
     * height.
     */
    int getHeaderHeight();

    void show();

    void hide();

    void onStateNormal();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void setRefreshTime(long lastRefreshTime);
}
