package com.pelvivel.lw.common.user;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.util.DeviceUtils;
import com.pelvivel.lw.util.SpUtils;

/**
 * The signed-in user, read from the preferences the login writes: "USER_PHONE_NUMBER" holds the
 * account's number (the WeChat open id for a WeChat login), and under that number as prefix the
 * account keeps "USERID" (Integer), "APPID", "TOKEN", "SIGN" and its cached profile "NAME",
 * "PHOTO", "TEL", "WECHAT". A user is signed in while a number and its token are stored.
 */
public class UserManager {

    public static final String USER_PHONE_NUMBER = "USER_PHONE_NUMBER";

    private static String phone() {
        // An empty string when nobody is signed in; keys then carry no prefix.
        return (String) SpUtils.get(USER_PHONE_NUMBER, "");
    }

    private static String value(String key) {
        // Example: with number "123", the key "TOKEN" is read as "123TOKEN".
        return (String) SpUtils.get(phone() + key, "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(phone()) && !TextUtils.isEmpty(value("TOKEN"));
    }

    /**
     * The server's id of the signed-in user, -1 when there is none.
     */
    public static int getUserId() {
        // -1 when no id is stored.
        return (Integer) SpUtils.get(phone() + "USERID", -1);
    }

    /**
     * The id local rows (collections, praise, history) are kept under: the user id when signed
     * in, the guest id otherwise.
     */
    public static String getUserIdString() {
        return isLogin() ? String.valueOf(getUserId()) : getGuestId();
    }

    public static String getGuestId() {
        return getImei();
    }

    /**
     * The device id sent to the server: the IMEI, or where there is none the install's own id.
     */
    public static String getImei() {
        String imei = DeviceUtils.getImei(LwVideoApp.getInstance());
        // A null or empty IMEI falls back to the install's own id.
        return TextUtils.isEmpty(imei) ? DeviceUtils.getUniqueId(LwVideoApp.getInstance()) : imei;
    }

    public static String getAppId() {
        return value("APPID");
    }

    public static String getNickname() {
        return value("NAME");
    }

    public static String getAvatar() {
        return value("PHOTO");
    }

    public static String getPhone() {
        return value("TEL");
    }

    public static String getWechat() {
        return value("WECHAT");
    }

    /**
     * Drops the stored session and opens the phone login screen (after the server refused the
     * token, for example).
     */
    public static void login(Activity activity) {
        // The session is cleared first, so the login screen opens signed out.
        logout();
        Intent intent = new Intent();
        // The screen is named only by a string, so renaming the class makes startActivity throw
        // ActivityNotFoundException.
        intent.setClassName(activity, "com.pelvivel.lw.module.mine.activity.PhoneLoginActivity");
        activity.startActivity(intent);
    }

    /**
     * Ends the session: the account's credentials are cleared and no number is current.
     */
    public static void logout() {
        // The number is read before it is cleared, because every key below uses it as its prefix.
        // The cached profile entries are kept.
        String phone = phone();
        SpUtils.put(phone + "TOKEN", "");
        SpUtils.put(phone + "SIGN", "");
        SpUtils.put(phone + "APPID", "");
        SpUtils.put(phone + "USERID", -1);
        // The number is cleared last; after this, isLogin is false.
        SpUtils.put(USER_PHONE_NUMBER, "");
    }
}
