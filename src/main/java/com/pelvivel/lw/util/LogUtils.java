/*
 * Thin wrappers over android.util.Log at debug, info, warning and error level, each taking a tag
 * and a message.
 */
package com.pelvivel.lw.util;

import android.util.Log;

/**
 * Logcat with one method per level.
 */
public class LogUtils {

    public static void logDebug(String tag, String msg) {
        // String.valueOf turns a null message into the text "null" before it reaches Log.
        Log.d(tag, String.valueOf(msg));
    }

    public static void logInfo(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void logError(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
