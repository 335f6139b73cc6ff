/*
 * Shows a splash screen when the app is brought back: onCreate records the start time and binds
 * the views, then initView posts msgInit to HotStartHandler, which receives this activity.
 * loadConfigFail either requests a splash ad with the stored code id through SplashAdCallback, or
 * falls back to loadAdFail, which posts msgLoadAdFail no earlier than minDisplayTime after start.
 * beginCountDownTime runs the skip countdown and skipIndex closes the screen with a fade.
 */
package com.pelvivel.lw.module.hotstart;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.util.ScreenUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.module.base.MvpBaseActivity;
import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;

public class HotStartActivity extends MvpBaseActivity {
    String TAG = HotStartActivity.class.getSimpleName();
    FrameLayout container;
    FrameLayout adContainer;   // 开屏广告容器
    TextView skipAdView;    // 跳过按钮
    private final int msgInit = 101; // 初始化
    private final int msgAdShow = 102;
    private final int msgAdSkip = 103;
    private final int msgCountDown = 202;
    private final int msgLoadAdFail = 301;   // 拉取开屏失败
    /**
     * Built with a reference to this activity; initView and loadAdFail post their messages to it.
     */
    Handler handler = new HotStartHandler(this);
    /**
     * Set in onCreate before initView posts msgInit, so loadAdFail measures the display time from
     * that point.
     */
    private long startTime = 0;  // 创建时间
    private long minDisplayTime = 2000; // 开屏显示时间
    CountDownTimer countDownTimer; // 倒计时
    int countDownSeconds; // 倒计时秒数

    @Override
    public Object createPresenter() {
        return null;
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_welcome;
    }

    /**
     * Cancels any running timer first so two countdowns never tick at once; 5 countdown seconds
     * gives a 5000 ms timer ticking every 1000 ms.
     */
    final void beginCountDownTime() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new SplashCountDownTimer(this,countDownSeconds * 1000, 1000L).start();
    }

    // 开屏切换
    final void skipIndex() {
        // 结束当前页面并淡出
        finish();
        // Called after finish so the closing transition fades this screen out with no enter
        // animation for the screen below.
        overridePendingTransition(0, R.anim.fade_out);
    }

    private int adTimeoutMillis = 2000; // 广告加载超时时间

    /**
     * Asks for an image as wide as the screen and 90 dp shorter, e.g. 1080x2340 px at density 3
     * gives 1080x2070; the result goes to SplashAdCallback with this activity and the code id, and
     * loading gives up after adTimeoutMillis.
     */
    final void getSplashAd(String codeId) {
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this,90))
                .build();

        TTAdNative mTTAdNative = TTAdManagerHolder.getTTAdNative(this);

        //请求广告对象，请求结果在callback中回调
        mTTAdNative.loadSplashAd(adSlot, new SplashAdCallback(this,codeId), adTimeoutMillis);
    }

    private void initView(){
        adContainer = findViewById(R.id.start_ad_content);
        container = findViewById(R.id.container);
        skipAdView = findViewById(R.id.skip_ad); // 跳过按钮
        skipAdView.setOnClickListener(new SkipAdClickListener(this));
        // 发送 拉取配置 消息
        handler.sendEmptyMessage(msgInit);
    }

    /**
     * 开屏拉取失败处理方法
     */
    final void loadAdFail(){
        // 开屏至少显示 minDisplayTime 毫秒
        long elapsed = System.currentTimeMillis() - startTime;
        // With the 2000 ms minimum, an elapsed 500 ms posts msgLoadAdFail after 1500 ms, while an
        // elapsed 2500 ms posts it at once.
        if (minDisplayTime > elapsed) {
            long delayed = minDisplayTime - elapsed;
            handler.sendEmptyMessageDelayed(msgLoadAdFail, delayed);
        } else {
            handler.sendEmptyMessage(msgLoadAdFail);
        }
    }

    final void loadConfigFail(boolean skipAdLoad){
        // When skipAdLoad is true, no ad request is made even if a code id is stored.
        if (skipAdLoad){
            loadAdFail();
        }else{
            // The empty default means a missing "appstart_id" key ends in loadAdFail, the same as
            // skipAdLoad.
            String codeId = (String) SpUtils.get("appstart_id", "");
            if (TextUtils.isEmpty(codeId)){
                loadAdFail();
            }else{
                getSplashAd(codeId);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        initView();
    }

    /**
     * A null activity is ignored; otherwise the new screen fades in while the caller fades out.
     */
    public static void start(Activity act) {
        if (null == act) {
            return;
        }
        act.startActivity(new Intent(act, HotStartActivity.class));
        act.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
