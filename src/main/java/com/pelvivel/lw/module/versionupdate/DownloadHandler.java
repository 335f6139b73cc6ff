/*
 * Handles the APK download's messages for UpgradeDialog. PROGRESS only moves the bar, DONE
 * installs through UpdatingDialog.install, and any other code shows a failure toast.
 */
package com.pelvivel.lw.module.versionupdate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.pelvivel.lw.util.ToastUtils;

/**
 * UpgradeDialog's download: the progress bar follows it, and the finished APK is installed.
 */
class DownloadHandler extends Handler {
    final UpgradeDialog dialog;

    DownloadHandler(UpgradeDialog dialog) {
        // Bound to the main looper, so messages sent from the download's network thread reach the
        // dialog's views on the UI thread.
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DownloadUtils.PROGRESS) {
            dialog.mProgressBar.setProgress(msg.arg1);
        } else if (msg.what == DownloadUtils.DONE) {
            UpdatingDialog.install(dialog.getContext(), (String) msg.obj);
        } else {
            ToastUtils.showSuccessToast("下载失败");
        }
    }
}
