package com.pelvivel.lw.module.smallvideo.fragment;

import android.view.View;

import com.pelvivel.lw.util.NetworkUtils;
import com.pelvivel.lw.util.ToastUtils;

/** The no-network view's retry button: loads the grid again once there is a network. */
class RefreshNetClickListener implements View.OnClickListener {
    final SmallVideoFragment fragment;

    RefreshNetClickListener(SmallVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Without a network the grid stays as it is and only a toast is shown.
        if (!NetworkUtils.isNetworkAvailable(fragment.getContext())) {
            ToastUtils.showSuccessToast("网络不可用，请检查网络");
            return;
        }
        // Shows the refresh view again and starts a refresh, which reloads the first page.
        fragment.xRefreshView.setVisibility(View.VISIBLE);
        fragment.xRefreshView.startRefresh();
    }
}
