package com.pelvivel.lw.lockscreen;

import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

/** Shows an app ad's download state on its button, while the button's card still shows that ad. */
class AdDownloadListener implements TTAppDownloadListener {
    final VideoFlowAdapter adapter;
    final TextView button;
    final VideoFlowAdapter.AdViewHolder holder;

    AdDownloadListener(VideoFlowAdapter adapter, TextView button, VideoFlowAdapter.AdViewHolder holder) {
        this.adapter = adapter;
        this.button = button;
        this.holder = holder;
    }

    private void show(String text) {
        if (adapter.mTTAppDownloadListenerMap.get(holder) == this) {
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
