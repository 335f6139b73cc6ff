// Stand-in for the CmGame mini-game SDK (com.cmcm.cmgame): the SDK entry class, under the real names
// of the calls GameFragment and TTAdManagerHolder make. No game service exists here: it keeps the
// config, the image loader and the play-time callback (no game runs, so none is reported).
package com.cmcm.cmgame;

import android.app.Application;
import android.util.Log;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.view.CmGameTopView;

public final class CmGameSdk {

    private static final String TAG = "CmGameSdk";

    private static CmGameAppInfo appInfo;
    private static IImageLoader imageLoader;
    private static IGamePlayTimeCallback playTimeCallback;
    private static CmGameTopView moveView;

    private CmGameSdk() {
    }

    public static void initCmGameSdk(Application application, CmGameAppInfo info, IImageLoader loader, boolean debug) {
        appInfo = info;
        imageLoader = loader;
        Log.d(TAG, "init appId=" + info.getAppId() + " host=" + info.getAppHost());
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void setMoveView(CmGameTopView view) {
        moveView = view;
    }

    public static void removeGameClickCallback() {
    }

    public static void removeGameAdCallback() {
    }

    public static void removeGameAccountCallback() {
    }
}
