// Stand-in for the Xiaoniu statistics SDK (com.xiaoniu.statistic): no statistics server is reached;
// each event (click, custom event, page start and end) is logged under the tag "NiuDataAPI" as a
// JSON object of type, event_code, event_name, imei and properties, so the app's tracking runs.
package com.xiaoniu.statistic;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public final class NiuDataAPI {

    private static final String TAG = "NiuDataAPI";
    private static String imei;

    private NiuDataAPI() {
    }

    public static void setIMEI(String value) {
        imei = value;
        Log.d(TAG, "setIMEI " + value);
    }

    public static void trackClick(String eventCode, String eventName, JSONObject properties) {
        log("click", eventCode, eventName, properties);
    }

    public static void trackEvent(String eventCode, String eventName, JSONObject properties) {
        log("event", eventCode, eventName, properties);
    }

    public static void onPageStart(String eventCode, String eventName) {
        log("page_start", eventCode, eventName, null);
    }

    public static void onPageEnd(String eventCode, String eventName, JSONObject properties) {
        log("page_end", eventCode, eventName, properties);
    }

    private static void log(String type, String eventCode, String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("event_code", eventCode);
            event.put("event_name", eventName);
            event.put("imei", imei);
            event.put("properties", properties);
        } catch (JSONException e) {
            Log.w(TAG, "event not logged: " + e.getMessage());
            return;
        }
        Log.d(TAG, event.toString());
    }
}
