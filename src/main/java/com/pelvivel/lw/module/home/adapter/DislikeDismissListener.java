package com.pelvivel.lw.module.home.adapter;

import android.content.DialogInterface;

import com.pelvivel.lw.ijkPlayer.listener.OnAdPauseCancleListener;

/** The in-player ad's dislike dialog closed: the ad's paused countdown goes on. */
public class DislikeDismissListener implements DialogInterface.OnDismissListener {
    final OnAdPauseCancleListener listener;

    public DislikeDismissListener(OnAdPauseCancleListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onAdPauseCancle();
    }
}
