/*
 * Wraps one SharedPreferences file. The forms without a Context use the application instance and
 * hand off to the Context forms, which choose the typed setter or getter by instanceof checks in a
 * fixed order. DeviceUtils uses the Context forms to keep its generated id.
 */
package com.pelvivel.lw.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvivel.lw.LwVideoApp;

/**
 * One preferences file for the whole app. A value is read with the type of its default and
 * written with the type of the value (String, Boolean, Integer, Long or Float).
 */
public class SpUtils {

    /**
     * Changing this name points every reader at a new, empty file.
     */
    private static final String FILE_NAME = "lw_video_config";

    private static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same file whichever Activity or Service
        // is passed in.
        return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(String key, Object value) {
        put(LwVideoApp.getInstance(), key, value);
    }

    /**
     * Anything not Boolean, Integer, Long or Float, a Double or a String for example, is stored as
     * its toString text: put("k", 3.5) stores "3.5". A null value goes to putString as null, which
     * SharedPreferences treats as removing the key.
     */
    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // get right after sees the new value.
        editor.apply();
    }

    public static Object get(String key, Object defaultValue) {
        return getWithContext(LwVideoApp.getInstance(), key, defaultValue);
    }

    /**
     * The default decides which getter runs, so it has to match how the key was stored: after
     * put("k", 3.5), get("k", 0f) throws ClassCastException, while get("k", "") returns "3.5". A
     * null default reads a string and may return null.
     */
    public static Object getWithContext(Context context, String key, Object defaultValue) {
        SharedPreferences sp = prefs(context);
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }
}
