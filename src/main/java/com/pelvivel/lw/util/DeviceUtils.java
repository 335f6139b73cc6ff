package com.pelvivel.lw.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.UUID;

/**
 * Device identifiers. None returns null, so each can go straight into a request header.
 */
public class DeviceUtils {

    /**
     * The preference key of the generated id. Changing it gives every install a new id on its next
     * call.
     */
    private static final String UNIQUE_ID_KEY = "DEVICE_UNIQUE_ID";

    /**
     * The IMEI, or "" without READ_PHONE_STATE or where the system withholds it.
     */
    @SuppressWarnings({"deprecation", "MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Checked first, so getDeviceId is never reached without the permission.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (SecurityException e) {
            return "";
        }
    }

    @SuppressWarnings("HardwareIds")
    public static String getAndroidId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // Settings can return null; callers always get a string.
        return id == null ? "" : id;
    }

    /**
     * A random id made on first use and kept in the preferences, so it stays the same for the
     * install.
     */
    public static String getUniqueId(Context context) {
        String id = (String) SpUtils.getWithContext(context, UNIQUE_ID_KEY, "");
        // Empty means no id has been made yet. The new id is saved before it is returned, so later
        // calls read the same one.
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SpUtils.put(context, UNIQUE_ID_KEY, id);
        }
        return id;
    }

    @SuppressWarnings("deprecation")
    public static String getSerialNumber() {
        return Build.SERIAL == null ? "" : Build.SERIAL;
    }
}
