package com.pelvivel.lw.module.home.adapter;

import android.widget.PopupWindow;

import com.pelvivel.lw.ijkPlayer.listener.OnAdPauseCancleListener;

/** The in-player ad's popup closed: the ad's paused countdown goes on. */
class AdDismissListener implements PopupWindow.OnDismissListener {
    final VideoRecyclerViewAdapter adapter;
    final OnAdPauseCancleListener listener;

    AdDismissListener(VideoRecyclerViewAdapter adapter, OnAdPauseCancleListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        listener.onAdPauseCancle();
    }
}
