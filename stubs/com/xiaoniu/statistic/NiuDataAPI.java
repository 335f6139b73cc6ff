// Stand-in for the Xiaoniu statistics SDK (com.xiaoniu.statistic): no statistics server is reached;
// each event (click, custom event, page start and end) is logged and kept in memory, in order
// (getTrackedEvents), so the app's tracking runs.
package com.xiaoniu.statistic;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class NiuDataAPI {

    private static final String TAG = "NiuDataAPI";
    private static final List<JSONObject> EVENTS = new ArrayList<>();
    private static String imei;

    private NiuDataAPI() {
    }

    public static void setIMEI(String value) {
        imei = value;
        Log.d(TAG, "setIMEI " + value);
    }

    public static void trackClick(String eventCode, String eventName, JSONObject properties) {
        keep("click", eventCode, eventName, properties);
    }

    public static void trackEvent(String eventCode, String eventName, JSONObject properties) {
        keep("event", eventCode, eventName, properties);
    }

    public static void onPageStart(String eventCode, String eventName) {
        keep("page_start", eventCode, eventName, null);
    }

    public static void onPageEnd(String eventCode, String eventName, JSONObject properties) {
        keep("page_end", eventCode, eventName, properties);
    }

    /**
     * The events given so far, oldest first; each holds type, event_code, event_name, imei and
     * properties.
     */
    public static synchronized List<JSONObject> getTrackedEvents() {
        return Collections.unmodifiableList(new ArrayList<>(EVENTS));
    }

    private static synchronized void keep(String type, String eventCode, String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        try {
            event.put("type", type);
            event.put("event_code", eventCode);
            event.put("event_name", eventName);
            event.put("imei", imei);
            event.put("properties", properties);
        } catch (JSONException e) {
            Log.w(TAG, "event not kept: " + e.getMessage());
            return;
        }
        EVENTS.add(event);
        Log.d(TAG, event.toString());
    }
}
