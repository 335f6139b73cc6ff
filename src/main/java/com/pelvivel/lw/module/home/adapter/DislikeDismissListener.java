package com.pelvivel.lw.module.home.adapter;

import android.content.DialogInterface;

import com.pelvivel.lw.ijkPlayer.listener.OnAdPauseCancleListener;

/** The in-player ad's dislike dialog closed: the ad's paused countdown goes on. */
class DislikeDismissListener implements DialogInterface.OnDismissListener {
    final VideoRecyclerViewAdapter adapter;
    final OnAdPauseCancleListener listener;

    DislikeDismissListener(VideoRecyclerViewAdapter adapter, OnAdPauseCancleListener listener) {
        this.adapter = adapter;
        this.listener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        listener.onAdPauseCancle();
    }
}
