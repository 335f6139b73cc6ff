/*
 * Generic MVP base for swipe-back screens. onCreate applies the immersive status bar and the
 * conditional portrait lock, inflates the subclass layout, binds views with ButterKnife, then
 * builds the presenter and attaches this screen as its view. onDestroy undoes this by detaching
 * the presenter, releasing the status bar and unbinding the views. The screen acts as its own
 * BaseView by returning itself from getContext. It has the same fixed font scale, swipe-back
 * lookup and Umeng reporting as BaseBackActivity.
 */
package com.pelvivel.lw.module.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelvivel.hongdou.R;
import com.pelvivel.lw.LwVideoApp;
import com.gyf.barlibrary.ImmersionBar;
import com.umeng.analytics.MobclickAgent;
import com.yang.swipeback.library.SwipeBackActivityImpl;
import com.yang.swipeback.library.ISwipeBackActivity;

public abstract class MvpBaseBackActivity<V extends BaseView, T extends BasePresenterImpl<V>> extends SwipeBackActivityImpl implements BaseView {

    public T mPresenter;
    protected ImmersionBar mImmersionBar;
    private Unbinder unbinder;
    public String TAG = getClass().getSimpleName();


    @Override
    public ISwipeBackActivity getPreActivity() {
        // The swipe-back library accepts only an ISwipeBackActivity as the previous page; any
        // other activity below, or none at all, gives null.
        Activity activity = LwVideoApp.getInstance().getLifecycleCallbacks().getActivityBelowTop();
        if (activity instanceof ISwipeBackActivity) {
            return (ISwipeBackActivity) activity;
        }
        return null;
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration config = resources.getConfiguration();
        config.fontScale = 1.0f;//1.0 不跟随系统字体大小变化
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public Context getContext() {
        return this;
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

    public abstract int getLayoutResource();

    public abstract <P> P createPresenter();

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

        setContentView(getLayoutResource());
        // Binding must come after setContentView, because the annotated fields are looked up in
        // the layout that was just inflated.
        unbinder = ButterKnife.bind(this);
        // The cast is unchecked, so createPresenter must return a T. Returning null leaves the
        // screen without a presenter.
        mPresenter = (T) createPresenter();
        if (mPresenter != null) {
            mPresenter.attachView(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is null when createPresenter returned null, in which case no presenter was ever
        // attached.
        if (mPresenter != null) {
            mPresenter.detachView();
        }
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }

        if (unbinder != null) {
            unbinder.unbind();
            // The field is cleared so the unbind cannot run twice for this instance.
            unbinder = null;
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
