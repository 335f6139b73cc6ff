/*
 * Handles the APK download's messages for UpdatingDialog. PROGRESS moves the bar and the percent
 * text, DONE installs the file at the path in obj, and any other code shows a failure toast.
 */
package com.pelvivel.lw.module.versionupdate;

import android.os.Handler;
import android.os.Message;

import com.pelvivel.lw.util.ToastUtils;

/**
 * UpdatingDialog's download: the progress bar and percent follow it, and the finished APK is
 * installed.
 */
class DownloadCallback implements Handler.Callback {
    final UpdatingDialog dialog;

    DownloadCallback(UpdatingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == DownloadUtils.PROGRESS) {
            dialog.updateProgress.setProgress(msg.arg1);
            // arg1 is the whole percent, so 42 shows as "42%".
            dialog.percent.setText(msg.arg1 + "%");
        } else if (msg.what == DownloadUtils.DONE) {
            UpdatingDialog.install(dialog.getContext(), (String) msg.obj);
        } else {
            ToastUtils.showSuccessToast("下载失败");
        }
        // Returning true marks each message as handled, so the Handler's own handleMessage does
        // not run.
        return true;
    }
}
