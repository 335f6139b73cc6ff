package com.pelvivel.lw.module.versionupdate;

/**
 * The answer of CHECK_APP_VERSION: code "0000", and data when the server has a newer version.
 */
public class AppVersion {

    private String code;
    /**
     * Null when the server has no newer version.
     */
    private Data data;

    public String getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The start-up check acts only on appType 3.
         */
        private int appType;
        /**
         * Compared with the installed version code, and only a greater value counts as newer.
         */
        private int versionCode;
        private String versionNumber;
        private String changeDesc;
        private String downloadUrl;
        private int forcedUpdate;

        public int getAppType() {
            return appType;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionNumber() {
            return versionNumber;
        }

        public String getChangeDesc() {
            return changeDesc;
        }

        public String getDownloadUrl() {
            return downloadUrl;
        }

        /** 1: the update is forced (the dialog cannot be closed). */
        public int getForcedUpdate() {
            return forcedUpdate;
        }
    }
}
