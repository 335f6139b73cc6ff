/*
 * Sets up two ad-related SDKs. init configures the ad SDK with an app id read from SpUtils, then
 * configures the game SDK with four ad slot ids, also from SpUtils, each falling back to a
 * placeholder default. getTTAdNative lazily builds one shared TTAdNative and requests permissions
 * through the manager when it does. sInit keeps the ad SDK from initialising twice, but
 * initGameSdk runs on every init call.
 */
package com.pelvivel.lw.ttAdvertise;

import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.CmGameSdk;
import com.pelvivel.hongdou.R;
import com.pelvivel.lw.util.SpUtils;

/**
 * Holds the ad SDK state in static fields. init must run before get, getTTAdNative or
 * initTTAdNative.
 */
public class TTAdManagerHolder {

    /**
     * doInit方法必须在创建SDK相关实例化函数之前运行
     */
    private static boolean sInit;
    /**
     * Built by the first getTTAdNative call and reused afterwards. A direct initTTAdNative call
     * replaces it.
     */
    private static TTAdNative mTTAdNative;


    private static TTAdConfig buildConfig(Context context) {
        // Reads the app id stored under bhsp_csj_appid, or the placeholder if nothing is stored.
        // The cast requires the stored value to be a String.
        String bhsp_csj_appid = (String) SpUtils.get("bhsp_csj_appid", "YOUR_CSJ_APP_ID");
        return new TTAdConfig.Builder()
                .appId(bhsp_csj_appid)
                .useTextureView(true) //使用TextureView控件播放视频,默认为SurfaceView,当有SurfaceView冲突的场景，可以使用TextureView
                .appName(context.getResources().getString(R.string.app_name))
                .titleBarTheme(1) //落地页主题
                .allowShowNotify(true) //是否允许sdk展示通知栏提示,若设置为false则会导致通知栏不显示下载进度，使用者需要自定义下载进度展示样式
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(false) //测试阶段打开，可以通过日志排查问题，上线时去除该调用
                .directDownloadNetworkType(4, 3, 5, 1) //允许直接下载的网络状态集合
                .supportMultiProcess(false)
                .build();
    }

    private static void doInit(Context context) {
        // Later calls do nothing, so a stored app id changed after the first init is not applied
        // while the process lives.
        if (!sInit) {
            TTAdSdk.init(context, buildConfig(context));
            sInit = true;
        }
    }

    /**
     * 获取SDK的manager
     *
     * @return manager
     */
    public static TTAdManager get() {
        // Fails fast instead of handing out a manager from an SDK that was never initialised.
        if (!sInit)
            throw new RuntimeException("TTAdSdk is not init, please check.");
        return TTAdSdk.getAdManager();
    }


    public static TTAdNative getTTAdNative(Context context) {
        // Returns the cached instance. The first call builds it through initTTAdNative, which also
        // triggers the permission request.
        if (mTTAdNative != null) {
            return mTTAdNative;
        } else {
            initTTAdNative(context);
            return mTTAdNative;
        }

    }

    public static void init(Application application) {


        TTAdManagerHolder.doInit(application);

        // Runs on every init call, unlike doInit, which is guarded by sInit.
        initGameSdk(application);
    }

    /**
     * 初始化暴趣sdk
     */
    private static void initGameSdk(Application application) {

        // Each slot id is read from SpUtils under its own key with a placeholder default. They map
        // in order to reward video, full-screen video, express banner and express interaction.
        String rewardVideoId = (String) SpUtils.get("bhsp_baoqu_1_adid", "YOUR_AD_SLOT_ID_1");
        String fullVideoId = (String) SpUtils.get("bhsp_baoqu_2_adid", "YOUR_AD_SLOT_ID_2");
        String expressBannerId = (String) SpUtils.get("bhsp_baoqu_3_adid", "YOUR_AD_SLOT_ID_3");
        String expressInteractionId = (String) SpUtils.get("bhsp_baoqu_4_adid", "YOUR_AD_SLOT_ID_4");
        CmGameAppInfo config = new CmGameAppInfo();
        config.setAppId("YOUR_CMGAME_APP_ID");
        // 配置服务地址
        config.setAppHost("https://game-svc.example");
        config.setQuitGameConfirmFlag(true);
        // 配置广告位 ID
        CmGameAppInfo.TTInfo adIds = new CmGameAppInfo.TTInfo();
        adIds.setRewardVideoId(rewardVideoId);
        adIds.setFullVideoId(fullVideoId);
        adIds.setExpressBannerId(expressBannerId);
        adIds.setExpressInteractionId(expressInteractionId);

        config.setTtInfo(adIds);
        // 初始化 SDK
        CmGameSdk.initCmGameSdk(application, config, new CmGameImageLoader(), false);

    }


    public static void initTTAdNative(Context context) {
        // Passes the application context rather than the caller's context. get throws if init has
        // not run.
        mTTAdNative = get().createAdNative(context.getApplicationContext());
        get().requestPermissionIfNecessary(context);
    }

}
