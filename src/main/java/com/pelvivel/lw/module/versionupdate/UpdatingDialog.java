/*
 * Downloads a new APK as soon as the dialog is shown, and offers a static helper that opens the
 * system installer for a downloaded file. The first show runs onCreate, which fills in the version
 * label. show then locks the dialog for forced updates and starts the download.
 * DownloadUtils.download receives a DownloadCallback built with this dialog. The progress views,
 * handler and start time are package-private, so code in the same package can reach them.
 */
package com.pelvivel.lw.module.versionupdate;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.util.LogUtils;

import java.io.File;

public class UpdatingDialog extends AlertDialog {
    static final String TAG = UpdatingDialog.class.getSimpleName();
    AppVersion version;
    private TextView versionCodeText;
    ProgressBar updateProgress;
    TextView percent;
    long startTime;
    Handler handler = new Handler();

    protected UpdatingDialog(Context context, AppVersion version) {
        super(context, R.style.UpgradeDialog);
        this.version = version;
    }

    private void init() {
        versionCodeText = findViewById(R.id.version_code);
        updateProgress = findViewById(R.id.update_progress);
        percent = findViewById(R.id.percent);
        versionCodeText.setText("V" + version.getData().getVersionNumber());
    }

    static void install(Context context, String path) {
        LogUtils.logDebug(TAG, "开始执行安装: " + path);
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LogUtils.logInfo(TAG, "版本大于 N ，开始使用 fileProvider 进行安装");
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(context, "com.pelvivel.lw.fileprovider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            LogUtils.logInfo(TAG, "正常进行安装");
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Downloads only when version data exists and the URL is non-empty and contains "http";
     * otherwise nothing starts and the dialog just stays open. Each version gets its own file in
     * the app's external Downloads directory, e.g. version 2.1.0 gives .../Download/lw_2.1.0.apk.
     */
    private void startDownLoad() {
        if (version.getData() != null && !TextUtils.isEmpty(version.getData().getDownloadUrl()) && version.getData().getDownloadUrl().contains("http")) {
            String path = getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/lw_" + version.getData().getVersionNumber() + ".apk";
            DownloadUtils.download(version.getData().getDownloadUrl(), path, new DownloadCallback(this));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        setContentView(R.layout.dialog_version_updating);
        init();
    }

    @Override
    public void show() {
        // super.show() runs onCreate on the first show, so the views exist before the download
        // begins; a forced update (flag 1) stops back presses and outside touches from closing the
        // dialog.
        super.show();
        if (version.getData().getForcedUpdate() == 1) {
            setCancelable(false);
        }
        startDownLoad();
    }
}
