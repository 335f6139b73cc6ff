/*
 * Swipe-back variant of the base screen with the same fixed font scale, transparent status bar and
 * Umeng resume and pause reporting. It adds getPreActivity, which gives the swipe-back library the
 * activity just below this one in the app's lifecycle tracker. Unlike BaseActivity, it locks
 * portrait only when the screen starts in portrait.
 */
package com.pelvivel.lw.module.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.yang.swipeback.library.SwipeBackActivityImpl;
import com.yang.swipeback.library.ISwipeBackActivity;

public class BaseBackActivity extends SwipeBackActivityImpl {

    protected ImmersionBar mImmersionBar;


    @Override
    public ISwipeBackActivity getPreActivity() {
        // The previous screen is taken from the app's lifecycle tracker; null is returned when the
        // activity below cannot act as a swipe-back target.
        Activity activity = LwVideoApp.getInstance().getLifecycleCallbacks().getActivityBelowTop();
        if (activity instanceof ISwipeBackActivity) {
            return (ISwipeBackActivity) activity;
        }
        return null;
    }


    @Override
    public Resources getResources() {
        // Each lookup resets fontScale on the shared Configuration before returning, so every
        // caller, including the orientation check in onCreate, sees a scale of 1.0.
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
        // onCreate always passes true here, so dark status-bar icons over the transparent bar are
        // the default.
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
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
