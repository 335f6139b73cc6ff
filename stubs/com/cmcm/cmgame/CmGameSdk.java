// Stand-in for the CmGame mini-game SDK (com.cmcm.cmgame): the SDK entry class, under the real names
// of the calls GameFragment and TTAdManagerHolder make. No game service exists here: it keeps only
// the play-time callback (no game runs, so none is reported).
package com.cmcm.cmgame;

import android.app.Application;

import com.cmcm.cmgame.gamedata.CmGameAppInfo;
import com.cmcm.cmgame.view.CmGameTopView;

public final class CmGameSdk {

    private static IGamePlayTimeCallback playTimeCallback;

    private CmGameSdk() {
    }

    public static void initCmGameSdk(Application application, CmGameAppInfo info, IImageLoader loader, boolean debug) {
    }

    public static void setGamePlayTimeCallback(IGamePlayTimeCallback callback) {
        playTimeCallback = callback;
    }

    public static void removeGamePlayTimeCallback() {
        playTimeCallback = null;
    }

    public static void setMoveView(CmGameTopView view) {
    }

    public static void removeGameClickCallback() {
    }

    public static void removeGameAdCallback() {
    }

    public static void removeGameAccountCallback() {
    }
}
