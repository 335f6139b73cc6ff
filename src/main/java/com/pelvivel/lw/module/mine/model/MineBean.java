/*
 * Gson data holder for account answers. Callers read code and message first, then the nested
 * DataBean of profile and session fields. It has only getters, so every value comes from parsing.
 */
package com.pelvivel.lw.module.mine.model;

/**
 * Answer of the account calls: {code, message, data}. data is the user's profile; the login answer
 * adds the session (userId, appId, token, sign).
 */
public class MineBean {

    private String code;
    private String message;
    /**
     * Null when the answer has no data object.
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int userId;
        private String nickname;
        private String phoneNum;
        private String wechat;
        private String userAvatar;
        private String inviter;
        /**
         * When the answer omits them, Gson leaves appId, token and sign null.
         */
        private String appId;
        private String token;
        private String sign;

        public int getUserId() {
            return userId;
        }

        public String getNickname() {
            return nickname;
        }

        public String getPhoneNum() {
            return phoneNum;
        }

        public String getWechat() {
            return wechat;
        }

        public String getUserAvatar() {
            return userAvatar;
        }

        public String getInviter() {
            return inviter;
        }

        public String getAppId() {
            return appId;
        }

        public String getToken() {
            return token;
        }

        public String getSign() {
            return sign;
        }
    }
}
