package com.pelvivel.lw.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.pelvivel.lw.LwVideoApp;
import com.pelvivel.lw.common.user.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    /**
     * One timestamp shared by every caller, so a tap on one button right after a tap on another
     * also counts as fast.
     */
    private static final long FAST_CLICK_INTERVAL = 500;
    private static long lastClickTime;

    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !TextUtils.isEmpty(s);
    }

    /**
     * True for a non-empty string of digits only.
     */
    public static boolean isNumeric(String s) {
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        // Character.isDigit also accepts non-ASCII digits, not only 0 to 9.
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * True when the previous call was less than 500 ms ago, so a double tap acts once.
     */
    public static boolean isFastDoubleClick() {
        // elapsedRealtime is not moved by changes to the wall clock.
        long now = SystemClock.elapsedRealtime();
        // The very first call, with lastClickTime still 0, is never fast.
        boolean fast = lastClickTime != 0 && now - lastClickTime < FAST_CLICK_INTERVAL;
        // Updated on fast calls too, so taps kept under 500 ms apart stay blocked.
        lastClickTime = now;
        return fast;
    }

    public static boolean isActivityValid(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed() exists from API 17; below that only isFinishing() is checked.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !activity.isDestroyed();
    }

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    @SuppressWarnings("deprecation")
    public static int getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    /**
     * Any failure gives null, which the callers turn into "" and 0.
     */
    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Counts from 10000 up are shown in 万 with one decimal: 12345 gives "1.2万".
     */
    public static String formatCount(int count) {
        if (count < 10000) {
            return String.valueOf(count);
        }
        // Locale.US keeps the decimal mark a dot; 19999 gives 1.9999, shown as "2.0万".
        return String.format(Locale.US, "%.1f万", count / 10000f);
    }

    /**
     * The short-video ad setting: every number in the text, whatever separates them, so
     * "[2,8,14]" and "2|8|14" both give {2, 8, 14}.
     */
    public static int[] parseShortVideoAdv(String s) {
        List<Integer> list = new ArrayList<>();
        if (s != null) {
            // Signs and decimal points are not matched: "-3" gives {3} and "2.5" gives {2, 5}. A
            // digit run beyond int range makes parseInt throw NumberFormatException.
            Matcher m = Pattern.compile("\\d+").matcher(s);
            while (m.find()) {
                list.add(Integer.parseInt(m.group()));
            }
        }
        return toArray(list);
    }

    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }

    /**
     * {ids joined with ",", titles joined with ","} for the analytics calls.
     */
    public static String[] joinIdsAndTitles(List<String> ids, List<String> titles) {
        return new String[]{TextUtils.join(",", ids), TextUtils.join(",", titles)};
    }

    /**
     * Query appended to the app's H5 pages so they know the device, channel and version.
     */
    public static String getSuffix() {
        return "?imei=" + UserManager.getImei()
                + "&channel=" + ChannelUtils.getChannel()
                + "&version=" + getVersionName(LwVideoApp.getInstance());
    }
}
