// Stand-in for the CmGame mini-game SDK (com.cmcm.cmgame): the app's SDK config and its Pangle ad
// slot ids (TTInfo). The stand-in SDK needs none of the values, so none are kept.
package com.cmcm.cmgame.gamedata;

public class CmGameAppInfo {

    public void setAppId(String appId) {
    }

    public void setAppHost(String appHost) {
    }

    public void setQuitGameConfirmFlag(boolean flag) {
    }

    public void setTtInfo(TTInfo ttInfo) {
    }

    public static class TTInfo {

        public void setRewardVideoId(String id) {
        }

        public void setFullVideoId(String id) {
        }

        public void setExpressBannerId(String id) {
        }

        public void setExpressInteractionId(String id) {
        }
    }
}
