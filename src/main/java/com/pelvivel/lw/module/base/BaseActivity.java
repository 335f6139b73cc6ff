/*
 * Base screen that fixes text scaling, shows a transparent immersive status bar, locks portrait
 * orientation in onCreate, and reports resume and pause to Umeng analytics. Subclasses may
 * override isImmersionBarEnabled to return false and skip the bar; mImmersionBar then stays null
 * and onDestroy skips releasing it.
 */
package com.pelvivel.lw.module.base;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelvivel.hongdou.R;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends FragmentActivity {

    protected ImmersionBar mImmersionBar;

    @Override
    public Resources getResources() {
        // This runs on every resource lookup and rewrites the shared configuration in place each
        // time, so the system font size setting never reaches this screen's text.
        Resources resources = super.getResources();
        Configuration config = resources.getConfiguration();
        config.fontScale = 1.0f;//1.0 不跟随系统字体大小变化
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar(boolean isDarkFont) {
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(isDarkFont, 0.3f)
                .statusBarColor(R.color.transparent).init();
    }

    protected boolean isImmersionBarEnabled() {
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isImmersionBarEnabled()) {
            initImmersionBar(true);
        }
        // 锁定竖屏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when isImmersionBarEnabled returned false, because the bar was never built.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // This is paired with the onResume call so analytics sees each foreground interval of this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

}
