/*
 * Hosts the three main pages (home, short video, mine) in a ViewPager driven by a custom bottom
 * tab bar, and runs start-up work once the views exist. onCreate sets up the status bar, registers
 * with EventBus and calls initView. initView builds tabs and fragments, requests phone and storage
 * permissions, reports the IMEI state, schedules a version check, handles launch push data and
 * sets up ads. Tab switches and pause feed page-view tracking through dealWithViewPage, while
 * EventBus messages start or stop tab icon animations. A back press goes to the home screen rather
 * than finishing.
 */
package com.pelvivel.lw.module.welcome;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;


import com.pelvivel.hongdou.R;
import com.pelvivel.lw.manager.ad.AdManager;
import com.pelvivel.lw.common.user.UserManager;
import com.pelvivel.lw.constants.APIConfig;
import com.pelvivel.lw.geekPush.PushEventHandler;
import com.pelvivel.lw.ijkPlayer.EventMessage;
import com.pelvivel.lw.ijkPlayer.player.BaseIjkVideoView;
import com.pelvivel.lw.module.base.BaseActivity;
import com.pelvivel.lw.module.business.BusinessRequest;
import com.pelvivel.lw.module.home.adapter.HomePagerAdapter;
import com.pelvivel.lw.module.home.fragment.HomeFragment;
import com.pelvivel.lw.module.mine.fragment.MineFragment;
import com.pelvivel.lw.module.smallvideo.fragment.SmallVideoFragment;
import com.pelvivel.lw.module.widget.LwBottomView;
import com.pelvivel.lw.niuData.NiuBuriedManager;
import com.pelvivel.lw.util.DeviceUtils;
import com.pelvivel.lw.util.LogUtils;
import com.pelvivel.lw.util.SpUtils;
import com.pelvivel.lw.util.StatusBarUtils;
import com.pelvivel.lw.util.ToastUtils;
import com.google.gson.JsonSyntaxException;
import com.tuia.ad.Ad;
import com.umeng.socialize.UMShareAPI;
import com.xiaoniu.statistic.NiuDataAPI;

import java.util.ArrayList;
import java.util.List;

import me.majiajie.pagerbottomtabstrip.NavigationController;
import me.majiajie.pagerbottomtabstrip.PageNavigationView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import com.tbruyelle.rxpermissions2.RxPermissions;
import me.majiajie.pagerbottomtabstrip.listener.SimpleTabItemSelectedListener;

public class MainActivity extends BaseActivity implements SimpleTabItemSelectedListener {
    final String TAG = MainActivity.class.getSimpleName();

    /**
     * Page fragments in tab order; index i matches ViewPager page i and bottomViews.get(i).
     */
    private List<Fragment> fragments;

    private NavigationController navigationController;

    private PageNavigationView mTabPager;

    /**
     * Filled by newItem in the order tabs are added, so receiverMessage can address tab icons by
     * tab index.
     */
    private List<LwBottomView> bottomViews;

    private ViewPager viewPager;

    private Handler handler = new Handler();

    private RxPermissions rxPermissions;

    private long mExitTime;

    /**
     * Index of the selected tab; onSelected sets it before ending the old page, and onPause ends
     * the page it names.
     */
    private int mCurrentPage;

    /**
     * Created in initView and registered with AdManager, which later sees key events first and is
     * released in onDestroy.
     */
    Ad ad;

    private void initView() {
        rxPermissions = new RxPermissions(this);
        fragments = new ArrayList<>();
        bottomViews = new ArrayList<>();
        mTabPager = findViewById(R.id.tab);
        PageNavigationView.CustomBuilder builder = mTabPager.custom();
        builder.addItem(newItem(R.mipmap.tabbar_home, R.mipmap.tabbar_home_s, "首页", 0));

        builder.addItem(newItem(R.mipmap.tabbar_xiaoship, R.mipmap.tabbar_xiaoship_s, "小视频", 1));

        builder.addItem(newItem(R.mipmap.tabbar_me, R.mipmap.tabbar_myself_s, "我的", 2));

        navigationController = builder.build();

        fragments.add(new HomeFragment());
        fragments.add(new SmallVideoFragment());
        fragments.add(new MineFragment());
        viewPager = findViewById(R.id.viewPager);
        // With three pages, a limit of 3 keeps every page within reach of the current one, so
        // switching tabs never drops a page.
        viewPager.setOffscreenPageLimit(3);
        HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        navigationController.setupWithViewPager(viewPager);
        navigationController.addSimpleTabItemSelectedListener(this);
        // Copies the stored "SWITCH_NO_WIFI" setting into the player's global mobile-data flag;
        // false applies when nothing was stored.
        BaseIjkVideoView.IS_PLAY_ON_MOBILE_NETWORK = (boolean) SpUtils.get("SWITCH_NO_WIFI", false);
        checkImeiRetention();
        // When all three permissions are already granted, the IMEI check runs at once and the
        // version check one second later. Otherwise both wait for the user's answer, and a refusal
        // only shows a toast.
        if (rxPermissions.isGranted(Manifest.permission.READ_PHONE_STATE)
                && rxPermissions.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)
                && rxPermissions.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkImeiRetention();
            handler.postDelayed(() -> checkAppVersion(), 1000);
        } else {
            rxPermissions.request(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(granted -> {
                if (granted) {
                    checkImeiRetention();
                    handler.postDelayed(() -> checkAppVersion(), 1000);
                } else {
                    ToastUtils.showSuccessToast("请允许权限使用，否则app无法正常运行");
                }
            });
        }

        // Push data in the launching intent is handled here; later intents arrive through
        // onNewIntent.
        handleGeekPushEvent(getIntent());

        // Any exception during ad set-up is only logged, so start-up continues; the user id is
        // passed when logged in, an empty string otherwise.
        try {
            ad = new Ad("YOUR_TUIA_APP_KEY", "", UserManager.isLogin() ? UserManager.getUserId() + "" : "");
            ad.init(this, null, new AdCallback(this));
            AdManager.getInstance().register(ad);
        } catch (Exception e) {
            LogUtils.logError(TAG, "main activity error:" + e.getMessage());
        }

        getStartAd();
    }

    /**
     * Hands the current IMEI to NiuDataAPI; checkImeiRetention calls it even when the IMEI is
     * empty.
     */
    final void requestRetention() {
        String imei = DeviceUtils.getImei(this);
        NiuDataAPI.setIMEI(imei);
    }

    /**
     * "tab2" jumps to page 2 and "tab1" to page 1 without animation; any other value, a missing
     * extra or a null intent leaves the page as it is.
     */
    private void handleGotoLoginTab(Intent intent) {
        if (intent == null) {
            return;
        }
        String tab = intent.getStringExtra("tab");
        LogUtils.logInfo(TAG,"----go to tab:" + tab);
        if (TextUtils.equals(tab, "tab2")) {
            if (viewPager != null) {
                viewPager.setCurrentItem(2,false);
            }
        } else if (TextUtils.equals(tab, "tab1")) {
            if (viewPager != null) {
                viewPager.setCurrentItem(1,false);
            }
        }
    }

    @Override
    public void onBackPressed() {
        onStateNotSaved();
        super.onBackPressed();

    }

    private void getStartAd() {
        BusinessRequest.getStartAD(new StartAdCallback(this));
    }

    private void getStartPlay(){
        BusinessRequest.getStartPlay(new StartPlayCallback(this));
    }

    private void touTiaoSecondRention(String appName, String imeiCode) {
        BusinessRequest.secondaryRetention(appName, imeiCode, new SecondaryRetentionCallback(this));
    }

    /**
     * Reports each IMEI kind once, keeping separate stored flags for an empty and a real IMEI. The
     * flag is written before reporting, so a repeat call returns early. Example: a first call with
     * no readable IMEI sets the empty flag, and a later call with a real IMEI still reports once
     * and sets the real flag. Each report is requestRetention now plus DelayedImeiRetention posted
     * 5000 ms later.
     */
    private void checkImeiRetention() {
        LogUtils.logInfo(TAG, "checkImeiRetention");
        String imeiCode = DeviceUtils.getImei(this);
        if (TextUtils.isEmpty(imeiCode)) {
            LogUtils.logInfo(TAG, "checkImeiRetention->没有获取到IMEI");
            boolean emptyImeiReported = (boolean) SpUtils.get(APIConfig.EMPTY_IMEI_RETENTION_KEY, false);
            if (emptyImeiReported) {
                LogUtils.logInfo(TAG, "checkImeiRetention->空IMEI已经回传过了，不再回传");
                return;
            }
            SpUtils.put(APIConfig.EMPTY_IMEI_RETENTION_KEY, true);
            LogUtils.logInfo(TAG, "checkImeiRetention->空IMEI没有回传过，回传2次");
            requestRetention();
            handler.postDelayed(new DelayedImeiRetention(this), 5000);
        } else {
            LogUtils.logInfo(TAG, "checkImeiRetention->获取到真实IMEI");
            boolean realImeiReported = (boolean) SpUtils.get(APIConfig.REAL_IMEI_RETENTION_KEY, false);
            if (realImeiReported) {
                LogUtils.logInfo(TAG, "checkImeiRetention->真实IMEI已经回传过了，不再回传");
                return;
            }
            SpUtils.put(APIConfig.REAL_IMEI_RETENTION_KEY, true);
            LogUtils.logInfo(TAG, "checkImeiRetention->真实IMEI没有回传过，回传2次");
            requestRetention();
            handler.postDelayed(new DelayedImeiRetention(this), 5000);
        }
    }

    /**
     * Delivered on the main thread. Only types 3 and 4 matter. Category 1 starts the icon
     * animation of tab 0 for type 3, or tab 1 for type 4. Category 2 cancels the animation of the
     * current tab when that is 0 or 1. Category 3 cancels it only when tab 0 is current. Other
     * values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiverMessage(EventMessage message) {
        if (message != null) {
            LogUtils.logInfo(TAG, "message--->" + message.getType() + "category---->" + message.getCategory());
            if (message.getType() == 3 || message.getType() == 4) {
                if (message.getCategory() == 1) {
                    if (message.getType() == 3) {
                        bottomViews.get(0).startAnimation();
                    } else if (message.getType() == 4) {
                        bottomViews.get(1).startAnimation();
                    }
                } else if (message.getCategory() == 2) {
                    if (viewPager.getCurrentItem() == 0) {
                        bottomViews.get(0).cancelAnimation();
                    } else if (viewPager.getCurrentItem() == 1) {
                        bottomViews.get(1).cancelAnimation();
                    }
                } else if (message.getCategory() == 3) {
                    if (viewPager.getCurrentItem() == 0) {
                        bottomViews.get(0).cancelAnimation();
                    }
                }
            }
        }
    }

    /**
     * 处理推送消息
     */
    private void handleGeekPushEvent(Intent intent) {
        if (intent == null) {
            return;
        }
        // When the "pushData" extra is present, it is handled 500 ms later on the main handler;
        // malformed JSON is caught and printed rather than ending the activity.
        String pushParams = intent.getStringExtra("pushData");
        LogUtils.logInfo(TAG, "Geek push index activity data:" + pushParams);
        if (!TextUtils.isEmpty(pushParams)) {
            handler.postDelayed(() -> {
                try {
                    PushEventHandler.handlePushEvent(MainActivity.this, pushParams);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                }
            }, 500);
        }
    }

    /**
     * 检查新版本
     */
    private void checkAppVersion() {
        BusinessRequest.checkAppVersion(new VersionCheckCallback(this));
    }

    /**
     * Gives the tab its icons and opaque ARGB text colours, 0xff8d8a82 unchecked and 0xff36332d
     * checked, then appends it to bottomViews. bottomViews must exist before the first call.
     */
    public LwBottomView newItem(int drawable, int checkedDrawable, String text, int index) {
        LwBottomView item = new LwBottomView(this);
        item.initialize(drawable, checkedDrawable, text);
        item.setTextDefaultColor(0xff8d8a82);
        item.setTextCheckedColor(0xff36332d);
        item.setIndex(index);
        bottomViews.add(item);
        return item;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so share or login flows started here receive them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (newConfig.fontScale != 1.0F)// 非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_layout_index2);
        StatusBarUtils.setStatusBarViewHeight(findViewById(R.id.status_bar_view), StatusBarUtils.getStatusBarHeight(this));
        StatusBarUtils.setStatusBarTransparent(findViewById(R.id.status_bar_view));
        EventBus.getDefault().register(this);
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, then releases the shared AdManager.
        EventBus.getDefault().unregister(this);
        AdManager.getInstance().release();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AdManager sees every key first; when it consumes the key nothing else runs.
        if (AdManager.getInstance().handleKeyDown(keyCode, event))
            return true;
        int index = viewPager.getCurrentItem();
        Fragment fragment = fragments.get(index);
        // On back, a HomeFragment whose onBackPressed returns false keeps the event, so the app
        // doesn't leave.
        if (fragment != null && keyCode == KeyEvent.KEYCODE_BACK) {
            if (fragment instanceof HomeFragment) {
                if (!((HomeFragment) fragment).onBackPressed())
                    return true;
            }
        }
        // A fresh back press calls exit(); held-key repeats (count above 0) fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.logInfo(TAG, "------onNewIntent-----");
        // Push data is handled before the tab extra, and both run for every new intent.
        handleGeekPushEvent(intent);
        handleGotoLoginTab(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        dealWithViewPage(mCurrentPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on the first launch too, recording the start of the initial page.
        NiuBuriedManager.getInstance().onPageStart("view_page", "页面浏览表");
    }

    @Override
    public void onSelected(int index, int old) {
        // mCurrentPage must be set before dealWithViewPage(old), which compares its index with it.
        // Example: moving from 0 to 1 sets mCurrentPage to 1, ends page 0, and because 0 != 1
        // records a new page start.
        mCurrentPage = index;
        dealWithViewPage(old);
        String eventAction = "";
        String eventValue = "";
        switch (index) {
            case 0:
                eventAction = "homepage";
                eventValue = "首页";
                break;
            case 1:
                eventAction = "video";
                eventValue = "小视频";
                break;
            case 2:
                // The mine page refreshes its user info every time it is selected.
                Fragment fragment = fragments.get(2);
                if (fragment instanceof MineFragment) {
                    ((MineFragment) fragment).refreshUserInfo();
                }
                eventAction = "personal";
                eventValue = "我的";
                break;
        }
        LogUtils.logInfo("MobclickAgent", "tab click:" + eventValue);
        // Every selection sends a click_10 event with the action and label chosen above; an index
        // outside 0–2 would send empty strings.
        NiuBuriedManager.getInstance().trackClickEvent("click_10",eventAction,eventValue,"","切换分类");
    }

    /**
     * Ends tracking for the page at index (0 home, 1 short video, 2 mine). index must be 0–2,
     * since fragments.get throws for anything else.
     */
    public void dealWithViewPage(int index) {
        Fragment fragment = fragments.get(index);
        switch (index) {
            case 0:
                if (fragment instanceof HomeFragment) {
                    ((HomeFragment) fragment).onPageEnd();
                }
                break;
            case 1:
                if (fragment instanceof SmallVideoFragment) {
                    ((SmallVideoFragment) fragment).onPageEnd();
                }
                break;
            case 2:
                if (fragment instanceof MineFragment) {
                    ((MineFragment) fragment).onPageEnd();
                }
                break;
        }
        // A tab change starts the next page at once; on pause onResume starts it again.
        if (index != mCurrentPage) {
            NiuBuriedManager.getInstance().onPageStart("view_page", "页面浏览表");
        }
    }

    /**
     * Brings the launcher to the front instead of finishing; the activity is not finished here.
     */
    public void exit() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
    }

}
