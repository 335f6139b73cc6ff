/*
 * Displays a page in a WebView under a title bar, taking both from the launching intent's
 * WEBVIEW_TITLE and WEBVIEW_TITLE_URL extras; the back button finishes the activity.
 */
package com.pelvivel.lw.module.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.module.base.BaseBackActivity;
import com.pelvivel.lw.util.StatusBarUtils;

/**
 * 普通的网页展示
 */
public class WebActivity extends BaseBackActivity implements View.OnClickListener {

    private TextView mTv_title;
    private WebView mWebview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view),StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent((findViewById(R.id.status_bar_view)));
        initView();
    }

    private void initView() {
        findViewById(R.id.back_btn).setOnClickListener(this);
        mTv_title = findViewById(R.id.tv_title);
        mWebview = findViewById(R.id.webview);
        WebSettings webSettings = mWebview.getSettings();
        webSettings.setBuiltInZoomControls(false);
        webSettings.setUseWideViewPort(false);
        // JavaScript runs, but built-in zoom controls and the wide viewport are turned off.
        webSettings.setJavaScriptEnabled(true);
        Intent intent = getIntent();
        if (intent != null) {
            String title = intent.getStringExtra("WEBVIEW_TITLE");
            String webUrl = intent.getStringExtra("WEBVIEW_TITLE_URL");
            // The URL is loaded only when a title extra is present; with no title, the page stays
            // blank and the title keeps its layout text.
            if (title != null) {
                mTv_title.setText(title);
                mWebview.loadUrl(webUrl);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered with this listener.
        if (v.getId() == R.id.back_btn) {
            finish();
        }
    }
}
