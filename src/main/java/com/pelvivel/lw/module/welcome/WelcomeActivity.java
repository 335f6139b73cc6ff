/*
 * Splash screen that starts local setup and the config requests, then leaves through a posted
 * finish message, a jump to MainActivity or a FinishEvent. onCreate registers for EventBus, sets
 * up views and the database, records the start time and fires the app-config and game-config
 * requests; their callbacks take this activity. When config fails, loadConfigFail either tries a
 * splash ad with the stored "appstart_id" code or goes to loadAdFail. loadAdFail keeps the screen
 * up for at least mMinTime before posting FINISH_ACTIVITY to the handler. skipIndex opens
 * MainActivity and closes this screen with a fade.
 */
package com.pelvivel.lw.module.welcome;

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
import com.pelvivel.lw.constants.RequestConstants;
import com.pelvivel.lw.module.base.MvpBaseActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.database.DataBaseManager;
import com.pelvivel.lw.module.welcome.model.FinishEvent;
import com.pelvivel.lw.ttAdvertise.TTAdManagerHolder;
import com.pelvivel.lw.util.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WelcomeActivity extends MvpBaseActivity {

    String TAG = WelcomeActivity.class.getSimpleName();

    /**
     * Message codes sorted by source: 1xx for the config request, 2xx for the ad, 3xx for closing;
     * all five values must stay distinct.
     */
    private final int GET_CONFIG_INIT_SUCESS_WHAT = 101;//请求配置成功
    private final int GET_CONFIG_INIT_FAIL_WHAT = 102; //请求配置失败
    private final int GET_CONFIG_INIT_NULL_WHAT = 103; //请求配置为空

    private final int GET_AD_FAIL_WHAT = 202;      //请求广告失败

    private final int FINISH_ACTIVITY = 301;
    /**
     * Countdown length in seconds; beginCountDownTime turns it into milliseconds.
     */
    int adTime;
    /**
     * 开始请求请求的时间
     */
    private long mStartInitTime = 0;

    /**
     * 启动页最小的时候
     */
    private long mMinTime = 2000;
    /**
     * 获取开屏广告位超时时间
     */
    private int mAdTimeOut = 2000;

    FrameLayout startAdContent;
    FrameLayout adContainer;
    TextView skipAd;

    //倒计时计时器
    CountDownTimer mCountDownTimer;

    /**
     * Any running timer is cancelled first, so only one countdown ticks at a time; for example
     * adTime 5 gives a 5000 ms countdown ticking every 1000 ms.
     */
    final void beginCountDownTime() {

        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
            mCountDownTimer = null;
        }
        mCountDownTimer = new SplashCountDownTimer(this, adTime * 1000, 1000).start();
    }

    /**
     * Created when the activity is constructed and bound to it, so delayed messages from
     * loadAdFail reach this instance.
     */
    Handler handler = new WelcomeHandler(this);

    private void getAppConfig() {
        BusinessRequest.getAppConfig(RequestConstants.GET_APP_CONFIG, new AppConfigCallback(this));
    }

    private void getHomeTabGameConfig() {
        BusinessRequest.getGameConfig("homepage_gamechannel", new GameConfigCallback(this));
    }


    /**
     * Asks for an image the full screen width wide and 90 dp shorter than the screen, and gives up
     * after mAdTimeOut (2000 ms); the result goes to a SplashAdListener that knows this activity
     * and the code id.
     */
    final void getSplashAd(String codeId) {

        //创建TTAdNative对象,用于调用广告请求接口
        TTAdNative mTTAdNative = TTAdManagerHolder.getTTAdNative(this);

        //创建开屏广告请求参数AdSlot

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(ScreenUtils.getScreenWidth(this), ScreenUtils.getScreenHeight(this) - ScreenUtils.dp2px(this, 90))
                .build();

        //请求广告，调用开屏广告异步请求接口，对请求回调的广告作渲染处理
        mTTAdNative.loadSplashAd(adSlot, new SplashAdListener(this, codeId), mAdTimeOut);
    }

    @Override
    public Object createPresenter() {
        // No presenter is created; the activity calls BusinessRequest itself.
        return null;
    }

    private void initView() {

        startAdContent = findViewById(R.id.start_ad_content);
        adContainer = findViewById(R.id.container);

        skipAd = findViewById(R.id.skip_ad);
        skipAd.setOnClickListener(new SkipAdClickListener(this));
    }

    /**
     * Enforces the minimum splash time measured from mStartInitTime: if the failure comes 700 ms
     * after start, FINISH_ACTIVITY is posted with a 1300 ms delay; at 2000 ms or later it is
     * posted at once.
     */
    final void loadAdFail() {

        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - mStartInitTime;

        if (mMinTime > elapsedTime) {
            //间隔时间
            long delay = mMinTime - elapsedTime;
            handler.sendEmptyMessageDelayed(FINISH_ACTIVITY, delay);
        } else {
            handler.sendEmptyMessage(FINISH_ACTIVITY);
        }
    }

    /**
     * When skipAdLoad is true, this goes straight to the finish path. Otherwise it falls back to
     * the stored "appstart_id" code and tries a splash ad only if that value is non-empty.
     */
    final void loadConfigFail(boolean skipAdLoad) {

        if (skipAdLoad) {
            loadAdFail();
        } else {
            // The stored value is cast to String, and "" is the default when no code was saved.
            String codeId = (String) SpUtils.get("appstart_id", "");
            if (TextUtils.isEmpty(codeId)) {
                loadAdFail();
            } else {
                getSplashAd(codeId);
            }
        }
    }

    final void skipIndex() {
        //跳转到主页
        startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
        // overridePendingTransition runs after finish so the fade applies to this screen leaving
        // and MainActivity arriving.
        finish();
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public int getLayoutResource() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request starts so a FinishEvent cannot arrive unheard; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);
        initView();
        //数据库
        DataBaseManager.INSTANCE.init(getApplication());

        // Start time is taken right before the config request, the point loadAdFail measures the
        // minimum time from.
        mStartInitTime = System.currentTimeMillis();
        getAppConfig();

        // The game config is requested in parallel; nothing here waits for it.
        getHomeTabGameConfig();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so finish() is called where the UI allows it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMsg(FinishEvent event) {
        this.finish();
    }

    /**
     * Back presses are swallowed so the splash cannot be left early.
     */
    @Override
    public void onBackPressed() {
        //禁用返回键
        return;
    }
}
