package com.pelvivel.lw.module.home.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import java.util.Map;

/** Shows an app ad's download state on its button, while the button's row still shows that ad. */
public class AppDownloadListener implements TTAppDownloadListener {
    final Map<?, TTAppDownloadListener> listeners;
    final TextView button;
    final RecyclerView.ViewHolder holder;

    /** listeners: the adapter's current listener of each ad holder. */
    public AppDownloadListener(Map<?, TTAppDownloadListener> listeners, TextView button, RecyclerView.ViewHolder holder) {
        this.listeners = listeners;
        this.button = button;
        this.holder = holder;
    }

    private void show(String text) {
        if (listeners.get(holder) == this) {
            button.setText(text);
        }
    }

    @Override
    public void onIdle() {
        show("立即下载");
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        show(totalBytes > 0 ? "下载中 " + currBytes * 100 / totalBytes + "%" : "下载中");
    }

    @Override
    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
        show("继续下载");
    }

    @Override
    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
        show("重新下载");
    }

    @Override
    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
        show("点击安装");
    }

    @Override
    public void onInstalled(String fileName, String appName) {
        show("点击打开");
    }
}
