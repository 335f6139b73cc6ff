package com.pelvivel.lw.module.home.adapter;

import android.widget.PopupWindow;

import com.pelvivel.lw.ijkPlayer.listener.OnAdPauseCancleListener;

/** The in-player ad's popup closed: the ad's paused countdown goes on. */
public class AdDismissListener implements PopupWindow.OnDismissListener {
    final OnAdPauseCancleListener listener;

    public AdDismissListener(OnAdPauseCancleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss() {
        listener.onAdPauseCancle();
    }
}
