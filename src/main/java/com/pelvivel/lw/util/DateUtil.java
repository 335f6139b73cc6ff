package com.pelvivel.lw.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * Formats milliseconds since the epoch with the given pattern, e.g. "MM-dd HH:mm".
     */
    public static String formatTime(long millis, String pattern) {
        // A new formatter on every call, since SimpleDateFormat keeps state while formatting; it
        // uses the device's default time zone.
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }
}
