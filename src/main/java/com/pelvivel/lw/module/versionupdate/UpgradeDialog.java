/*
 * Offers an upgrade with the change notes and, on request, downloads the new APK while a progress
 * bar replaces the upgrade button. The first show runs onCreate, which fills the views and wires
 * the upgrade and close buttons to onClick. An upgrade click passes the URL, a target path and a
 * DownloadHandler bound to this dialog to DownloadUtils.downloadApp. show decides whether the user
 * may close the dialog.
 */
package com.pelvivel.lw.module.versionupdate;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvivel.hongdou.R;

public class UpgradeDialog extends AlertDialog implements View.OnClickListener {
    final String TAG = UpgradeDialog.class.getSimpleName();
    private TextView versionInfo;
    private TextView upgradeBtnText;
    private ImageView closeBtn;
    AppVersion appVersion;
    ProgressBar mProgressBar;
    long startTime;


    public UpgradeDialog(Context context, AppVersion appVersion) {
        super(context, R.style.UpgradeDialog);
        this.appVersion = appVersion;
    }

    private void initView() {
        versionInfo = findViewById(R.id.upgrade_text);
        upgradeBtnText = findViewById(R.id.upgrade_btn_text);
        closeBtn = findViewById(R.id.close_upgrade);
        mProgressBar = findViewById(R.id.update_progress);
        // Literal backslash-n sequences in the notes become real line breaks, e.g. "fix\\nspeed"
        // shows on two lines; the movement method lets long notes scroll inside the text view.
        versionInfo.setText(appVersion.getData().getChangeDesc().replace("\\n", "\n"));
        versionInfo.setMovementMethod(ScrollingMovementMethod.getInstance());
        upgradeBtnText.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
    }


    /**
     * Runs only when the URL is non-empty and contains "http"; startTime marks when the download
     * began. The file is named per version, e.g. 2.1.0 gives DOWNLOAD_PATH + "lw_2.1.0.apk". The
     * close button is hidden so it can't close the dialog mid-download.
     */
    private void startDownLoad() {
        if (appVersion != null && !TextUtils.isEmpty(appVersion.getData().getDownloadUrl()) && appVersion.getData().getDownloadUrl().contains("http")) {
            startTime = System.currentTimeMillis();
            String path = DownloadUtils.DOWNLOAD_PATH + "lw_" + appVersion.getData().getVersionNumber() + ".apk";
            DownloadUtils.downloadApp(handler, appVersion.getData().getDownloadUrl(), path);
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * Created at construction, so startDownLoad always has a handler to pass; the lint suppression
     * covers the warning about a Handler that may outlive the dialog.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new DownloadHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.upgrade_btn_text:
                upgradeBtnText.setVisibility(View.GONE);
                mProgressBar.setVisibility(View.VISIBLE);
                startDownLoad();
                break;
            case R.id.close_upgrade:
                if (isShowing()) {
                    dismiss();
                }
                break;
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
        setContentView(R.layout.dialog_version_update);
        initView();
    }

    @Override
    public void show() {
        // super.show() must come first: it runs onCreate on the first show, and closeBtn stays
        // null until initView has run.
        super.show();
        if (appVersion.getData().getForcedUpdate() == 1) {
            setCancelable(false);
            closeBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.VISIBLE);
        }
    }
}
