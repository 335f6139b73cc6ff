// Stand-in for the CmGame mini-game SDK (com.cmcm.cmgame): the app's SDK config and its Pangle ad
// slot ids (TTInfo).
package com.cmcm.cmgame.gamedata;

public class CmGameAppInfo {

    private String appId;
    private String appHost;
    private boolean quitGameConfirmFlag;
    private TTInfo ttInfo;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppHost() {
        return appHost;
    }

    public void setAppHost(String appHost) {
        this.appHost = appHost;
    }

    public void setQuitGameConfirmFlag(boolean flag) {
        this.quitGameConfirmFlag = flag;
    }

    public void setTtInfo(TTInfo ttInfo) {
        this.ttInfo = ttInfo;
    }

    public static class TTInfo {
        private String rewardVideoId;
        private String fullVideoId;
        private String expressBannerId;
        private String expressInteractionId;

        public void setRewardVideoId(String id) {
            rewardVideoId = id;
        }

        public void setFullVideoId(String id) {
            fullVideoId = id;
        }

        public void setExpressBannerId(String id) {
            expressBannerId = id;
        }

        public void setExpressInteractionId(String id) {
            expressInteractionId = id;
        }
    }
}
