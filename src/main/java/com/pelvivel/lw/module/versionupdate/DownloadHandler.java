package com.pelvivel.lw.module.versionupdate;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.content.FileProvider;

import com.pelvivel.lw.util.ToastUtils;

import java.io.File;

/**
 * UpgradeDialog's download: the progress bar follows it, and the finished APK is handed to the
 * installer (through the FileProvider from Android N on).
 */
class DownloadHandler extends Handler {
    final UpgradeDialog dialog;

    DownloadHandler(UpgradeDialog dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == DownloadUtils.PROGRESS) {
            dialog.mProgressBar.setProgress(msg.arg1);
        } else if (msg.what == DownloadUtils.DONE) {
            Context context = dialog.getContext();
            File file = new File((String) msg.obj);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri uri = Uri.fromFile(file);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.pelvivel.lw.fileprovider", file);
            }
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            context.startActivity(intent);
        } else {
            ToastUtils.showSuccessToast("下载失败");
        }
    }
}
