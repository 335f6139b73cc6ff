package com.pelvivel.lw.lockscreen;

import android.widget.PopupWindow;

import com.pelvivel.lw.ijkPlayer.listener.OnAdPauseCancleListener;

/** The in-player ad's popup closed: the ad's paused countdown goes on. */
class AdPopupDismissListener implements PopupWindow.OnDismissListener {
    final VideoFlowAdapter adapter;
    final OnAdPauseCancleListener listener;

    AdPopupDismissListener(VideoFlowAdapter adapter, OnAdPauseCancleListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        listener.onAdPauseCancle();
    }
}
